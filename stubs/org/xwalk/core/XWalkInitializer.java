/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served and has no runtime for the JVM:
 * initialization always fails, as it does on a device without the Crosswalk runtime.
 */
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {
    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;
    private boolean cancelled;

    public XWalkInitializer(XWalkInitListener listener, Context context) {
        this.listener = listener;
    }

    /** Reports started, then cancelled if cancelInit was called meanwhile, else failed. */
    public void initAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onXWalkInitStarted();
            if (cancelled) listener.onXWalkInitCancelled();
            else listener.onXWalkInitFailed();
        });
    }

    public void cancelInit() {
        cancelled = true;
    }
}
