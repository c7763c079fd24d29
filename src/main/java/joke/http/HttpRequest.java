/*
 * Runs one GET or POST on a worker thread that the caller must start, then posts exactly one
 * outcome to the listener on the main looper. Parameters are form-encoded as UTF-8 and go into the
 * query string for GET or into the body for POST. A 2xx body becomes a UTF-8 string, or a file for
 * a DownloadListener. Any other status, or any exception, becomes onFailure.
 */
package joke.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 简单 HTTP 请求：调用方 start() worker 线程，结果在主线程交给 listener
 */
public class HttpRequest {
    private static final int TIMEOUT_MILLIS = 15000;

    public final Thread worker;

    public HttpRequest(final String method, final String url, final Map<String, String> params,
                       final Map<String, String> headers, final HttpCallback.ResponseListener listener) {
        // The constructor only builds the thread; nothing is sent until worker.start() is called.
        worker = new Thread(() -> execute(method, url, params, headers, listener), "bm-http");
    }

    private static void execute(String method, String url, Map<String, String> params,
                                Map<String, String> headers, final HttpCallback.ResponseListener listener) {
        HttpURLConnection conn = null;
        try {
            // Any method other than POST, in any letter case, is sent as GET.
            boolean post = "POST".equalsIgnoreCase(method);
            String form = encode(params);
            if (!post && !form.isEmpty()) {
                // Uses & when the URL already has a query: p?a=1 plus b=2 gives p?a=1&b=2, and p
                // plus b=2 gives p?b=2.
                url += (url.contains("?") ? "&" : "?") + form;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(post ? "POST" : "GET");
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                conn.setDoOutput(true);
                // Set after the caller's headers, so it overrides any Content-Type the caller
                // passed.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Blocks until the response arrives, bounded by the 15 s timeouts set above.
            final int status = conn.getResponseCode();
            // Any status outside 200 to 299, for example 304 or 404, reports failure with that
            // status and the server's message, and the body is never read.
            if (status < 200 || status >= 300) {
                final String error = "HTTP " + status + " " + conn.getResponseMessage();
                deliver(() -> listener.onFailure(status, error));
                return;
            }
            final Object result;
            try (InputStream in = conn.getInputStream()) {
                if (listener instanceof HttpCallback.DownloadListener) {
                    HttpCallback.DownloadListener download = (HttpCallback.DownloadListener) listener;
                    File file = new File(download.dir, download.fileName);
                    // An existing file of that name is overwritten.
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    result = file;
                } else {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(in, body);
                    result = body.toString("UTF-8");
                }
            }
            deliver(() -> listener.onResult(result));
        } catch (final Exception e) {
            // Not only IOException: the listener must always hear back (it closes dialogs).
            Log.i("com.torvenix.bm", "HttpRequest failed: " + url + " " + e);
            // Status -1 marks a failure with no HTTP status, for example a timeout or a malformed
            // URL.
            deliver(() -> listener.onFailure(-1, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Joins key=value pairs with &, URL-encoding both sides. A null value is sent as key= with
     * nothing after it, and null or empty params give an empty string.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private static void deliver(Runnable outcome) {
        // A new Handler per call is enough, because it only needs the main looper to post to.
        new Handler(Looper.getMainLooper()).post(outcome);
    }
}
