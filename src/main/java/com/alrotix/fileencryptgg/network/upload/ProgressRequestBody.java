/*
 * OkHttp gets the size and media type from contentLength and contentType, then calls writeTo,
 * which reads the file in 8 KB segments into a buffer, copies each to the sink and reports
 * progress as it goes.
 */
package com.alrotix.fileencryptgg.network.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request body that sends a file and reports the share written so far, as a whole percentage,
 * each time that percentage changes. The upload counterpart of DownloadResponseBody.
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * This is the largest chunk read per loop pass, and so the most bytes sent between two
     * progress checks.
     */
    private static final int SEGMENT_SIZE = 8 * 1024;

    private final File file;
    private final String mediaType;
    private final UploadProgressListener listener;

    public interface UploadProgressListener {
        //参数为当前上传进度百分比
        void onProgress(int percentage);
    }

    public ProgressRequestBody(File file, String mediaType, UploadProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        // A percentage is never -1, so the first chunk always produces a call.
        int lastPercentage = -1;
        Source source = null;
        try {
            source = Okio.source(file);
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, SEGMENT_SIZE)) != -1) {
                sink.write(buffer, read);
                written += read;
                // Integer division rounds down, so 4096 of 10000 bytes gives 40. A zero total
                // would divide by zero, so it counts as 100.
                int percentage = total > 0 ? (int) (written * 100 / total) : 100;
                // A call is made only on a change, so many chunks within one percent produce a
                // single call.
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    if (listener != null) {
                        listener.onProgress(percentage);
                    }
                }
            }
            sink.flush();
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
