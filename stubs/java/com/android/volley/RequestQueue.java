// Stand-in for the maker's Volley fork: runs requests on a pool of worker threads with
// java.net.HttpURLConnection. Responses and errors are delivered on the worker thread that
// ran the request (there is no hand-off to an Android main looper), so RequestFuture works
// anywhere. URLs without a scheme are resolved against the system property "volley.host", and so
// are URLs on a host under the reserved, never resolving ".example" domain that stands in the code
// for a maker's host: their path and query go to volley.host.
// No response cache.
package com.android.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestQueue {

    /** System property holding the base URL for requests whose URL has no scheme. */
    public static final String HOST_PROPERTY = "volley.host";

    private static final Pattern HAS_SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://.*");
    private static final Pattern PLACEHOLDER_HOST =
            Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*\\.example(?::\\d+)?([/?#].*)?$");
    private static final int NO_TYPE = -1;

    private final ExecutorService workers;
    private volatile ThreadPriorityEnum threadPriority = ThreadPriorityEnum.NORMAL;

    public RequestQueue(RequestQueueConfig config) {
        int size = config != null ? Math.max(1, config.threadPoolSize()) : 4;
        AtomicInteger counter = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "volley-worker-" + counter.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(threadPriority.javaPriority);
            return thread;
        };
        this.workers = Executors.newFixedThreadPool(size, factory);
    }

    /** Sets the priority of the worker threads; applied to each thread as it picks up work. */
    public void setThreadPriority(ThreadPriorityEnum priority) {
        if (priority != null) {
            this.threadPriority = priority;
        }
    }

    /** Queues the request to run asynchronously and returns it. */
    public <T> Request<T> add(Request<T> request) {
        // Unlike public Volley, whose RequestQueue dispatches nothing until start() is called, the
        // pool here exists from construction, so each added request runs at once on a worker.
        workers.execute(() -> {
            Thread.currentThread().setPriority(threadPriority.javaPriority);
            perform(request);
        });
        return request;
    }

    private <T> void perform(Request<T> request) {
        String bizName = request.getBizName() != null ? request.getBizName() : "";
        String url;
        try {
            url = resolveUrl(request.getUrl());
        } catch (VolleyError error) {
            RequestStatusRecord.record(false, bizName);
            request.deliverError(error);
            return;
        }

        RequestIntercepter intercepter = observerFor(url, bizName);
        if (intercepter != null) {
            notifySafely(() -> intercepter.networkOnStart(url, bizName, ""));
        }

        NetworkResponse networkResponse;
        try {
            networkResponse = sendWithRetries(request, url);
        } catch (IOException | AuthFailureError | RuntimeException e) {
            String message = String.valueOf(e.getMessage());
            boolean timedOut = e instanceof SocketTimeoutException;
            if (intercepter != null) {
                if (timedOut) {
                    notifySafely(() -> intercepter.networkOnTimeoutFail(url, bizName, message, NO_TYPE, ""));
                } else {
                    notifySafely(() -> intercepter.networkOnFail(url, bizName, message, NO_TYPE, ""));
                }
            }
            RequestStatusRecord.record(false, bizName);
            // Public Volley reports a failure that got no response as a NoConnectionError or
            // NetworkError; here every failure other than a socket timeout becomes a plain
            // VolleyError.
            request.deliverError(timedOut ? new TimeoutError(e) : new VolleyError(e));
            return;
        }

        int status = networkResponse.statusCode;
        if (status < 200 || status > 299) {
            if (intercepter != null) {
                String body = new String(networkResponse.data, StandardCharsets.UTF_8);
                notifySafely(() -> intercepter.networkOnCodeFail(url, bizName, String.valueOf(status), body,
                        status, ""));
            }
            RequestStatusRecord.record(false, bizName);
            // Public Volley gives an AuthFailureError for 401 and 403, a ClientError for other 4xx
            // and a ServerError for 5xx; this stub always delivers a plain VolleyError carrying
            // the response.
            request.deliverError(new VolleyError(networkResponse));
            return;
        }
        if (intercepter != null) {
            notifySafely(() -> intercepter.networkOnSuccess(url, bizName, status, ""));
        }

        Response<T> response;
        try {
            response = request.parseNetworkResponse(networkResponse);
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        if (response == null) {
            response = Response.error(new VolleyError("parseNetworkResponse returned null"));
        }
        RequestStatusRecord.record(response.isSuccess(), bizName);
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }

    /** The registered intercepter if it wants to observe this request, otherwise null. */
    private static RequestIntercepter observerFor(String url, String bizName) {
        RequestIntercepter intercepter = VolleySingleton.intercepter();
        if (intercepter == null) {
            return null;
        }
        try {
            boolean wanted = intercepter.isNetworkReachable() && intercepter.isRequestOnIntercept(url, bizName);
            return wanted ? intercepter : null;
        } catch (RuntimeException e) {
            System.err.println("volley stand-in: intercepter failed: " + e);
            return null;
        }
    }

    /** A failing intercepter must not stop the request from being delivered. */
    private static void notifySafely(Runnable callback) {
        try {
            callback.run();
        } catch (RuntimeException e) {
            System.err.println("volley stand-in: intercepter failed: " + e);
        }
    }

    private static String resolveUrl(String url) throws VolleyError {
        if (url == null) {
            throw new VolleyError("request URL is null");
        }
        Matcher placeholder = PLACEHOLDER_HOST.matcher(url);
        if (placeholder.matches()) {
            url = placeholder.group(1) != null ? placeholder.group(1) : "/";
        } else if (HAS_SCHEME.matcher(url).matches()) {
            return url;
        }
        String base = System.getProperty(HOST_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new VolleyError("host is not set: define the system property " + HOST_PROPERTY
                    + " to resolve the URL \"" + url + "\"");
        }
        if (url.startsWith("?")) {
            return base + url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return url.startsWith("/") ? base + url : base + "/" + url;
    }

    /** Sends the request, retrying on IOException as long as the retry policy allows. */
    private static NetworkResponse sendWithRetries(Request<?> request, String url)
            throws IOException, AuthFailureError {
        RetryPolicy policy = request.retryPolicy();
        while (true) {
            int timeoutMs = policy != null ? policy.getCurrentTimeout() : 2500;
            try {
                return send(request, url, timeoutMs);
            } catch (IOException e) {
                // Any IOException is retried here, while public Volley retries timeouts and auth
                // failures but by default not plain connection errors.
                boolean retry = policy instanceof DefaultRetryPolicy
                        && ((DefaultRetryPolicy) policy).consumeRetry();
                if (!retry) {
                    throw e;
                }
            }
        }
    }

    private static NetworkResponse send(Request<?> request, String url, int timeoutMs)
            throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);

            Map<String, String> headers = request.getHeaders();
            boolean hasContentType = false;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                    hasContentType |= "Content-Type".equalsIgnoreCase(header.getKey());
                }
            }

            int method = request.getMethod();
            if (method == Request.Method.GET) {
                connection.setRequestMethod("GET");
            } else if (method == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body == null) {
                    body = new byte[0];
                }
                if (!hasContentType) {
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                // Public Volley also sends PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH; here only
                // GET and POST are accepted. This exception reaches the error listener as a
                // VolleyError through the RuntimeException catch in perform.
                throw new IllegalArgumentException("unsupported request method " + method);
            }

            int status = connection.getResponseCode();
            byte[] data = readBody(connection, status);
            return new NetworkResponse(status, data, collectHeaders(connection));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readBody(HttpURLConnection connection, int status) throws IOException {
        InputStream in;
        if (status >= 400) {
            in = connection.getErrorStream();
        } else {
            in = connection.getInputStream();
        }
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        }
    }

    /** Response headers, names case-insensitive, repeated values joined with ", ". */
    private static Map<String, String> collectHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null && field.getValue() != null) {
                headers.put(field.getKey(), String.join(", ", field.getValue()));
            }
        }
        return Collections.unmodifiableMap(headers);
    }
}
