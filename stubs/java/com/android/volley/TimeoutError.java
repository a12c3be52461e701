// Stand-in for the maker's Volley fork: the error reported when a request timed out.
package com.android.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError() {
        super();
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
