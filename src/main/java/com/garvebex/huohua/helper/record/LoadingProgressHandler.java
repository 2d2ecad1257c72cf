/*
 * Drives a loading dialog from message codes on this handler's looper thread: 0 creates and shows
 * it, 1 sets progress from msg.obj, 2 dismisses it and runs errorCallback, 3 dismisses it and runs
 * successCallback. Code 0 must come first, since loadingDialog is null until then.
 */
package com.garvebex.huohua.helper.record;

import android.os.Handler;
import android.os.Message;

import com.garvebex.huohua.ui.dialog.HuohuaLoadingDialog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

class LoadingProgressHandler extends Handler {
    HuohuaLoadingDialog loadingDialog;
    Action successCallback;
    Consumer errorCallback;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each code 0 creates a new dialog and replaces the reference without dismissing the
            // old one.
            case 0: {
                // show loading
                loadingDialog = new HuohuaLoadingDialog(ActivityViewBridge.getActivity(null));
                loadingDialog.show();
                break;
            }
            // msg.obj must hold an Integer, or the cast throws ClassCastException.
            case 1: {
                // update progress
                loadingDialog.setProgress((Integer) msg.obj);
                break;
            }
            case 2: {
                // error occured
                loadingDialog.dismiss();
                try {
                    // The error passed on is a new Throwable with no message; an exception thrown
                    // by either callback is caught and printed.
                    errorCallback.accept(new Throwable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                // success
                loadingDialog.dismiss();
                try {
                    successCallback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
