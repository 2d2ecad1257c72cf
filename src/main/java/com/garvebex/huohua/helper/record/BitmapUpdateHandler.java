/*
 * Handler that, for any message, pushes the display view's current bitmap back through
 * ActivityViewBridge; the message's what and obj are never read.
 */
package com.garvebex.huohua.helper.record;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapUpdateHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // Skips the update when no bitmap is available yet.
        Bitmap bitmap = ActivityViewBridge.getVirtualDisplayView(null).getBitmap();
        if (bitmap == null) {
            return;
        }
        ActivityViewBridge.updateBitmap(null, bitmap);
    }

}
