package com.alrotix.fileencryptgg.model;

/**
 * Posted when a file leaves the list it was shown in (moved to another folder or deleted).
 */
public class UpdateTranslateFileMessageEvent {
    public EncryptFileInfo info;

    public UpdateTranslateFileMessageEvent(EncryptFileInfo info) {
        this.info = info;
    }
}
