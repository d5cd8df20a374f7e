/*
 * Turns a method, URL and parameter set into a Runnable on the queue. The Runnable calls
 * execute(), which opens an HttpURLConnection, writes the form for POST, reads the whole reply as
 * UTF-8, and records the times, status, final URL and headers in an HttpTraceObject. The result
 * then goes to up to three callbacks: the per-call one, the runner's and the queue's, each of the
 * last two skipped when it is the per-call object. async is captured when send() is called, while
 * retry and the timeouts are read when the task runs.
 */
package com.cyvenor.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.task.http.HttpParams;
import com.cyvenor.task.http.HttpTraceObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends HTTP requests on a {@link RequestQueue2} and hands the outcome to a {@link TaskCallback}:
 * request() posts the BODY params as a form, get() sends them in the query. Async requests call
 * back on the main thread, others on the worker thread. With retry set, a request that got no
 * answer is sent once more.
 */
public class HttpRequest {

    /**
     * Created once, on first use, and shared by every runner built without its own queue.
     */
    private static ExecutorService defaultExecutor;

    private final Context context;
    private final RequestQueue2 queue;
    private final String userAgent;
    /**
     * 10 s for each by default; setTimeout changes both.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean async;
    private boolean retry;
    private TaskCallback taskCallback;

    public HttpRequest(Context context) {
        this(context, null, null);
    }

    public HttpRequest(Context context, RequestQueue2 queue, String userAgent) {
        this.context = context;
        // A null queue gets a new unordered queue over the shared pool, so such a runner's
        // requests run in parallel.
        this.queue = queue != null ? queue : new RequestQueue2(sharedExecutor(), false);
        this.userAgent = userAgent;
    }

    private static synchronized ExecutorService sharedExecutor() {
        if (defaultExecutor == null) defaultExecutor = Executors.newCachedThreadPool();
        return defaultExecutor;
    }

    /** A request on the same queue with the same settings. */
    public HttpRequest newRequest(boolean async) {
        // Shares the queue, so the queue's ordering and callback apply to it; the runner-level
        // taskCallback is not copied.
        HttpRequest r = new HttpRequest(context, queue, userAgent);
        r.connectTimeout = connectTimeout;
        r.readTimeout = readTimeout;
        r.retry = retry;
        r.async = async;
        return r;
    }

    public HttpRequest setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public HttpRequest setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /** Connect and read timeout, ms. */
    public HttpRequest setTimeout(int ms) {
        connectTimeout = ms;
        readTimeout = ms;
        return this;
    }

    public HttpRequest setConnectTimeout(int ms) {
        connectTimeout = ms;
        return this;
    }

    public HttpRequest setReadTimeout(int ms) {
        readTimeout = ms;
        return this;
    }

    /** A callback told of every request of this runner besides its own one; null for none. */
    public void setTaskCallback(TaskCallback callback) {
        taskCallback = callback;
    }

    public Future<?> request(String url, HttpParams params, TaskCallback callback) {
        return send("POST", url, params, callback);
    }

    public Future<?> startTask(String url, HttpParams params, TaskCallback callback) {
        return request(url, params, callback);
    }

    public Future<?> get(String url, HttpParams params, TaskCallback callback) {
        return send("GET", url, params, callback);
    }

    /**
     * cancel(true) interrupts the worker; a request already running then delivers no callback,
     * because the Runnable checks the interrupt flag before delivering.
     */
    public void cancel(Future<?> task) {
        if (task != null) task.cancel(true);
    }

    private Future<?> send(final String method, final String url, final HttpParams params, final TaskCallback callback) {
        // Read now rather than when the task runs, so a later setAsync leaves requests already
        // sent unchanged.
        final boolean deliverOnMain = async;
        return queue.submit(new Runnable() {
            @Override
            public void run() {
                final HttpTraceObject trace = new HttpTraceObject();
                trace.start();
                trace.setUrl(url);
                int status = -1;
                String body = null;
                Throwable error = null;
                // With retry, a second try happens only while status is still negative, meaning
                // the attempt brought no answer; any HTTP answer, 500 included, ends the loop.
                int tries = retry ? 2 : 1;
                for (int i = 0; i < tries && status < 0; i++) {
                    try {
                        body = execute(method, url, params, trace);
                        status = trace.getHttpStatus();
                        // Clears the first attempt's error, so a successful retry reports none.
                        error = null;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                // Set by cancel(true): a cancelled request reaches no callback at all.
                if (Thread.currentThread().isInterrupted()) return;
                final int s = status;
                final String b = body;
                final Throwable err = error;
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onTaskResult(trace, s, b, err);
                        // The identity checks keep a callback that is also the per-call one from
                        // hearing the same result twice.
                        if (taskCallback != null && taskCallback != callback) taskCallback.onTaskResult(trace, s, b, err);
                        TaskCallback queueCallback = queue.getCallback();
                        if (queueCallback != null && queueCallback != callback) queueCallback.onTaskResult(trace, s, b, err);
                    }
                };
                // A new main-looper Handler is made for each delivery; otherwise the callbacks run
                // on the worker thread right after the request.
                if (deliverOnMain) new Handler(Looper.getMainLooper()).post(deliver);
                else deliver.run();
            }
        });
    }

    private String execute(String method, String url, HttpParams params, HttpTraceObject trace) throws IOException {
        String full = url;
        // With null params both the query and the form are "", so the URL goes out unchanged.
        String query = params == null ? "" : encode(params.getParams(HttpParams.Type.GET));
        String form = params == null ? "" : encode(params.getParams(HttpParams.Type.BODY));
        // GET folds the BODY params into the query after the GET ones: with GET a=1 and BODY b=2,
        // the query becomes a=1&b=2.
        if ("GET".equals(method) && !form.isEmpty()) query = query.isEmpty() ? form : query + "&" + form;
        // Joins with & when the URL already has a query: a URL ending in ?x=1 gets &a=1, and one
        // with no query gets ?a=1.
        if (!query.isEmpty()) full += (full.contains("?") ? "&" : "?") + query;
        trace.mark(HttpTraceObject.STEP_BUILD);
        HttpURLConnection c = (HttpURLConnection) new URL(full).openConnection();
        try {
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            c.setRequestMethod(method);
            // Header params are set after this, so a User-Agent header param replaces it.
            if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
            if (params != null) {
                for (Map.Entry<String, String> h : params.getParams(HttpParams.Type.HEADER).entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                // Set after the header params, so it overrides any Content-Type among them.
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode sends the request and waits for the status line; the STEP_CONNECT
            // mark times this from STEP_BUILD.
            int status = c.getResponseCode();
            trace.mark(HttpTraceObject.STEP_CONNECT);
            trace.setHttpStatus(status);
            trace.setFinalUrl(c.getURL().toString());
            trace.setResponseHeader(c.getHeaderFields());
            // Status 400 and above reads the error stream, which may be null; the body is still
            // returned, and the status shows the failure.
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                in.close();
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            trace.setResponse(text);
            trace.mark(HttpTraceObject.STEP_READ);
            return text;
        } finally {
            // Runs on exceptions too; the exception still reaches send(), which records it as the
            // error and keeps status at -1 for that try.
            c.disconnect();
        }
    }

    /**
     * Builds name=value pairs joined by &, with each side URL-encoded as UTF-8, so spaces become
     * +; an empty map gives "".
     */
    private static String encode(Map<String, String> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
