/*
 * Writes to logcat through Log.println, with a priority set by the method called. The many entry
 * points are aliases over write, grouped into debug, info and error levels. All output is dropped
 * while the static enabled flag is false, which is its default.
 */
package app.oss.download;

import android.util.Log;

/** The app's logcat logger; quiet unless enabled (App enables it in debug mode). */
public final class Logger {
    private static boolean enabled;

    private Logger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    private static void write(int priority, String tag, Object... parts) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Parts are joined with single spaces and turned into text by append, so a null part
            // prints as null. For example, ("compress", "x") gives "compress x".
            sb.append(sb.length() == 0 ? "" : " ").append(part);
        }
        Log.println(priority, tag, sb.toString());
    }

    public static void log(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logEvent(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void logMessage(String message) {
        write(Log.INFO, "com.garvebex.huohua", message);
    }

    public static void e(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }
}
