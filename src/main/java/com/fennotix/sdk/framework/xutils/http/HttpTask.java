/*
 * Runs one HTTP request as a Runnable on an executor and reports it to a callback through the main
 * looper. start() queues the task, and run() calls execute(), which builds the URI, picks the
 * handling from the callback's type argument, connects, and then downloads or parses; finish()
 * reports the outcome. The done flag lets only one of finish() and cancel() report. The volatile
 * cancelled and connection fields let cancel(), called from another thread, stop the work between
 * steps or cut the socket.
 */
package com.fennotix.sdk.framework.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.common.task.PriorityExecutor;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpResponse;
import com.fennotix.sdk.framework.xutils.http.app.DefaultParamsBuilder;
import com.fennotix.sdk.framework.xutils.http.app.ResponseParser;
import com.fennotix.sdk.framework.xutils.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One request: built and sent on a worker thread, reported on the main thread.
 * <p>
 * The callback's type argument picks the handling: {@code File} streams the body to the save
 * path, a type annotated with {@code @HttpResponse} is parsed by a new instance of its parser.
 * When the system property {@code tn.api.host} is set, {@code https://HOST/PATH} is requested as
 * {@code ${tn.api.host}/HOST/PATH}.
 */
final class HttpTask<T> implements Runnable, Callback.Cancelable {

    /**
     * Used for both the connect and the read timeout, so each phase can stall for at most 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * 200 ms in nanoseconds, compared against System.nanoTime differences in download().
     */
    private static final long PROGRESS_INTERVAL_NS = 200000000L;
    /**
     * Static, so every task whose params bring no executor shares these five threads.
     */
    private static final Executor defaultExecutor = new PriorityExecutor(5, true);

    private final RequestParams params;
    private final String method;
    private final Callback.CommonCallback<T> callback;
    /** Set by whichever of the result and cancel() comes first; only that one is reported. */
    private final AtomicBoolean done = new AtomicBoolean();
    /**
     * The worker checks it between steps, and queued main-thread reports check it too, so it has
     * to be visible across threads.
     */
    private volatile boolean cancelled;
    /**
     * The latest opened connection, published so that cancel() can disconnect it from another
     * thread; null until connect() runs.
     */
    private volatile HttpURLConnection connection;

    HttpTask(RequestParams params, String method, Callback.CommonCallback<T> callback) {
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    /**
     * onWaiting is posted before the task is queued, and it is skipped if cancel() runs before the
     * main thread reaches it.
     */
    void start() {
        if (callback instanceof Callback.ProgressCallback) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        ((Callback.ProgressCallback<?>) callback).onWaiting();
                    }
                }
            });
        }
        // An executor given in the params takes precedence over the shared pool.
        Executor executor = params.getExecutor() != null ? params.getExecutor() : defaultExecutor;
        executor.execute(this);
    }

    @Override
    public void run() {
        // A task cancelled while it waited in the queue does no work; cancel() has already
        // reported it.
        if (cancelled) {
            return;
        }
        if (callback instanceof Callback.ProgressCallback) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        ((Callback.ProgressCallback<?>) callback).onStarted();
                    }
                }
            });
        }
        Object result;
        try {
            // Any throwable goes to finish(), including a CancelledException from a cut
            // connection; finish() drops it if cancel() has already claimed the report.
            result = execute();
        } catch (Throwable ex) {
            finish(null, ex);
            return;
        }
        finish(result, null);
    }

    @Override
    public void cancel() {
        // Claim the report before raising the flag, so the worker's reaction to it is dropped.
        boolean report = done.compareAndSet(false, true);
        cancelled = true;
        HttpURLConnection conn = connection;
        // Without cancelFast the socket is left open, and the worker stops only at its next check
        // of the flag, such as after the next download read.
        if (params.isCancelFast() && conn != null) {
            conn.disconnect();
        }
        // Only the call that won the claim reports, and onFinished runs even if onCancelled
        // throws.
        if (report) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    } finally {
                        callback.onFinished();
                    }
                }
            });
        }
    }

    private Object execute() throws Throwable {
        String uri = redirect(buildRequest());
        Class<?> resultType = resultType();
        // A raw callback resolves to Object, which carries no @HttpResponse, so it fails below.
        if (resultType == File.class) {
            return download(uri);
        }
        HttpResponse response = resultType.getAnnotation(HttpResponse.class);
        if (response == null) {
            throw new IllegalStateException("no @HttpResponse parser on " + resultType.getName());
        }
        // The parser is created before connecting, so a parser class that cannot be instantiated
        // fails without any network traffic.
        ResponseParser parser = newInstance(response.parser());
        HttpURLConnection conn = connect(uri, 0);
        try {
            parser.checkResponse(new UriRequest(uri, conn));
            // The body is decoded as UTF-8 whatever charset the response declares.
            String body = new String(readAll(conn.getInputStream()), "UTF-8");
            return parser.parse(resultType, resultType, body);
        } finally {
            // Disconnects on success and on failure alike.
            conn.disconnect();
        }
    }

    /**
     * Runs the builder of an annotated request (a new one each time) and adds the request's own
     * fields before the sign; returns the URI to request.
     */
    private String buildRequest() throws Throwable {
        HttpRequest request = params.getClass().getAnnotation(HttpRequest.class);
        // Params without @HttpRequest go to their own URI with no builder, no added fields and no
        // sign.
        if (request == null) {
            return params.getUri();
        }
        DefaultParamsBuilder builder = newInstance(request.builder());
        String uri = builder.buildUri(params, request);
        // The order matters: builder parameters, then the subclass fields, then buildSign, so
        // buildSign runs once every parameter is in place.
        builder.buildParams(params);
        addFields();
        builder.buildSign(params, null);
        return uri;
    }

    /**
     * Adds the public non-static fields declared below RequestParams, superclass fields first;
     * null fields are left out.
     */
    private void addFields() throws IllegalAccessException {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Walks from the runtime class up to, but not including, RequestParams and inserts each
        // class at the front; for C extends B extends RequestParams the order is B, then C.
        for (Class<?> c = params.getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // getDeclaredFields also returns private and static fields; only public instance
                // fields are sent.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
                    continue;
                }
                // Needed when the declaring class itself is not public, even though the field is.
                field.setAccessible(true);
                Object value = field.get(params);
                if (value != null) {
                    // Each value is sent as its String.valueOf text; an int field holding 5 is
                    // sent as "5".
                    params.addParameter(field.getName(), String.valueOf(value));
                }
            }
        }
    }

    /**
     * The type argument of the callback's CommonCallback or ProgressCallback; Object when raw.
     */
    private Class<?> resultType() {
        // Checks only the interfaces each class declares directly, walking up the superclasses; an
        // anonymous new CommonCallback<File>() yields File.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (!(type instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType parameterized = (ParameterizedType) type;
                Type raw = parameterized.getRawType();
                // A type variable, or a parameterized argument such as List<String>, is not a
                // Class and is skipped.
                Type argument = parameterized.getActualTypeArguments()[0];
                if ((raw == Callback.CommonCallback.class || raw == Callback.ProgressCallback.class)
                        && argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }

    private static String redirect(String uri) {
        String host = System.getProperty("tn.api.host");
        String https = "https://";
        // Only https URIs are rewritten; http and other schemes pass through unchanged.
        if (host == null || host.isEmpty() || !uri.startsWith(https)) {
            return uri;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/" + uri.substring(https.length());
    }

    /**
     * Sends the request and fails on a status of 300 or more.
     */
    private HttpURLConnection connect(String uri, long rangeStart) throws IOException {
        String query = encode(params.getParams());
        boolean post = "POST".equals(method);
        // For POST the encoded pairs become the body; otherwise they join any existing query with
        // &, so u?a=1 plus b=2 gives u?a=1&b=2.
        if (!post && !query.isEmpty()) {
            uri += (uri.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        // Published before the flag check: a cancel() racing with this point either sees the
        // connection or has its flag seen by the check.
        connection = conn;
        if (cancelled) {
            throw new Callback.CancelledException("cancelled by user");
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        // Only a positive offset asks for a partial body; 0 fetches the whole resource.
        if (rangeStart > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        if (post) {
            byte[] body = query.getBytes("UTF-8");
            conn.setDoOutput(true);
            // The length is counted in bytes, not characters, so that Content-Length matches the
            // encoded body.
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int code = conn.getResponseCode();
        // Unfollowed redirects and every error status fail; 206 passes, which download() relies
        // on.
        if (code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " from " + uri);
        }
        return conn;
    }

    /**
     * Streams the body to the save path, resuming with a Range request when autoResume is set and
     * the file exists; reports progress at most every 200 ms and once at the end.
     */
    private File download(String uri) throws IOException {
        File file = new File(params.getSaveFilePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Resumes from the existing file's length only when autoResume is on; a directory at that
        // path counts as absent.
        long start = params.isAutoResume() && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = connect(uri, start);
        try {
            // A server that ignores Range answers 200 with the full body, so the file is rewritten
            // from the start instead of appended to.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            long length = conn.getContentLengthLong();
            // The total is -1 when there is no content length; on a resume it includes the bytes
            // skipped, so 400 on disk plus 600 sent gives 1000.
            long total = length < 0 ? -1 : start + length;
            long current = start;
            long lastReport = System.nanoTime();
            InputStream in = conn.getInputStream();
            // Appends only for a real partial response.
            OutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // The flag is checked after each read returns, so without cancelFast the
                    // download stops one buffer later at most.
                    if (cancelled) {
                        throw new Callback.CancelledException("cancelled by user");
                    }
                    out.write(buffer, 0, count);
                    current += count;
                    if (System.nanoTime() - lastReport >= PROGRESS_INTERVAL_NS) {
                        lastReport = System.nanoTime();
                        reportLoading(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A final report, so the callback sees the end count even when the last chunk came
            // within 200 ms of the previous report.
            reportLoading(total, current);
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void reportLoading(final long total, final long current) {
        if (!(callback instanceof Callback.ProgressCallback)) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                // Progress already queued when cancel() runs is dropped here on the main thread.
                if (!cancelled) {
                    ((Callback.ProgressCallback<?>) callback).onLoading(total, current, true);
                }
            }
        });
    }

    /**
     * Reports the result unless cancel() came first: onSuccess (onError(ex, true) if it throws)
     * or onError(ex, false), then onFinished.
     */
    private void finish(final Object result, final Throwable error) {
        // Fails when cancel() has already claimed the report.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        onMain(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    // A request error is passed with isOnCallback false and an exception from
                    // onSuccess with true; onFinished runs in every path, even if onError throws.
                    if (error != null) {
                        callback.onError(error, false);
                        return;
                    }
                    try {
                        callback.onSuccess((T) result);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                } finally {
                    callback.onFinished();
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Calls the public no-arg constructor; an exception it throws is rethrown as it is.
     */
    private static <C> C newInstance(Class<C> type) throws Throwable {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so that the constructor's own exception is the one
            // that reaches onError.
            throw e.getCause();
        }
    }

    /**
     * Encodes keys and values as UTF-8 form data, with spaces as +; an empty map gives "", which
     * connect() treats as no query or an empty body.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Holds the whole body in memory and closes the stream even when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
