/*
 * Stand-in for anet.channel (Umeng push's network library, not on the build with push): its log,
 * to Android's Log.
 */
package anet.channel.util;

import android.util.Log;

public class ALog {
    public static void e(String tag, String msg, String seq, Throwable e, Object... params) {
        Log.e(tag, msg, e);
    }
}
