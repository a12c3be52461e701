// Stand-in for the maker's Volley fork: factory for RequestQueue and access to the status of
// the most recently finished request.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.RequestStatusRecord;

public final class Volley {

    private Volley() {
    }

    /** The context is not used by the stand-in and may be null. */
    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        return new RequestQueue(config != null ? config : new RequestQueueConfig());
    }

    /** Status of the most recently finished request, or null before any has finished. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecent();
    }
}
