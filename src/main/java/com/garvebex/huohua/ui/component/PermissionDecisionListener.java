package com.garvebex.huohua.ui.component;

import com.blankj.utilcode.util.PermissionUtils;

import app.oss.download.DialogButton;
import app.oss.download.DialogButtonListener;

class PermissionDecisionListener implements DialogButtonListener
{
    final ComponentPlayActivity activity;
    final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest;

    PermissionDecisionListener(final ComponentPlayActivity activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest)
    {
        this.activity = activity;
        this.shouldRequest = shouldRequest;
    }

    // 重新请求权限
    @Override
    public void onButtonClick(DialogButton o)
    {
        // NEGATIVE asks PermissionUtils to request again. Any other button gives up the request,
        // which reaches onDenied.
        if (o == DialogButton.NEGATIVE)
        {
            shouldRequest.again(true);
        }
        else
        {
            shouldRequest.again(false);
        }
    }
}
