package app.oss.download;

import com.garvebex.huohua.App;

/** The device's current connection kind, as NetworkUtils numbers it. */
public final class NetworkInfo {
    private NetworkInfo() {
    }

    public static Integer getNetworkType() {
        return NetworkUtils.getNetworkType(App.getAppContext());
    }
}
