/*
 * Uploads two archives, then pulls, deletes and pulls again, reading each result from callbacks
 * 49, 50 and 51. One upload passes key and content as the first two parameters; the other passes
 * them as a JSON array. Upload keys are gathered into a sorted set, so the check does not depend
 * on which upload's callback comes first.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest extends RouterCallbackBase {

    @Test
    public void archivesAreUploadedPulledAndDeletedByKey() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        act(7164, "slot1", "{\"coins\":5}", "");
        act(7164, "", "", "[\"slot2\",\"{\\\"stage\\\":2}\"]");
        Set<String> uploaded = new TreeSet<>();
        for (int n = 0; n < 2; n++) {
            JSONObject up = callback("49");
            assertEquals("upload cloud archive success", up.getString("msg"));
            assertEquals(1, up.getInt("code"));
            uploaded.add(up.getString("key"));
        }
        assertEquals("[slot1, slot2]", uploaded.toString());

        act(7165, "slot1", "", "");
        JSONObject pulled = callback("50");
        assertEquals("get cloud archive success", pulled.getString("msg"));
        assertEquals("slot1", pulled.getString("key"));
        assertEquals(1, pulled.getInt("code"));

        act(7166, "", "", "[\"slot1\"]");
        JSONObject deleted = callback("51");
        assertEquals("delete cloud archive success", deleted.getString("msg"));
        assertEquals("slot1", deleted.getString("keys"));
        // After the delete, pulling slot1 (passed here as a JSON array) reports success with empty
        // data, while slot2 is still returned.
        act(7165, "", "", "[\"slot1\"]");
        assertEquals("get cloud archive success,data empty", callback("50").getString("msg"));
        act(7165, "slot2", "", "");
        assertEquals("get cloud archive success", callback("50").getString("msg"));
    }
}
