/*
 * Loads a word list into the test server by POST, then checks texts through the router: the check
 * action answers an empty string at once, and the verdict arrives later as callback 60, whose
 * result field is itself a JSON string holding pass and the matched words.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordActionsTest extends RouterCallbackBase {

    private static JSONObject check(String text) throws Exception {
        // The array holds 1, the text and the word chat; the text is spliced in raw, so it must
        // contain no quote or backslash.
        assertEquals("", act(2031, "", "", "[1,\"" + text + "\",\"chat\"]"));
        return new JSONObject(callback("60").getString("result"));
    }

    @Test
    public void aCleanTextPassesAndAListedWordIsFoundIgnoringCase() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + "/sensitive/words").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The list holds a non-Latin word, so the body is written as UTF-8.
            out.write("[\"badword\",\"赌博\"]".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        assertTrue(check("hello world").getBoolean("pass"));
        // BadWord in mixed case still hits the listed badword, and the reported word is the listed
        // lower-case form.
        JSONObject flagged = check("you BadWord");
        assertFalse(flagged.getBoolean("pass"));
        assertEquals("[\"badword\"]", flagged.getJSONArray("words").toString());
    }
}
