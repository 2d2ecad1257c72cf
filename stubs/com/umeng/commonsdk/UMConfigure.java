/*
 * Stand-in for Umeng common (com.umeng.umsdk:common), whose served classes fail the JVM's
 * bytecode verifier (class version 51 without stack maps): there is no Umeng service here, and
 * pre-initialization, like the real one, sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
