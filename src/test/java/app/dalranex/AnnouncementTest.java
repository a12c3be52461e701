/*
 * Checks announcements against the test server and a raw socket. The image of a set announcement
 * is cached in the external files folder at start. An empty list reaches the caller as error "-10"
 * with "no announcement". An image download that breaks off ends with "-1" and leaves no file
 * behind. setAnnouncements sets the list that the server then answers with.
 */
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
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.announcement.AnnouncementLoader;
import app.announcement.ResultCallback;
import testsupport.ServerTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest extends ServerTest {

    /**
     * Posts the JSON list to the server's announcement set path; any answer other than 200 fails
     * the test at once.
     */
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
        // imgUrl points back at the server's /adimage, so the test can fetch the same bytes to
        // compare against the cached file.
        setAnnouncements("[{\"id\":\"a1\",\"imgUrl\":\"" + server.getUrl() + "/adimage\"}]");
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        byte[] png;
        try (InputStream in = new URL(server.getUrl() + "/adimage").openStream()) {
            png = in.readAllBytes();
        }
        File cached = new File(activity.getExternalFilesDir(null), "adimage.png");
        // The wait ends once the file reaches the full length, and only then are the contents
        // compared.
        waitFor("the cached announcement image", () -> cached.length() == png.length);
        assertArrayEquals(png, Files.readAllBytes(cached.toPath()));

        setAnnouncements("[]");
        // Arrays let the anonymous callbacks write results that the wait can read; failure[0]
        // stays null until an answer comes.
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

    @Test
    public void anImageWhoseDownloadBreaksOffIsNotKeptAsCached() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below then reads back.
        ServerSocket socket = new ServerSocket(0);
        Thread answerer = new Thread(() -> {
            try (Socket client = socket.accept()) {
                client.getInputStream().read(new byte[4096]);
                // Chunk size 1388 is hex for 5000 bytes, but only seven follow before the socket
                // closes, so the download breaks off midway.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1388\r\npartial".getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A daemon thread cannot keep the JVM alive if no client ever connects.
        answerer.setDaemon(true);
        answerer.start();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String[] result = new String[1];
        AnnouncementLoader.loadImage(activity, "http://127.0.0.1:" + socket.getLocalPort() + "/broken.png", "name", new ResultCallback<String>() {
            @Override
            public void onSuccess(String imageName) {
                result[0] = "success";
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                result[0] = errCode;
            }
        });
        waitFor("the broken download's answer", () -> result[0] != null);
        // The listening socket is closed only after the answer arrives, since the loader needs it
        // until then.
        socket.close();
        assertEquals("-1", result[0]);
        // The file checked is named after the URL's broken.png, and it must be absent after the
        // failed download.
        assertFalse("a partial image is left as cached", new File(activity.getExternalFilesDir(null), "broken.png").exists());
    }
}
