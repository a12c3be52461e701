/*
 * Each report is one GET on the shared Volley queue, sent once with no cache and no retry, so a
 * slow or failed ping is logged and dropped.
 */
package d1;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.jh.utils.LogUtil;

/** Pings a win/billing URL of a bid with a GET; the answer is only logged. */
public class ReportUtil {

    public static void report(final String url, int timeoutMs) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.LogDByDebug("ReportUtil reported " + url);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.LogE("ReportUtil failed " + url + " " + error);
            }
        });
        // Caching is off so a repeated URL still reaches the server.
        request.setShouldCache(false);
        // One attempt that times out after timeoutMs milliseconds; with zero retries the backoff
        // multiplier of 1 never takes effect.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        VolleySingleton.getInstance(null).addToRequestQueue(request);
    }
}
