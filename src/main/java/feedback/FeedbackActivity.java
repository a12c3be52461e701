/*
 * The feedback screen that the game opens (AppCommonApi.showFeedback): a message field and a send
 * button. Send posts the message, the game info set through features.FeedbackHelper and the device
 * and app facts of FeedbackHelper.fillFeedbackParams as JSON to the feedback server (/feedback on the
 * network layer's host); once it is received the screen closes. When the screen is gone, the game is
 * told through feedbackOver: tag "1" when feedback was sent, "0" when not.
 */
package feedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.utils.LogUtils;
import com.common.game.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.callback2.GameCallbackHelper;

public class FeedbackActivity extends Activity {
    private static final String TAG = "FeedbackActivity";
    private static RequestQueue queue;
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_feedback_activity);
        int padding = FeedbackHelper.scaleDimension(this, 16);
        findViewById(R.id.com_feedback_root).setPadding(padding, padding, padding, padding);
        EditText content = findViewById(R.id.com_feedback_content);
        findViewById(R.id.com_feedback_send).setOnClickListener(v -> send(content.getText().toString()));
    }

    private void send(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", message);
            json.put("gameinfo", features.FeedbackHelper.getGameInfo());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        FeedbackHelper.fillFeedbackParams(json, this);
        final byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (FeedbackActivity.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(this, new RequestQueueConfig());
            }
        }
        queue.add(new StringRequest(Request.Method.POST, "/feedback",
                response -> runOnUiThread(() -> {
                    sent = true;
                    Toast.makeText(this, R.string.com_feedback_sent, Toast.LENGTH_SHORT).show();
                    finish();
                }),
                error -> runOnUiThread(() -> {
                    LogUtils.e(TAG, "feedback not sent: " + error.getMessage());
                    Toast.makeText(this, R.string.com_feedback_failed, Toast.LENGTH_SHORT).show();
                })) {
            @Override
            public String getBizName() {
                return "feedback";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            GameCallbackHelper.getInstance().onFeedbackOver(sent ? "1" : "0");
        }
    }
}
