/*
 * Reports denoising progress as the first half of a 0 to 100 scale to VideoMergeActivity's
 * handler. The caller owns the one-element arrays holding the running byte total and the time of
 * the last report. Below 50 it posts code 2 at most once a second, and from 50 up it posts code 3,
 * which starts conversion.
 */
package com.garvebex.huohua.helper.screenrecord.ui;

import android.os.Message;

import com.garvebex.huohua.helper.record.NativeCallJava;

class DenoiseProgressCallback extends NativeCallJava {
    final VideoMergeActivity activity;
    final long[] bufferArray;
    final long originFileSize;
    final long[] timeArray;

    DenoiseProgressCallback(VideoMergeActivity activity, long[] bufferArray, long originFileSize, long[] timeArray) {
        this.activity = activity;
        this.bufferArray = bufferArray;
        this.originFileSize = originFileSize;
        this.timeArray = timeArray;
    }

    @Override
    public void callback(int buffer) {
        bufferArray[0] += buffer;
        // The total is divided by twice the file size, so a fully denoised file reaches 50: with a
        // size of 1000 and 600 bytes done, 600*100/2000 = 30.
        int encodeProgress = (int) (bufferArray[0] * 100.0F / (originFileSize * 2));
        if (encodeProgress < 50) {
            if (System.currentTimeMillis() - timeArray[0] > 1000) {
                Message msg = Message.obtain();
                msg.obj = encodeProgress;
                msg.what = 2;
                VideoMergeActivity.getHandler(activity).sendMessage(msg);

                timeArray[0] = System.currentTimeMillis();
            }
        } else {
            Message msg = Message.obtain();
            msg.obj = encodeProgress;
            msg.what = 3;
            VideoMergeActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
