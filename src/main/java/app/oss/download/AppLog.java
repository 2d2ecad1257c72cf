/*
 * Static wrappers over android.util.Log, one per priority; the private constructor keeps the class
 * from being instantiated.
 */
package app.oss.download;

import android.util.Log;

/** Logcat at each priority, as AppLogger writes it. */
public final class AppLog {
    private AppLog() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", while the other methods pass
        // msg to Log as given.
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void assertLog(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
