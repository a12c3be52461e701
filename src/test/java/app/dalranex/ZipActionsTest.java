package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZipActionsTest extends RouterCallbackBase {

    @Test
    public void zipsAreUnzippedIntoTheGivenFolder() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(server.getUrl() + "/zip/" + RuntimeEnvironment.getApplication().getPackageName() + "/",
                act(7068, "", "", ""));

        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "level.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("maps/one.txt"));
            out.write("map one".getBytes(StandardCharsets.UTF_8));
        }
        File first = new File(dir, "first");
        act(7069, zip.getPath(), first.getPath(), "");
        JSONObject done = callback("90");
        assertEquals(0, done.getInt("code"));
        assertEquals(first.getPath(), done.getString("info"));
        assertEquals("map one", new String(Files.readAllBytes(new File(first, "maps/one.txt").toPath()),
                StandardCharsets.UTF_8));

        File second = new File(dir, "second");
        act(7070, "", "", new JSONArray().put(zip.getPath()).put(second.getPath()).put("m1").toString());
        JSONObject marked = callback("90");
        assertEquals("m1", marked.getString("mark"));
        assertEquals(second.getPath(), marked.getString("info"));
        assertTrue(new File(second, "maps/one.txt").isFile());

        act(7070, "", "", new JSONArray().put(new File(dir, "none.zip").getPath()).put(second.getPath())
                .put("m2").toString());
        JSONObject missing = callback("90");
        assertEquals(1, missing.getInt("code"));
        assertEquals("m2", missing.getString("mark"));
    }
}
