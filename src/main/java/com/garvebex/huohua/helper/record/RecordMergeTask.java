/*
 * Post-processes a recording on a worker thread. It waits on the latch and broadcasts merge start.
 * It then denoises the ab*.pcm files and encodes the resulting ad*.pcm files to AAC; this order is
 * required because encodeAac reads what denoiseFiles writes. VideoMuxer then merges audio and
 * videos and builds the microlecture, followed by a merge end broadcast. Any exception skips the
 * remaining steps and broadcasts merge error instead. Every broadcast is limited to this package
 * and to receivers holding the record permission.
 */
package com.garvebex.huohua.helper.record;

import android.content.Context;
import android.content.Intent;

import app.oss.download.Logger;
import app.oss.download.ProgressCallback;
import app.oss.download.VideoMuxer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class RecordMergeTask implements Runnable{

    private Context context;

    private CountDownLatch latch;

    private File workPath;

    private ProgressCallback callback;

    public RecordMergeTask(Context context, CountDownLatch latch, File workPath, ProgressCallback callback) {
        this.context = context;
        this.latch = latch;
        this.workPath = workPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            try {
                Logger.info("com.garvebex.huohua.helper.record", "录制处理等待...");
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.info("com.garvebex.huohua.helper.record", "录制处理 InterruptedException");
            }
            Logger.info("com.garvebex.huohua.helper.record", "录制处理开始");
            // 开始处理视频
            Intent intent = new Intent("com.garvebex.huohua.helper.record.merge.start");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
            // 降噪
            PcmDenoiser.denoiseFiles(workPath, callback);
            // 转码 aac
            AacConverter.encodeAac(workPath, callback);
            VideoMuxer.mergeAudio(workPath);
            VideoMuxer.mergeVideos(workPath);
            VideoMuxer.createMicrolecture(workPath);
            // 处理完成
            Intent intent1 = new Intent("com.garvebex.huohua.helper.record.merge.end");
            intent1.setPackage(context.getPackageName());
            context.sendBroadcast(intent1, "com.garvebex.huohua.permission.record");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("com.garvebex.huohua", e.getMessage());
            Intent intent = new Intent("com.garvebex.huohua.helper.record.merge.error");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent, "com.garvebex.huohua.permission.record");
        }
    }
}
