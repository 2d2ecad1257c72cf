package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/** Base of the dialogs that slide up from the bottom edge of the screen. */
public class HuoHuaSlideBottomDialog extends HuohuaDialog {

    public HuoHuaSlideBottomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
