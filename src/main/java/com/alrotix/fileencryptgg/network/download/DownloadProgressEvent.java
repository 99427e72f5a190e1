/*
 * Mutable progress payload holding the percent, total size, readable speed text and bytes read so
 * far, which DownloadResponseBody fills in and posts.
 */
package com.alrotix.fileencryptgg.network.download;

public class DownloadProgressEvent {
    public int total;
    public int progress;
    public String speed;
    public long totalDownByte;
}
