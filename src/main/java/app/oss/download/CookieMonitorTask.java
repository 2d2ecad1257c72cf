/*
 * Reports a missing cookie. The check runs when CookieManager holds a named cookie whose domain
 * matches the URL's host. If the supplied Cookie header is non-empty but lacks "name=" for that
 * cookie, a CookieMonitorStat with missType 1 is committed through AppMonitor. Exceptions raised
 * during the check are logged under "anet.CookieManager" and not rethrown.
 */
package app.oss.download;

import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.CookieMonitorStat;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import java.net.HttpCookie;

final class CookieMonitorTask implements Runnable {
    final String cookieHeader;
    final String url;

    CookieMonitorTask(String url, String cookieHeader) {
        this.url = url;
        this.cookieHeader = cookieHeader;
    }

    @Override // java.lang.Runnable
    public void run() {
        CookieMonitorStat cookieMonitorStat;
        if (CookieManager.cookie == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(CookieManager.cookie.name) && HttpCookie.domainMatches(CookieManager.cookie.domain, HttpUrl.parse(this.url).host())) {
                // Example for a cookie named "sid": the header "a=1; sid=2" contains "sid=" and
                // nothing is reported. The header "a=1" is reported, and an empty header is
                // skipped.
                if (!TextUtils.isEmpty(this.cookieHeader) && !this.cookieHeader.contains(CookieManager.cookie.name + "=")) {
                    cookieMonitorStat = new CookieMonitorStat(this.url);
                    cookieMonitorStat.cookieName = CookieManager.cookie.name;
                    cookieMonitorStat.cookieText = CookieManager.cookie.value;
                    cookieMonitorStat.setCookie = CookieManager.cookie.setCookie;
                    cookieMonitorStat.missType = 1;
                    AppMonitor.getInstance().commitStat(cookieMonitorStat);
                }
            }
        } catch (Exception e) {
            ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, e, new Object[0]);
        }
    }
}
