package com.alrotix.fileencryptgg.browserdownload.callback;

/**
 * State of one browser download, identified by its key: bytes read of total, and whether it is
 * done, failed or paused.
 */
public interface DownloadListener {
    void progress(String key, long progress, long total, boolean done, boolean error, boolean pause);
}
