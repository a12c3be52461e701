/*
 * Platform 1 of the statistics SDK: the maker's own statistics server. Events are queued and sent in
 * batches as a JSON POST {"events":[{"name","properties","time"}]}, two seconds after the first
 * queued one, or at once on flush. The server's host is the network layer's (business name
 * "statistics").
 */
package app.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EventUploader {
    private static final String TAG = "COM-EventUploader";
    /**
     * One background thread runs the delayed flushes, so uploads never run on the thread that
     * logged the event.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null until init. While it is null, flush returns early and the events stay in pending.
     */
    private static RequestQueue queue;
    /**
     * The batch being collected, shared by all methods and guarded by the class lock that every
     * method takes.
     */
    private static JSONArray pending = new JSONArray();

    public static synchronized void init(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context, new RequestQueueConfig());
        }
    }

    /**
     * The time is the given date, or now when date is null, in epoch milliseconds. A json string
     * that does not parse as an object is logged and the event dropped.
     */
    public static synchronized void onEvent(String name, String json, Date date) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("properties", new JSONObject(json));
            event.put("time", (date == null ? new Date() : date).getTime());
            pending.put(event);
        } catch (Exception e) {
            LogUtils.e(TAG, "bad event " + name + ": " + e.getMessage());
            return;
        }
        // Only the first event of an empty batch schedules a flush. Events at 0 s, 0.5 s and 1.5 s
        // therefore all go out in one POST at 2 s.
        if (pending.length() == 1) {
            scheduler.schedule(EventUploader::flush, 2, TimeUnit.SECONDS);
        }
    }

    public static synchronized void flush() {
        if (queue == null || pending.length() == 0) {
            return;
        }
        final String body;
        try {
            body = new JSONObject().put("events", pending).toString();
        } catch (Exception e) {
            return;
        }
        // The batch is swapped out before sending, so events arriving during the request start a
        // new batch with its own timer. A failed send is only logged.
        pending = new JSONArray();
        queue.add(new StringRequest(Request.Method.POST, "/statistics/events",
                response -> LogUtils.d(TAG, "events sent"),
                error -> LogUtils.e(TAG, "events not sent: " + error.getMessage())) {
            @Override
            public String getBizName() {
                return "statistics";
            }

            // Overriding getBody sends the JSON text itself as the POST body, encoded as UTF-8.
            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        });
    }
}
