/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served: device ids read from
 * Android itself.
 */
package com.umeng.socialize.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceConfig {
    /** Settings.Secure.ANDROID_ID, or where it is unset a UUID derived from the build fingerprint. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes()).toString();
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
