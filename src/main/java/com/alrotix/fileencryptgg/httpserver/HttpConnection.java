package com.alrotix.fileencryptgg.httpserver;

import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Writes the status line and headers of the local HTTP server's answers. The IHttpStream
 * implementations call these before they write the body themselves. Every answer closes the
 * connection afterwards.
 */
public class HttpConnection {

    private static final String CRLF = "\r\n";

    /**
     * MIME type for a file name, from its extension; application/octet-stream when unknown.
     */
    public static String getContentType(String filePath) {
        String name = filePath == null ? "" : filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "application/octet-stream";
    }

    /**
     * 200 OK for a whole body of contentLength bytes.
     */
    public static void sendOkResponse(OutputStream out, int contentLength, String contentType) throws IOException {
        StringBuilder header = new StringBuilder();
        header.append("HTTP/1.1 200 OK").append(CRLF);
        header.append("Content-Type: ").append(contentType).append(CRLF);
        header.append("Content-Length: ").append(contentLength).append(CRLF);
        header.append("Accept-Ranges: bytes").append(CRLF);
        header.append("Connection: close").append(CRLF);
        header.append(CRLF);
        write(out, header.toString());
    }

    /**
     * 206 Partial Content for bytes rangeStart (inclusive) to rangeEnd (exclusive) of a body of
     * totalSize bytes; contentLength is rangeEnd - rangeStart.
     */
    public static void sendOkResponse(OutputStream out, int contentLength, String contentType,
                                      int rangeStart, int rangeEnd, int totalSize) throws IOException {
        StringBuilder header = new StringBuilder();
        header.append("HTTP/1.1 206 Partial Content").append(CRLF);
        header.append("Content-Type: ").append(contentType).append(CRLF);
        header.append("Content-Length: ").append(contentLength).append(CRLF);
        header.append("Content-Range: bytes ").append(rangeStart).append('-').append(rangeEnd - 1)
                .append('/').append(totalSize).append(CRLF);
        header.append("Accept-Ranges: bytes").append(CRLF);
        header.append("Connection: close").append(CRLF);
        header.append(CRLF);
        write(out, header.toString());
    }

    /**
     * 404 Not Found, naming the request in a short text body.
     */
    public static void send404Response(OutputStream out, String request) throws IOException {
        byte[] body = ("Not found: " + request).getBytes(StandardCharsets.UTF_8);
        StringBuilder header = new StringBuilder();
        header.append("HTTP/1.1 404 Not Found").append(CRLF);
        header.append("Content-Type: text/plain; charset=utf-8").append(CRLF);
        header.append("Content-Length: ").append(body.length).append(CRLF);
        header.append("Connection: close").append(CRLF);
        header.append(CRLF);
        out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static void write(OutputStream out, String header) throws IOException {
        out.write(header.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
