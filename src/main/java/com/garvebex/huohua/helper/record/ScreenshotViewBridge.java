/*
 * Three static methods that each take a bridge instance and, as written, throw a
 * NullPointerException through throw null.
 */
package com.garvebex.huohua.helper.record;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;

/**
 * Usable only on API 21 (Lollipop) and above.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenshotViewBridge {
    static Activity getActivity(ScreenshotViewBridge bridge) {
        throw null;
    }

    static MicrolectureVirtualDisplayView getVirtualDisplayView(ScreenshotViewBridge bridge) {
        throw null;
    }

    static void updateBitmap(ScreenshotViewBridge bridge, Bitmap bmp) {
        throw null;
    }
}
