package com.alrotix.fileencryptgg.browserdownload.core;

import com.alrotix.fileencryptgg.browserdownload.callback.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps every response body so that reading it reports progress to the listener: the bytes of each
 * read (the downloads screen adds them to what it already has), the response's length, and done
 * once when the body is exhausted.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final DownloadProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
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
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                boolean reportedDone;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    boolean done = bytesRead == -1;
                    // The end is reported once (with 0 bytes), however often the exhausted source
                    // is read.
                    if (!reportedDone) {
                        reportedDone = done;
                        listener.progress(done ? 0 : bytesRead, responseBody.contentLength(), done);
                    }
                    return bytesRead;
                }
            };
        }
    }
}
