/*
 * Stand-in for anet.channel (Umeng push's network library, not on the build with push): a missing-
 * cookie report.
 */
package anet.channel.statist;

public class CookieMonitorStat {
    public final String url;
    public String cookieName;
    public String cookieText;
    public String setCookie;
    public int missType;

    public CookieMonitorStat(String url) {
        this.url = url;
    }
}
