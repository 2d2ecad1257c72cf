package com.garvebex.huohua.ui.popupwindow;

/**
 * Adds nothing; showing and dismissing dim the screen as in SlideBottomPopupWindow.
 */
public class AvatarMobilePopup extends SlideBottomPopupWindow {
    public AvatarMobilePopup() {
    }
}
