/*
 * Classic Bluetooth for the game: one serial (RFCOMM, SPP) link to a device. createConnect turns
 * Bluetooth on when it is off (asking the user), asks for the scan and connect permissions where
 * the system wants them, and starts to collect devices: the bonded ones, then each one that a scan
 * finds. getConnectionDevices lists them as a JSON array of {"name","address"}, in the order that
 * connect(index) takes. connect opens the link on a worker thread; sendMessage writes bytes to it,
 * getMessage reads the bytes that have arrived (at most len of them when len > 0), without waiting.
 * getName is this device's Bluetooth name.
 */
package features;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothManager {
    private static final String TAG = "BluetoothManager";
    /**
     * The well-known Serial Port Profile service UUID, used to open the RFCOMM socket in connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Collected devices in the order found; a device's position here is the index that connect
     * takes. Every read and write holds the class lock.
     */
    private static final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * The app context the ACTION_FOUND receiver is registered on; createConnect adds a new
     * receiver only when the current app context differs from it.
     */
    private static Context receiverContext;
    /**
     * Volatile because the connect thread publishes it while sendMessage and getMessage read it
     * from other threads; null means no open link.
     */
    private static volatile BluetoothSocket socket;

    private static BluetoothAdapter adapter() {
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) UserApp.curApp().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private static synchronized void addDevice(BluetoothDevice device) {
        // The contains check keeps a device that is both bonded and found by a scan, or found
        // twice, at a single index.
        if (device != null && !devices.contains(device)) {
            devices.add(device);
        }
    }

    public static void createConnect() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            LogUtils.e(TAG, "createConnect: no Bluetooth on this device");
            return;
        }
        Context context = UserAppHelper.getInstance().getAppContext();
        // From Android 12 the scan and connect permissions are granted at run time. The request
        // (code 7154) is not awaited, so this call carries on and may hit the SecurityException
        // caught below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context instanceof Activity
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, 7154);
        }
        // The enable prompt is not awaited either; the rest of this call runs while it is shown.
        if (!adapter.isEnabled() && context instanceof Activity) {
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        // On a new app context the list is cleared before the receiver is added, so indexes start
        // over with the bonded devices.
        if (receiverContext != UserApp.curApp()) {
            receiverContext = UserApp.curApp();
            synchronized (BluetoothManager.class) {
                devices.clear();
            }
            receiverContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                }
            }, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
        try {
            // Bonded devices are added on each call; duplicates are skipped, so calling again
            // keeps the existing indexes.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addDevice(device);
            }
        } catch (SecurityException e) {
            LogUtils.e(TAG, "createConnect: " + e);
        }
    }

    public static synchronized String getConnectionDevices() {
        JSONArray array = new JSONArray();
        try {
            // A failure at any device ends the loop, and the array keeps the entries built before
            // it. A null name leaves out the name key, since JSONObject.put removes a key given
            // null.
            for (BluetoothDevice device : devices) {
                array.put(new JSONObject().put("name", device.getName()).put("address", device.getAddress()));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getConnectionDevices: " + e);
        }
        return array.toString();
    }

    /**
     * Found devices reach the list only through the receiver that createConnect registers, so
     * createConnect has to run first.
     */
    public static void scanDevices() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) {
            try {
                adapter.startDiscovery();
            } catch (SecurityException e) {
                LogUtils.e(TAG, "scanDevices: " + e);
            }
        }
    }

    public static void cancelScan() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException e) {
                LogUtils.e(TAG, "cancelScan: " + e);
            }
        }
    }

    public static void connect(int index) {
        final BluetoothDevice device;
        synchronized (BluetoothManager.class) {
            // Example: with two devices listed, connect(2) or connect(-1) logs and returns without
            // touching the current link.
            if (index < 0 || index >= devices.size()) {
                LogUtils.e(TAG, "connect: no device at " + index);
                return;
            }
            device = devices.get(index);
        }
        // The old link is closed and the scan stopped before the new attempt; until it succeeds
        // socket stays null and sendMessage returns false.
        disconnect();
        cancelScan();
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // connect blocks until the link is up or fails, which is why it runs on its own
                // thread; socket is set only after success.
                s.connect();
                socket = s;
            } catch (IOException | SecurityException e) {
                LogUtils.e(TAG, "connect failed: " + e);
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "common-BluetoothConnect").start();
    }

    /**
     * Returns false when no link is open or the write fails; true means the bytes were written and
     * flushed.
     */
    public static boolean sendMessage(byte[] data) {
        BluetoothSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "sendMessage: " + e);
            return false;
        }
    }

    public static byte[] getMessage(int len) {
        BluetoothSocket s = socket;
        if (s == null) {
            return new byte[0];
        }
        try {
            InputStream in = s.getInputStream();
            // Sizing by available() keeps the call from waiting. Example: with 10 bytes waiting,
            // len 4 reads at most 4 and len 0 reads all 10.
            int count = in.available();
            if (len > 0) {
                count = Math.min(count, len);
            }
            byte[] data = new byte[count];
            int read = count == 0 ? 0 : in.read(data, 0, count);
            // read may return fewer bytes than asked, so the array is cut to the count actually
            // read.
            return read <= 0 ? new byte[0] : Arrays.copyOf(data, read);
        } catch (IOException e) {
            LogUtils.e(TAG, "getMessage: " + e);
            return new byte[0];
        }
    }

    public static void disconnect() {
        BluetoothSocket s = socket;
        // The field is cleared before closing so no other thread picks up a socket that is being
        // closed.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "disconnect: " + e);
            }
        }
    }

    public static String getName() {
        BluetoothAdapter adapter = adapter();
        try {
            // Empty string when there is no adapter, no name, or the connect permission is
            // missing.
            return adapter == null || adapter.getName() == null ? "" : adapter.getName();
        } catch (SecurityException e) {
            return "";
        }
    }
}
