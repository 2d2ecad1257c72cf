/*
 * Stand-in for Umeng push (com.umeng.umsdk:push), whose served classes fail the JVM's bytecode
 * verifier: there is no push service here, so an app start reports to no one and the device token is a local one.
 */
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    private Context context;

    public static PushAgent getInstance(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Registers this device; its token is derived from the device's Android id, as no push service exists here. */
    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess("local-" + (androidId != null ? androidId : "device"));
    }

    public void onAppStart() {
    }
}
