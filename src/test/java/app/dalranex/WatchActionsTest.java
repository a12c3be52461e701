/*
 * Drives the watch actions 7192 to 7197 through the router and checks their answer callbacks, with
 * messages and files coming back as callbacks 108 and 109. Each check takes the oldest pending
 * callback of its own command, so the order of callbacks across different commands does not
 * matter.
 */
package app.dalranex;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WatchActionsTest extends RouterCallbackBase {

    private static int code(String cmd) throws Exception {
        return callback(cmd).getInt("code");
    }

    @Test
    public void messagesAndFilesGoToTheWatchAndComeBack() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Before 7193 and 7192 have run, a message answers code 0 on callback 111.
        act(7194, "hi", "", "");
        assertEquals(0, code("111"));

        act(7193, "", "", "");
        act(7192, "", "", "");
        assertEquals(1, callback("107").getInt("state"));
        act(7194, "", "", "[\"hi\"]");
        assertEquals(1, code("111"));
        assertEquals("hi", callback("108").getString("msg"));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A 40000-byte file filled with 7s; after 7195, callback 109 names a copy in a folder
        // called received with identical bytes.
        byte[] data = new byte[40000];
        Arrays.fill(data, (byte) 7);
        File save = new File(dir, "save.dat");
        Files.write(save.toPath(), data);
        act(7195, save.getAbsolutePath(), "", "");
        assertEquals(1, code("112"));
        File back = new File(callback("109").getString("filePath"));
        assertEquals("received", back.getParentFile().getName());
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        // On this file, 7196 reports progress 100 on callback 113 and 7197 answers code 0.
        act(7196, save.getAbsolutePath(), "", "");
        assertEquals(100, callback("113").getInt("progress"));
        act(7197, save.getAbsolutePath(), "", "");
        assertEquals(0, code("114"));

        File big = new File(dir, "big.dat");
        // A 1 MiB file (1 << 20 = 1048576 bytes) flips both codes: 114 answers 1 and 112 answers
        // 0.
        Files.write(big.toPath(), new byte[1 << 20]);
        act(7195, big.getAbsolutePath(), "", "");
        act(7197, big.getAbsolutePath(), "", "");
        assertEquals(1, code("114"));
        assertEquals(0, code("112"));
    }
}
