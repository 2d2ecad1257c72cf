/*
 * Runnable that builds the shared CookieManager cookie data from the stored cookie text when that
 * text is non-empty, and logs and swallows any exception.
 */
package app.oss.download;

import android.text.TextUtils;

import anet.channel.util.ALog;

/**
 * 初始化Cookie
 */
final class CookieInitTask implements Runnable {

    @Override
    public void run() {
        try {
            // Null or empty text leaves cookieData unchanged.
            if (!TextUtils.isEmpty(CookieManager.getCookieText())) {
                CookieManager.cookieData = new CookieManager.CookieData(CookieManager.getCookieText());
            }
        } catch (Exception e) {
            ALog.e("anet.CookieManager", "", null, e, new Object[0]);
        }
    }
}
