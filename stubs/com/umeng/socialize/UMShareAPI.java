/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served: no platform activity ever
 * answers, and the shares ShareAction made are kept, one "PLATFORM url" line each.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMShareAPI {
    public static final List<String> shared = new CopyOnWriteArrayList<>();
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
