package com.alrotix.fileencryptgg.browserdownload.callback;

/**
 * Bytes of one read from a response body of contentLength bytes; done once the body is exhausted.
 */
public interface DownloadProgressListener {
    void progress(long bytesRead, long contentLength, boolean done);
}
