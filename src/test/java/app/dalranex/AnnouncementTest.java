package app.dalranex;

import android.app.Activity;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.announcement.AnnouncementLoader;
import app.announcement.ResultCallback;
import testsupport.ServerTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest extends ServerTest {

    private static void setAnnouncements(String json) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + "/AnnouncementServ/announcement/set").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void theAnnouncementImageIsCachedAtStartAndAnErrorCodeReachesTheCaller() throws Exception {
        setAnnouncements("[{\"id\":\"a1\",\"imgUrl\":\"" + server.getUrl() + "/adimage\"}]");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        byte[] png;
        try (InputStream in = new URL(server.getUrl() + "/adimage").openStream()) {
            png = in.readAllBytes();
        }
        File cached = new File(activity.getExternalFilesDir(null), "adimage.png");
        waitFor("the cached announcement image", () -> cached.length() == png.length);
        assertArrayEquals(png, Files.readAllBytes(cached.toPath()));

        setAnnouncements("[]");
        String[] failure = new String[2];
        AnnouncementLoader.requestAnnouncement(activity, new ResultCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                failure[0] = "success";
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                failure[0] = errCode;
                failure[1] = errMsg;
            }
        });
        waitFor("the announcement answer", () -> failure[0] != null);
        assertEquals(Arrays.asList("-10", "no announcement"), Arrays.asList(failure));
    }
}
