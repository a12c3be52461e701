// Stand-in for the maker's Volley fork: base class of an HTTP request. It holds the method,
// URL, listeners and per-request settings; RequestQueue performs it with HttpURLConnection.
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Request<T> {

    /** HTTP methods understood by the stand-in. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final String PARAMS_CHARSET = "UTF-8";

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();

    private volatile Object tag;
    // Kept for API compatibility only: the stand-in never caches responses.
    private volatile boolean shouldCache = true;
    private volatile RetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Business name of the request; used as the tag for the interceptor and the status record. */
    public String getBizName() {
        return "";
    }

    /** The fork encrypts such requests; the stand-in always sends plain HTTP. */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    RetryPolicy retryPolicy() {
        return retryPolicy;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + PARAMS_CHARSET;
    }

    /** Default body: the form-encoded result of getParams(), or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(entry.getKey()), PARAMS_CHARSET));
                form.append('=');
                form.append(URLEncoder.encode(String.valueOf(entry.getValue()), PARAMS_CHARSET));
            }
            return form.toString().getBytes(PARAMS_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 not supported", e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
