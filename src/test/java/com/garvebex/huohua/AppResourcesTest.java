/*
 * Checks under Robolectric that the application object is the app's own App class. It also checks
 * that pinned numeric resource ids still name the expected layout, view id, anim and colour
 * entries, so a shift in resource numbering fails here.
 */
package com.garvebex.huohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appComesFromTheManifestAndPinnedNumbersFindTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Resources res = app.getResources();
        assertEquals("activity_webview", res.getResourceEntryName(2131493176));
        assertEquals("webView", res.getResourceEntryName(0x7f090473));
        assertEquals("layout", res.getResourceTypeName(2131493176));
        // anim keeps its 0x7f01 numbers although aapt1 puts attr first
        assertEquals("anim", res.getResourceTypeName(2130771982));
        // The anim id is checked by loading it as well as by its type, so the number must point at
        // a translate animation.
        assertTrue(AnimationUtils.loadAnimation(app, 2130771980) instanceof TranslateAnimation);
        // The colour is compared as a full ARGB int, alpha included.
        assertEquals(0xFFFF6A2C, res.getColor(2131099825));
    }
}
