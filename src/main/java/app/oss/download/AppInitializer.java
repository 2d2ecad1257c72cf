package app.oss.download;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garvebex.huohua.App;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Starts the third-party services once the user has agreed to the privacy terms: at App start when
 * agreed earlier, else from MainActivity after the consent dialog.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private static boolean initialized;

    private AppInitializer() {
    }

    public void initialize() {
        if (UserSession.isPrivacyAgreed()) {
            initialize(App.getAppContext());
        }
    }

    /** Registers for push; the device token it gets is stored for the uploads that send it. */
    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                UserSession.saveDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.error("com.garvebex.huohua", "push register failed", code, message);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
