package com.belviren.sdk.internal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * An HTTP POST run on a worker thread; the {@link HttpCallback} gets its result.
 */
public class HttpRequest {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(1, runnable -> {
        Thread thread = new Thread(runnable, "HttpRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final String name;
    private final HttpCallback callback;
    private final URL url;
    private final String body;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean gzipPostData;
    private int maxRetry = 1;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    protected HttpRequest(final String name, final HttpCallback callback, final URL url, final String body) {
        this.name = name;
        this.callback = callback;
        this.url = url;
        this.body = body;
    }

    protected void addHeader(final String key, final String value) {
        headers.put(key, value);
    }

    public void setGzipPostData(final boolean gzipPostData) {
        this.gzipPostData = gzipPostData;
    }

    public void setMaxRetry(final int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void start() {
        schedule(0, false, false);
    }

    /**
     * Runs the request on the worker thread after the delay.
     *
     * @param delayMs delay before the request is sent
     * @param highPriority whether the request runs at the worker thread's highest priority
     * @param notifyCancel whether the callback hears of a cancellation
     */
    public void schedule(final long delayMs, final boolean highPriority, final boolean notifyCancel) {
        EXECUTOR.schedule(() -> {
            Thread.currentThread().setPriority(highPriority ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
            execute(notifyCancel);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    private void execute(final boolean notifyCancel) {
        callback.onWillExecuteRequest(this);
        for (int attempt = 0; ; attempt++) {
            if (cancelled) {
                if (notifyCancel) {
                    callback.onCancelled(this);
                }
                return;
            }
            try {
                HttpResponse response = post();
                if (!cancelled) {
                    callback.onResponse(this, response);
                    return;
                }
            } catch (SocketTimeoutException e) {
                if (!cancelled && (callback.onTimeout(this) || attempt >= maxRetry)) {
                    return;
                }
            } catch (IOException e) {
                if (!cancelled && attempt >= maxRetry) {
                    callback.onFailure(this);
                    return;
                }
            }
        }
    }

    private HttpResponse post() throws IOException {
        byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url.toString()).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (gzipPostData) {
                conn.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(data);
                }
                data = zipped.toByteArray();
            }
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        received.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return new HttpResponse(code, received.toByteArray());
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    @Override
    public String toString() {
        return name + " " + url;
    }
}
