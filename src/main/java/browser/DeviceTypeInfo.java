/*
 * The kind of device by its screen: "pad" for a large or extra-large screen layout, else "phone".
 */
package browser;

import android.content.res.Configuration;

import com.common.common.UserApp;

public class DeviceTypeInfo {

    public static String getDeviceType() {
        int size = UserApp.curApp().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
