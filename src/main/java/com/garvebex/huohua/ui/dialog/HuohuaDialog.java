package com.garvebex.huohua.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garvebex.huohua.R;

/** Base of the app's dialogs: no title, transparent window, the layouts draw their own card. */
public class HuohuaDialog extends Dialog {

    public HuohuaDialog(Context context) {
        super(context, R.style.HuohuaDialog);
    }
}
