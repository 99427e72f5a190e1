package com.alrotix.fileencryptgg.model;

/**
 * Posted when the lock password changes; isDelete is true when it was removed.
 */
public class SetPswMessageEvent {
    public boolean isDelete;

    public SetPswMessageEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
