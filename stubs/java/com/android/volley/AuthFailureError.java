// Stand-in for the maker's Volley fork: the error a request may throw while it builds its
// parameters or body (Request.getParams / getBody); the request then fails with it.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
