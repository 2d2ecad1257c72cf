/*
 * Reads device identifiers and facts from system services, Build and /proc/cpuinfo. The IMEI and
 * MAC getters catch runtime errors and return an empty string instead of failing, and the CPU name
 * catches every exception. The two memory getters share one MemoryInfo query and report whole
 * megabytes.
 */
package app.oss.download;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvebex.huohua.App;

import java.io.BufferedReader;
import java.io.FileReader;

/** Device identifiers for the device upload and facts for the pages; empty where the system does not give them, memory in MB. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // A SecurityException thrown when the phone-state permission is missing is a
        // RuntimeException, so it lands in the catch and yields an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getImei();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or a null MAC both give an empty string.
            String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The processor's name from /proc/cpuinfo ("Hardware" or "model name"); empty when unknown. */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line starting with either key wins, and the result is the text after
                // its colon, trimmed: "Hardware : abc" gives "abc". A line with no colon has
                // indexOf -1, so the whole line comes back trimmed.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getCpu() {
        // The first supported ABI is the device's preferred one; an empty list gives an empty
        // string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getOs() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getTotalMemory(Context context) {
        // Bytes become whole megabytes by integer division: 3,221,225,472 bytes give 3072, and any
        // remainder is dropped.
        return memoryInfo(context).totalMem / (1024 * 1024);
    }

    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
