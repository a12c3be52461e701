/*
 * Checks the asset-pack actions against a folder of packs named by assetpacks.dir. They cover
 * size, path, delivery with progress 76 and done 77, a repeat delivery, and failure 78 for an
 * unknown pack.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssetPackActionsTest extends RouterCallbackBase {
    @Rule
    public TemporaryFolder play = new TemporaryFolder();

    @Test
    public void aPackIsDeliveredWithProgressAndAMissingOneFails() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        File pack = play.newFolder("level1");
        // A single 100000-byte file makes the pack's size 100000; before delivery, 7184 reports it
        // and 7183 gives no path.
        Files.write(new File(pack, "map.bin").toPath(), new byte[100000]);
        System.setProperty("assetpacks.dir", play.getRoot().getAbsolutePath());
        assertEquals("100000", act(7184, "level1", "", ""));
        assertEquals("", act(7183, "level1", "", ""));

        act(7182, "level1", "", "");
        JSONObject progress = callback("76");
        assertEquals("level1", progress.getString("moduleName"));
        assertEquals(100000, progress.getLong("totalSize"));
        // The first progress callback reports 65536 of the 100000 bytes done.
        assertEquals(65536, progress.getLong("downloadSize"));
        JSONObject done = callback("77");
        String path = done.getString("assetPath");
        assertEquals(100000, new File(path, "map.bin").length());
        // After delivery 7183 gives the delivered path, and 7185 gives the size.
        assertEquals(path, act(7183, "level1", "", ""));
        assertEquals("100000", act(7185, "level1", "", ""));
        // The pack name can also come from the JSON array; a second delivery answers with the same
        // path.
        act(7182, "", "", "[\"level1\"]");
        assertEquals(path, callback("77").getString("assetPath"));

        act(7182, "nope", "", "");
        JSONObject failed = callback("78");
        assertEquals("nope", failed.getString("moduleName"));
        // An unknown pack fails with errorCode -2.
        assertEquals(-2, failed.getInt("errorCode"));
    }
}
