/*
 * Hosts a sliding bottom share dialog for the Share item in the share intent extra, and finishes
 * itself whenever that dialog is dismissed. A second dialog is shown when a permission request
 * with code 1 comes back granted. Results from other apps are forwarded to the share SDK before
 * the activity closes.
 */
package com.garvebex.huohua.ui.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.socialize.UMShareAPI;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuoHuaShareSlideBottomDialog;
import com.garvebex.huohua.R;

import app.oss.download.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareMobileActivity extends HuohuaBaseActivity {
    /**
     * Compared against the request code of incoming permission results; only a code of 1 leads to
     * a new dialog.
     */
    private int requestCode = 1;

    @Nullable
    private Share share;

    /**
     * Closing the dialog closes this host activity, which sets no content view of its own.
     */
    private static final void onDialogDismiss(ShareMobileActivity activity, DialogInterface dialogInterface) {
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // translucent status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // share may be null if the extra is absent, and it is passed to bindShare as is.
        share = getIntent().getParcelableExtra("share");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_bottom_dialog, null);
        HuoHuaShareSlideBottomDialog huoHuaShareSlideBottomDialog = new HuoHuaShareSlideBottomDialog(this, view);
        huoHuaShareSlideBottomDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(this, dialogInterface));
        huoHuaShareSlideBottomDialog.bindShare(share);
        huoHuaShareSlideBottomDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.log("com.garvebex.huohua.oss", String.valueOf(requestCode));
        // Proceeds only for request code 1 with at least one result whose first entry is 0, the
        // value of PackageManager.PERMISSION_GRANTED. The length check keeps an empty result
        // array, as after a cancelled request, from being indexed.
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_share_bottom_dialog, null);
            HuoHuaShareSlideBottomDialog huoHuaShareSlideBottomDialog = new HuoHuaShareSlideBottomDialog(this, view);
            huoHuaShareSlideBottomDialog.setOnDismissListener(dialogInterface -> onPermissionDialogDismiss(this, dialogInterface));
            huoHuaShareSlideBottomDialog.bindShare(share);
            huoHuaShareSlideBottomDialog.show();
        }
    }

    /**
     * As with onDialogDismiss, dismissing the post-permission dialog finishes the activity.
     */
    private static final void onPermissionDialogDismiss(ShareMobileActivity activity, DialogInterface dialogInterface) {
        activity.finish();
    }
}
