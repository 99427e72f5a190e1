package com.alrotix.fileencryptgg.httpserver;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local HTTP server on 127.0.0.1 that hands out the clear bytes of vault files, so Glide and the
 * media players can read them by URL: getHttpAddr() + "/?path=" + URLEncoder.encode(file).
 * <p>
 * start(stream, port, path) registers the IHttpStream that serves one path (and starts listening
 * on port the first time). Each GET for that path is passed to the stream's writeStream with the
 * request target and the byte range asked for: start -1 when the request has no Range header (or
 * the stream does not accept ranges), otherwise the first byte and the end (exclusive;
 * Integer.MAX_VALUE for an open range "bytes=N-"). Paths without a stream, or whose stream is not
 * open, get 404. Every connection serves one request on its own thread and is then closed.
 */
public class HttpServer {

    private static final String TAG = "HttpServer";
    private static final String HOST = "127.0.0.1";
    private static final int READ_TIMEOUT_MS = 15000;
    private static final int MAX_HEADER_BYTES = 16 * 1024;

    private static HttpServer instance;

    private final Map<String, IHttpStream> streams = new ConcurrentHashMap<>();
    private final ExecutorService connectionPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpServer-connection");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket serverSocket;
    // the port asked for by start(); the bound port once listening
    private int port = 8181;

    private HttpServer() {
    }

    public static synchronized HttpServer getInstance() {
        if (instance == null) {
            instance = new HttpServer();
        }
        return instance;
    }

    /**
     * Serves path ("/?path=" + URL-encoded file path) through stream from now on, replacing any
     * earlier stream for the same file, and makes sure the server listens. When port is taken by
     * another program a free port is used; getHttpAddr() reports the one in use.
     */
    public synchronized void start(IHttpStream stream, int port, String path) {
        streams.put(keyOf(path), stream);
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            serverSocket = bind(port);
        } catch (IOException e) {
            Log.w(TAG, "port " + port + " not available, using a free port: " + e.getMessage());
            try {
                serverSocket = bind(0);
            } catch (IOException e1) {
                Log.e(TAG, "cannot listen: " + e1.getMessage());
                serverSocket = null;
                return;
            }
        }
        this.port = serverSocket.getLocalPort();
        final ServerSocket listening = serverSocket;
        Thread acceptThread = new Thread(() -> acceptLoop(listening), "HttpServer-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Base address of the server, e.g. http://127.0.0.1:8181 (no trailing slash).
     */
    public String getHttpAddr() {
        return "http://" + HOST + ":" + port;
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    private void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                final Socket socket = listening.accept();
                connectionPool.execute(() -> handle(socket));
            } catch (IOException e) {
                if (!listening.isClosed()) {
                    Log.e(TAG, "accept: " + e.getMessage());
                }
            }
        }
    }

    private void handle(Socket socket) {
        OutputStream out = null;
        try {
            socket.setSoTimeout(READ_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            out = new BufferedOutputStream(socket.getOutputStream());

            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            String target = parts[1];
            String range = null;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }

            IHttpStream stream = streams.get(keyOf(target));
            if (stream == null || !stream.isOpen()) {
                HttpConnection.send404Response(out, target);
                return;
            }
            int start = -1;
            int end = -1;
            if (range != null && stream.acceptRange()) {
                int[] bounds = parseRange(range);
                if (bounds != null) {
                    start = bounds[0];
                    end = bounds[1];
                }
            }
            stream.writeStream(out, target, start, end);
        } catch (IOException e) {
            // the client went away or sent nothing in time
            Log.d(TAG, "connection: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException ignored) {
                    // already closed by the stream
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }

    /**
     * "bytes=A-B" gives {A, B + 1}; "bytes=A-" gives {A, Integer.MAX_VALUE}. Suffix ranges
     * ("bytes=-N"), several ranges and anything unreadable give null (the whole body is sent).
     */
    private static int[] parseRange(String range) {
        String value = range.toLowerCase(Locale.ROOT);
        if (!value.startsWith("bytes=") || value.indexOf(',') >= 0) {
            return null;
        }
        value = value.substring("bytes=".length()).trim();
        int dash = value.indexOf('-');
        if (dash <= 0) {
            return null;
        }
        try {
            long first = Long.parseLong(value.substring(0, dash).trim());
            String last = value.substring(dash + 1).trim();
            long end = last.isEmpty() ? Integer.MAX_VALUE : Long.parseLong(last) + 1;
            if (first < 0 || first > Integer.MAX_VALUE || end <= first) {
                return null;
            }
            return new int[]{(int) first, (int) Math.min(end, Integer.MAX_VALUE)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The registry key of a request target or registered path: the decoded "path" query value,
     * so differently encoded forms of one file name meet; the target itself when it has none.
     */
    private static String keyOf(String target) {
        int question = target.indexOf('?');
        if (question >= 0) {
            for (String pair : target.substring(question + 1).split("&")) {
                if (pair.startsWith("path=")) {
                    try {
                        return "path:" + URLDecoder.decode(pair.substring("path=".length()), "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        return target;
                    }
                }
            }
        }
        return target;
    }

    // One header line in ISO-8859-1 without its CRLF; null at end of stream.
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                if (line.size() >= MAX_HEADER_BYTES) {
                    throw new IOException("header line too long");
                }
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
