package com.alrotix.fileencryptgg.browserdownload.callback;

/**
 * Bytes read so far of a response body of contentLength bytes; done once the body is exhausted.
 */
public interface DownloadProgressListener {
    void progress(long bytesRead, long contentLength, boolean done);
}
