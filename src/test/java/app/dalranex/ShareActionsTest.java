/*
 * Exercises the share actions on a set-up GameActivity and reads back what they started from
 * Robolectric's record of started activities. Each share goes out as a chooser wrapping the real
 * intent, which sharedIntent unwraps; the test checks a text share, a multi-image share whose
 * content URIs are read back through the resolver, a share that starts nothing, and a link share.
 * It then counts the reports sent to the game and checks the package name and file path answers.
 */
package app.dalranex;

import android.content.Intent;
import android.net.Uri;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import engine.GameEngine;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest extends ServerTest {

    /**
     * Takes the next started activity from the shadow and fails unless it is a chooser; the
     * EXTRA_INTENT extra holds the intent the chosen app receives.
     */
    private static Intent sharedIntent(ShadowActivity activity) {
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void sharesGoThroughTheSystemShareSheetAndAreReported() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        GameActHelper.callAction(7079, "", "", "[\"Hi\",\"Play with me\"]");
        Intent text = sharedIntent(shadow);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Hi", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play with me", text.getStringExtra(Intent.EXTRA_TEXT));

        File a = new File(activity.getCacheDir(), "a.png");
        File b = new File(activity.getCacheDir(), "b.png");
        File c = new File(activity.getCacheDir(), "c.png");
        for (File f : new File[]{a, b, c}) {
            // Each file holds its own name as UTF-8, so reading a shared URI back tells which file
            // it points to.
            Files.write(f.toPath(), f.getName().getBytes(StandardCharsets.UTF_8));
        }
        // Of the three files passed, a on its own and b and c in a list, the stream list holds a
        // and b in that order and leaves c out.
        GameActHelper.callAction(7076, "", "", "[2,\"T\",\"m\",\"" + a + "\",[\"" + b + "\",\"" + c + "\"],1]");
        Intent images = sharedIntent(shadow);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals("image/*", images.getType());
        // content uris of the app's file provider, which the receiving app reads the files through
        List<String> shared = new ArrayList<>();
        for (Uri uri : images.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class)) {
            assertEquals("content", uri.getScheme());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                shared.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(Arrays.asList("a.png", "b.png"), shared);

        GameActHelper.callAction(7080, "", "", "[\"T\",\"m\",\"\",\"\"]");
        // With empty fields after the title and message, this share starts no activity at all.
        assertNull(shadow.getNextStartedActivity());

        GameActHelper.callAction(7082, "", "", "[\"T\",\"Come play\",\"https://example.org/g\"]");
        assertEquals("Come play\nhttps://example.org/g", sharedIntent(shadow).getStringExtra(Intent.EXTRA_TEXT));
        // The count of 3 matches the three shares that did start an activity; the empty share
        // added no report.
        assertEquals(3, GameEngine.received.stream().filter("callback 84 {\"platType\":0}"::equals).count());

        // 7081 and 7084 both answer the package name, and 7085 answers the path of a non-empty
        // file.
        assertEquals("com.common.game", GameActHelper.callAction(7081, "", "", ""));
        assertEquals("com.common.game", GameActHelper.callAction(7084, "", "", ""));
        assertTrue(new File(GameActHelper.callAction(7085, "", "", "")).length() > 0);
    }
}
