/*
 * Wraps an OkHttp ResponseBody so that each read of its content is counted and progress is posted
 * on the default EventBus. Content type and length come straight from the wrapped body. source
 * builds one buffered, counting source lazily and reuses it afterwards. The same
 * DownloadProgressEvent object is updated and posted again on each qualifying read.
 */
package com.alrotix.fileencryptgg.network.download;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

public class DownloadResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    /**
     * Set only at construction, so the reported speed is the average since this body was created,
     * not since the previous read.
     */
    private long mPreviousTime;
    private BufferedSource bufferedSource;
    /**
     * Reused for every post, so a subscriber that keeps the reference sees its values overwritten
     * by later reads.
     */
    private final DownloadProgressEvent downloadProgressEvent;

    public DownloadResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
        downloadProgressEvent = new DownloadProgressEvent();
        mPreviousTime = System.currentTimeMillis();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller reads through the same counting source and
        // totalBytesRead stays cumulative.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Whole seconds since construction, raised to at least 1 so the division below
                // never divides by zero; for example, 500 ms gives 0, which becomes 1.
                long diffTime = (System.currentTimeMillis() - mPreviousTime)/1000;
                if(0 == diffTime){
                    diffTime +=1;
                }
                // Average bytes per second, for example 3,000,000 bytes over 2 s gives 1,500,000.
                long diffBytes = totalBytesRead/diffTime;
                if (bytesRead != -1) {
                    long length = responseBody.contentLength();
                    // Percent of the declared length, truncated; an unknown length of -1 gives 0.
                    // For example, 2,621,440 of 10,485,760 bytes gives 25.
                    int progress = length > 0 ? (int) (totalBytesRead * 100.0f / length) : 0;
                    // Posts only on multiples of 5, but every read that lands on the same percent
                    // posts again; with an unknown length, progress stays 0, so every read posts.
                    if (progress % 5 == 0) {
                        downloadProgressEvent.progress = progress;
                        // Narrowed to int, so a length beyond Integer.MAX_VALUE wraps in this
                        // field, while totalDownByte stays a long.
                        downloadProgressEvent.total = (int)contentLength();
                        downloadProgressEvent.speed = readableFileSize(diffBytes);
                        downloadProgressEvent.totalDownByte = totalBytesRead;
                        EventBus.getDefault().post(downloadProgressEvent);
                    }
                }
                return bytesRead;
            }
        };
    }

    /**
     * Picks the unit from the base-1024 logarithm and rounds to a whole number; for example,
     * 1,500,000 gives a log ratio of about 2.05, so MB, and 1,500,000 / 1,048,576 ≈ 1.43 prints as
     * 1MB. Zero or negative sizes return 0B.
     */
    private String readableFileSize(long size) {
        if(size <= 0) return "0B";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return  new DecimalFormat("#").format(size/ Math.pow(1024, digitGroups)) + units[digitGroups];
    }

}
