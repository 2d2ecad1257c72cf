/*
 * Stand-in for Umeng analytics (com.umeng.umsdk:common), whose served classes fail the JVM's
 * bytecode verifier: there is no analytics service to report to, so page and event calls are
 * accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
