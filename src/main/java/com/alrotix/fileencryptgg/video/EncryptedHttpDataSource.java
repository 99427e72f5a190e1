/*
 * Streams an HTTP resource in the same layout as the local encrypted files: a 21-byte text header,
 * an AES-encrypted block sized by the header's third underscore-separated field, then plain bytes.
 * open sends a GET through OkHttp with the stored request properties, reads the header and block
 * in full, decrypts the block and skips to the requested position; read then serves the decrypted
 * block before the response body. Failures are reported as HttpDataSourceException marked for
 * opening or reading, and close releases the response so the source can be opened again.
 */
package com.alrotix.fileencryptgg.video;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EncryptedHttpDataSource extends BaseDataSource implements HttpDataSource {
    private Uri uri;
    private DataSpec dataSpec;
    private InputStream inputStream;
    private Response response;

    private byte[] decryptedHeader;
    private long currentOffset;
    private long totalContentLength;
    private final Cipher cipher;
    private final byte[] rawKey;
    private static final int HEADER_LENGTH = 21;

    private final String ALGORITHM = "AES/ECB/PKCS7Padding";
    private final OkHttpClient client;
    private final Map<String, String> requestProperties;


    public EncryptedHttpDataSource(String word) {
        super(/* isNetwork= */ true);
        requestProperties = new HashMap<>();
        // Timeouts of 100 seconds each for connecting, reading and writing, with retries on
        // connection failure.
        client = new OkHttpClient.Builder()
                .readTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Key bytes padded with zeros to 32 bytes
        rawKey = new byte[32];
        byte[] keyBytes = word.getBytes();
        for (int i = 0; i < 32; i++) {
            rawKey[i] = i < keyBytes.length ? keyBytes[i] : (byte) 0;
        }
        try {
            cipher = Cipher.getInstance(ALGORITHM, "BC");
            SecretKey secretKey = new SecretKeySpec(rawKey, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            // Unlike the file-based source, a cipher failure is thrown here, so createDataSource
            // fails at once.
            throw new RuntimeException("Cipher init failed", e);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        uri = dataSpec.uri;
        Log.e("openss", "openss: " );
        try {
            // No Range header is built from the position, so each open fetches the body from its
            // first byte and reaches later positions by skipping through the stream.
            Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }

            response = client.newCall(requestBuilder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Unexpected response " + response);
            }

            inputStream = response.body().byteStream();
            // The declared body length, from which the playable length below is derived.
            long bodyLength = response.body().contentLength();
            // Read the 21-byte header, then read and decrypt the encrypted header. Each read waits
            // for all its bytes, which the network may hand over in several pieces.
            byte[] headerBuffer = new byte[21];
            int headerLen = ByteStreams.read(inputStream, headerBuffer, 0, headerBuffer.length);
            if (headerLen != 21) {
                throw new IOException("Failed to read header");
            }
            String headerStr = new String(headerBuffer, "utf-8");
            String[] headerInfo = headerStr.split("_");
            // parseInt throws NumberFormatException on a non-numeric field, and indexing fails if
            // the header splits into fewer than three fields; the catch below turns both into an
            // open failure.
            int decryHeaderLen = Integer.parseInt(headerInfo[2]);
            byte[] decryptedHeaderBuffer = new byte[decryHeaderLen];
            int decryLen = ByteStreams.read(inputStream, decryptedHeaderBuffer, 0, decryHeaderLen);
            if (decryLen!=decryHeaderLen) {
                throw new IOException("Failed to read encrypted header");
            }
            decryptedHeader = decrypt(decryptedHeaderBuffer);
            // Example: a 2,048-byte body, a 21-byte header and a 48-byte block decrypting to 32
            // bytes give 2048 - 21 - 48 + 32 = 2011.
            totalContentLength = bodyLength - headerLen - decryHeaderLen + decryptedHeader.length;
            currentOffset = dataSpec.position;

            if (currentOffset > totalContentLength) {
                throw new IOException("Position out of bounds");
            }

            // After the block the stream is at logical offset decryptedHeader.length, so only
            // positions beyond it need skipping.
            if (currentOffset > decryptedHeader.length) {
                long skipBytes = currentOffset - decryptedHeader.length;
                if (skipFully(skipBytes) < skipBytes) throw new IOException("Skip failed");
            }
        } catch (Exception e) {
            // Exceptions that are not IOException, such as a parse failure, are wrapped in one
            // first so the player always gets an open-type HttpDataSourceException.
            throw HttpDataSourceException.createForIOException(
                    e instanceof IOException ? (IOException) e : new IOException(e), dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return totalContentLength - currentOffset;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (currentOffset >= totalContentLength) return C.RESULT_END_OF_INPUT;
        Log.e("readtt", "readtt: "+length );
        int bytesRead = 0;

        if (currentOffset < decryptedHeader.length) {
            // Copies what remains of the decrypted block, capped at length, then fills the rest of
            // the request from the body.
            int headerBytes = (int) Math.min(length, decryptedHeader.length - currentOffset);
            System.arraycopy(decryptedHeader, (int) currentOffset, buffer, offset, headerBytes);
            bytesRead += headerBytes;
            currentOffset += headerBytes;
        }

        if (bytesRead < length) {
            int remaining = length - bytesRead;
            try {
                // A single read may return fewer bytes than requested; the player calls read again
                // for the rest.
                int bytesFromStream = inputStream.read(buffer, offset + bytesRead, remaining);
                if (bytesFromStream != -1) {
                    bytesRead += bytesFromStream;
                    currentOffset += bytesFromStream;
                }
            } catch (IOException e) {
                throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
        }

        return bytesRead == 0 ? C.RESULT_END_OF_INPUT : bytesRead;
    }


    @Override
    public void close() {
        try {
            // Closes the stream before the response that owns it; exceptions here are ignored.
            if (inputStream != null) inputStream.close();
            if (response != null) response.close();
            inputStream = null;
            response = null;
            uri = null;
            decryptedHeader = null;
            currentOffset = 0;
        } catch (Exception ignored) {}
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    private byte[] decrypt(byte[] data) throws IOException {
        try {
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IOException("Decryption failed", e);
        }
    }

    private long skipFully(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long s = inputStream.skip(n - skipped);
            if (s <= 0) break;
            skipped += s;
        }
        return skipped;
    }

    // HttpDataSource methods
    @Override
    public void setRequestProperty(String name, String value) {
        // put replaces an earlier value for the same name; the map is applied as headers on every
        // later open.
        requestProperties.put(name, value);
    }

    @Override
    public void clearRequestProperty(String s) {
        requestProperties.remove(s);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Before open or after close there is no response, so an empty map is returned.
        return response != null ? response.headers().toMultimap() : new HashMap<>();
    }

    @Override
    public int getResponseCode() {
        // -1 stands for no response, before open or after close.
        return response != null ? response.code() : -1;
    }
}
