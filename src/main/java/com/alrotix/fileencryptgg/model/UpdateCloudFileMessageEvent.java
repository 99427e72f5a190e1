package com.alrotix.fileencryptgg.model;

/**
 * Upload state of one file: state 1 not uploaded (failed), 2 uploading with percentage, 4 done.
 */
public class UpdateCloudFileMessageEvent {
    public EncryptFileInfo info;
    public int state;
    public int percentage;

    public UpdateCloudFileMessageEvent(EncryptFileInfo info, int state, int percentage) {
        this.info = info;
        this.state = state;
        this.percentage = percentage;
    }
}
