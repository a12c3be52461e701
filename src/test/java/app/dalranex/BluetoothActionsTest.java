/*
 * Drives the game's Bluetooth actions against Robolectric's shadow adapter. The actions list
 * bonded and discovered devices as JSON, start and stop discovery, open a link, write and read
 * bytes, read the local name and close the link. Devices are set up on the shadows before any
 * action runs, and a discovery result is delivered by broadcasting ACTION_FOUND and idling the
 * main looper. The write action's answer tracks the link state: "" before the link exists, "1"
 * once it is up, and "" again after action 7162.
 */
package app.dalranex;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.game.GameActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActionsTest extends RouterCallbackBase {

    @Test
    public void foundDevicesAreListedAndTheLinkCarriesBytesBothWays() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("phone");
        BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bonded).setName("band");
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("watch");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));

        act(7154, "", "", "");
        act(7156, "", "", "");
        assertTrue(adapter.isDiscovering());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        shadowOf(Looper.getMainLooper()).idle();
        // Two entries come back, with the bonded device first and the discovered one second.
        JSONArray devices = new JSONArray(act(7155, "", "", ""));
        assertEquals(2, devices.length());
        assertEquals("band", devices.getJSONObject(0).getString("name"));
        assertEquals("66:77:88:99:AA:BB", devices.getJSONObject(1).getString("address"));
        act(7157, "", "", "");
        assertFalse(adapter.isDiscovering());

        // With no link, a non-empty write returns "" while an empty byte array returns "0".
        assertEquals("", act(7160, "", "", "[104,105]"));
        assertEquals("0", act(7160, "", "", "[]"));
        // The "1" passed here matches the found device's position in the list above, and the bytes
        // later arrive on that device's socket. waitFor is needed because the link comes up some
        // time after this call.
        act(7158, "1", "", "");
        waitFor("the link", () -> "1".equals(act(7160, "", "", "[104,105]")));
        // The shadow of the device's RFCOMM socket exposes the bytes the write action sent and
        // lets the test feed bytes for the read action to return.
        ShadowBluetoothSocket peer = Shadow.extract(found.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        InputStream sent = peer.getOutputStreamSink();
        assertEquals(104, sent.read());
        assertEquals(105, sent.read());
        peer.getInputStreamFeeder().write("pong".getBytes());
        // The read action takes a count: "2" returns the first two bytes, "po", and with "0" the
        // remaining "ng" comes back.
        assertEquals("po", act(7161, "2", "", ""));
        assertEquals("ng", act(7161, "0", "", ""));
        assertEquals("phone", act(7163, "", "", ""));

        act(7162, "", "", "");
        assertEquals("", act(7160, "", "", "[104,105]"));
    }
}
