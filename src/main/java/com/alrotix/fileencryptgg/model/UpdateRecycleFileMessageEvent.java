package com.alrotix.fileencryptgg.model;

/**
 * Posted when a file in the recycle bin has been restored or deleted for good.
 */
public class UpdateRecycleFileMessageEvent {
    public EncryptFileInfo info;

    public UpdateRecycleFileMessageEvent(EncryptFileInfo info) {
        this.info = info;
    }
}
