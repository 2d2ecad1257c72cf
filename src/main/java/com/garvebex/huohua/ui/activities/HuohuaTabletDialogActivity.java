/*
 * Shrinks the window's content view to a fixed fraction of the screen right after the base
 * onCreate.
 */
package com.garvebex.huohua.ui.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.oss.download.ToastHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HuohuaTabletDialogActivity extends HuohuaBaseActivity {
    @NotNull
    public Map<Integer, View> viewCache3;

    private final void resizeToTablet() {
        View content = this.findViewById(16908290);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        Point size = ToastHelper.getScreenSize(this);
        // Width is 0.703125 of the screen width and height is 0.78125 of the screen height. A
        // 2048x1536 screen gives 1440x1200, and the cast truncates any fraction.
        layoutParams.width = (int)((float)size.x * 0.703125F);
        layoutParams.height = (int)((float)size.y * 0.78125F);
        content.setLayoutParams(layoutParams);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resizeToTablet();
    }

    public HuohuaTabletDialogActivity() {
        this.viewCache3 = new LinkedHashMap<>();
    }
}
