/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served: an image given by URL,
 * fetched by no one here.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
