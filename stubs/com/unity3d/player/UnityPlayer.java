/*
 * Stand-in for the Unity player, which is not served and whose engine is native: a plain view in
 * place of the rendered scene, and the activity the engine calls back into.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }
}
