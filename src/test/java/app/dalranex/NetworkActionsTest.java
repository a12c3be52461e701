package app.dalranex;

import android.content.Context;
import android.net.ConnectivityManager;

import com.common.game.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkActionsTest extends RouterCallbackBase {

    @Test
    public void localIpIpLocationAndConnectivity() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String ip = act(6030, "", "", "");
        // "" only where this machine has no network besides loopback
        if (!ip.isEmpty()) {
            InetAddress address = InetAddress.getByName(ip);
            assertTrue(ip, address instanceof Inet4Address && !address.isLoopbackAddress()
                    && NetworkInterface.getByInetAddress(address) != null);
        }

        // the stand-in would place this machine in the JVM's country
        System.clearProperty("user.country");
        assertEquals("", act(6032, "", "", ""));
        JSONObject failed = callback("62");
        assertEquals("0", failed.getString("code"));
        assertEquals("no location for 127.0.0.1", failed.getString("msg"));
        // Posting to /iplocation registers a country for the address, so the next lookup succeeds.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getUrl() + "/iplocation").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"ip\":\"127.0.0.1\",\"country\":\"CN\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The server must accept the record before the lookup is tried again.
        assertEquals(200, post.getResponseCode());
        act(6032, "", "", "");
        JSONObject located = callback("62");
        assertEquals("1", located.getString("code"));
        assertEquals("CN", located.getString("msg"));

        assertEquals("1", act(6034, "", "", ""));
        assertEquals("1", act(6035, "", "", ""));
        // Robolectric's default active network is a connected mobile one, hence MOBILE and 1 for
        // both checks.
        assertEquals("MOBILE", act(6036, "", "", ""));
        // A null active network info is how a missing connection looks to these actions.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("0", act(6034, "", "", ""));
        assertEquals("0", act(6035, "", "", ""));
        assertEquals("", act(6036, "", "", ""));
    }
}
