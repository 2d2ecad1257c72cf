/*
 * Bottom popup with a fading dim background, adding no behaviour beyond SlideBottomPopupWindow.
 */
package com.garvebex.huohua.ui.popupwindow;

import android.content.Context;
import android.view.View;

public class AvatarMobilePopup extends SlideBottomPopupWindow {
    public AvatarMobilePopup(Context context, View backgroundView) {
        super(context, backgroundView);
    }
}
