/*
 * Runs each request on a pooled background thread with HttpURLConnection and posts the outcome to
 * the main looper. There, the status code decides between RequestCallback's onSucceed and
 * onFailed. The request's headers are set first, then the body is written if there is one; the
 * response is read as UTF-8 from the normal or the error stream. An IOException still ends in
 * onFailed, carrying an empty body.
 */
package com.drateno.network;

import android.os.Handler;
import android.os.Looper;

import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResult;
import com.drateno.integration.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and answers on the main thread.
 */
public class NetworkClient {
    /**
     * 15 seconds each for connecting and for reading.
     */
    private static final int TIMEOUT_MS = 15000;
    private static NetworkClient instance;
    /**
     * A cached pool starts threads as needed, so requests run in parallel and their callbacks can
     * arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread created the
     * client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * onSucceed gets a 2xx answer's body; onFailed any other answer's body, or "" when nothing
     * came back. Every caller passes false as the last argument, which selects nothing here.
     */
    public void connect(final int what, final HttpRequest request, final RequestCallback<String> callback, boolean queued) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the connection fails before a status is read, and 0 counts as
                // failure below.
                int code = 0;
                String body = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // The enum constant's name, "GET" or "POST", is used as the method string.
                    connection.setRequestMethod(request.getMethod().name());
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (request.getBody() != null) {
                        connection.setDoOutput(true);
                        // Content-Type is taken from the request only when there is a body.
                        connection.setRequestProperty("Content-Type", request.getContentType());
                        try (OutputStream out = connection.getOutputStream()) {
                            copy(request.getBody(), out);
                        }
                    }
                    code = connection.getResponseCode();
                    // getErrorStream can return null, which leaves body as "".
                    InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        copy(in, bytes);
                        in.close();
                        body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    // A code that was already read stays set: a 2xx whose body then fails to read
                    // still goes to onSucceed, with body "".
                    Logger.e("request " + request.getUrl() + " failed: " + e);
                }
                // Example: 204 counts as success; 304 and 404 count as failure.
                final boolean succeeded = code >= 200 && code < 300;
                final HttpResult<String> result = new HttpResult<String>(body);
                // The final copies let the posted Runnable read the outcome on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            callback.onSucceed(what, result);
                        } else {
                            callback.onFailed(what, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Callers pass a constant type; every type gives the body as it came.
     */
    public HttpResponseData getResponseObject(int type, HttpResult<String> result) {
        return new HttpResponseData(result.get());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 4096-byte chunks until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
