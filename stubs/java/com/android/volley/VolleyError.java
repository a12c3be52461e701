// Stand-in for the maker's Volley fork: the error passed to Response.ErrorListener. For an
// HTTP error status it carries the NetworkResponse; otherwise networkResponse is null.
package com.android.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        super();
        this.networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        this.networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super(response != null ? "HTTP status " + response.statusCode : null);
        this.networkResponse = response;
    }
}
