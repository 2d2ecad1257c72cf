/*
 * Stand-in for Umeng push (com.umeng.umsdk:push), whose served classes fail the JVM's bytecode
 * verifier: there is no push service here, so an app start reports to no one.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void onAppStart() {
    }
}
