// Stand-in for the maker's Volley fork: the parsed outcome of a request (a result or an
// error) and the listener interfaces through which outcomes are delivered.
package com.android.volley;

public final class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    /** The stand-in keeps no cache, so the cache entry is not used. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return success(result);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
