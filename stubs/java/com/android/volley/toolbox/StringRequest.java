// Stand-in for the maker's Volley fork: a request whose answer is the response body as a
// String, decoded with the charset named in Content-Type (UTF-8 when there is none).
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, charsetOf(response.headers)));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * With no charset in Content-Type, public Volley's StringRequest decodes as ISO-8859-1, but
     * this stub uses UTF-8.
     */
    private static Charset charsetOf(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!"Content-Type".equalsIgnoreCase(header.getKey()) || header.getValue() == null) {
                continue;
            }
            for (String part : header.getValue().split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    try {
                        return Charset.forName(pair[1].trim().replace("\"", ""));
                    } catch (IllegalArgumentException e) {
                        return StandardCharsets.UTF_8;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
