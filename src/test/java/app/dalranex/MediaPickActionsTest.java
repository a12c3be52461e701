/*
 * Checks the router's media actions on a started game through Robolectric's content-resolver and
 * activity-result shadows. Action 6069 copies a cache file into the gallery under DCIM and reports
 * its status on callback 40. Actions 6070 (camera) and 6071 (picker) write each OK result into the
 * cache directory and send its path on callback 43. Action 6072 opens a document chooser whose
 * copied result comes back on callback 81.
 */
package app.dalranex;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import engine.GameEngine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPickActionsTest extends RouterCallbackBase {

    @Test
    public void filesGoToTheGalleryAndPickedImagesAndFilesReachTheGameAsCachePaths() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity shadow = shadowOf(activity);
        byte[] bytes = {1, 2, 3, 4};

        File png = new File(activity.getCacheDir(), "shot.png");
        Files.write(png.toPath(), bytes);
        ByteArrayOutputStream dcim = new ByteArrayOutputStream();
        // The first insert into the media store yields id 1, so this stream catches the bytes
        // written for the gallery copy.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), dcim);
        // The path is given here as the first string argument and below inside the JSON array;
        // either way 6069 answers empty and reports through callback 40.
        assertEquals("", act(6069, png.getPath(), "", ""));
        assertEquals(1, callback("40").getInt("status"));
        assertArrayEquals(bytes, dcim.toByteArray());
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // A file that does not exist gives status 0 rather than an exception.
        act(6069, "", "", "[\"" + new File(activity.getCacheDir(), "none.png") + "\"]");
        assertEquals(0, callback("40").getInt("status"));

        act(6070, "", "", "");
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(7160, r.requestCode);
        // The camera result carries a small bitmap in the data extra, and the action saves it to a
        // camera_ file in the cache.
        shadow.receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File photo = new File(callback("43").getString("path"));
        assertEquals(activity.getCacheDir(), photo.getParentFile());
        assertTrue(photo.getName().startsWith("camera_") && photo.length() > 0);

        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        act(6071, "", "", "");
        r = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(7161, r.requestCode);
        shadow.receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The copy is named after the last segment of the picked URI, here 42.
        assertArrayEquals(bytes, Files.readAllBytes(new File(activity.getCacheDir(), "42").toPath()));
        assertEquals(new File(activity.getCacheDir(), "42").getPath(), callback("43").getString("path"));
        act(6071, "", "", "");
        r = shadow.getNextStartedActivityForResult();
        // A cancelled pick with no data must send nothing, so after idling no callback 43 may be
        // in the received log.
        shadow.receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GameEngine.received.stream().anyMatch(l -> l.startsWith("callback 43 ")));

        Uri save = Uri.parse("content://x/document/save.txt");
        shadowOf(app.getContentResolver()).registerInputStream(save, new ByteArrayInputStream(bytes));
        // The extension txt becomes the text/plain type on the chooser intent.
        act(6072, "txt", "", "");
        r = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals("text/plain", r.intent.getType());
        shadow.receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(save));
        // A document result is also copied under its last path segment, save.txt.
        assertEquals(new File(activity.getCacheDir(), "save.txt").getPath(), callback("81").getString("path"));
    }
}
