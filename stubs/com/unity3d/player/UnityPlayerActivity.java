/*
 * Stand-in for the Unity player, which is not served and whose engine is native: an activity
 * showing the plain player view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new UnityPlayer(this));
    }

    @Override
    protected void onDestroy() {
        if (UnityPlayer.currentActivity == this) UnityPlayer.currentActivity = null;
        super.onDestroy();
    }
}
