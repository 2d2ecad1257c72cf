/*
 * Reports whether the device has an active network that is connected or still connecting, queried
 * through the system connectivity service.
 */
package com.garvebex.huohua.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // No active network yields false, while a network still connecting already counts as
        // available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
