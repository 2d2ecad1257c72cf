/*
 * The device's connection, a stand-in: Wi-Fi, mobile data (4G, what the start command's device
 * has) or none. It sets what ConnectivityManager answers (the active network, its NetworkInfo with
 * type and state, its NetworkCapabilities), then tells the app as a device does: the connectivity
 * broadcast and the registered network callbacks. The machine's own network stays as it is.
 */
package launcher.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

public final class Network {
    private Network() {
    }

    /** Connects the device by kind: wifi, mobile or none; returns what the app now reads. */
    public static String set(Context context, String kind) {
        int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : kind.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1;
        if (type < 0 && !kind.equals("none")) throw new IllegalArgumentException("network wifi|mobile|none, not " + kind);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = Shadows.shadowOf(cm);
        android.net.Network old = cm.getActiveNetwork();
        shadow.setActiveNetworkInfo(type < 0 ? null : info(type, true));
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            if (t != type) shadow.setNetworkInfo(t, info(t, false));
        }
        android.net.Network now = cm.getActiveNetwork();
        NetworkCapabilities caps = null;
        if (now != null) {
            caps = ShadowNetworkCapabilities.newInstance();
            ShadowNetworkCapabilities c = Shadows.shadowOf(caps);
            c.addTransportType(type == ConnectivityManager.TYPE_WIFI ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
            c.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            c.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            if (type == ConnectivityManager.TYPE_WIFI) c.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
            shadow.setNetworkCapabilities(now, caps);
        }
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            if (old != null && !old.equals(now)) callback.onLost(old);
            if (now != null) {
                callback.onAvailable(now);
                callback.onCapabilitiesChanged(now, caps);
            }
        }
        Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, now == null);
        if (type >= 0) changed.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type);
        context.sendBroadcast(changed);
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active == null ? "none (no active network)" : kind + " (active network type " + active.getType() + ", subtype "
                + active.getSubtype() + ", " + active.getState() + ", capabilities " + caps + ")";
    }

    private static NetworkInfo info(int type, boolean connected) {
        int subtype = type == ConnectivityManager.TYPE_MOBILE ? TelephonyManager.NETWORK_TYPE_LTE : 0;
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
