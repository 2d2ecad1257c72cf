/*
 * Stand-in for anet.channel (Umeng push's network library, not on the build with push): stats go
 * to Android's Log.
 */
package anet.channel.appmonitor;

import android.util.Log;

import anet.channel.statist.CookieMonitorStat;

public class AppMonitor {
    private static final AppMonitor instance = new AppMonitor();

    public static AppMonitor getInstance() {
        return instance;
    }

    public void commitStat(CookieMonitorStat stat) {
        Log.i("anet.AppMonitor", "cookie " + stat.cookieName + " missing (" + stat.missType + ") for " + stat.url);
    }
}
