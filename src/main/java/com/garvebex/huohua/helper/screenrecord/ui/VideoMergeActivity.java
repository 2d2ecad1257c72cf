/*
 * Processes a finished recording in workPath: it denoises the first video*.pcm into speex.pcm,
 * encodes that into audio.aac, then muxes it with the video track of video.mp4 into
 * microlecture.mp4. Each step runs on its own worker thread, and the next is triggered by a
 * message to InnerHandler: onCreate posts 1, the denoise callback posts 2 and 3, conversion posts
 * 4 and 5. One loading dialog shows progress, 0 to 50 for denoising and 50 to 100 for conversion.
 * The result goes back through setResult, with result 0 and the uuid on success or -1 on failure,
 * and the back key is ignored throughout.
 */
package com.garvebex.huohua.helper.screenrecord.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.garvebex.huohua.helper.record.Speex;
import com.garvebex.huohua.helper.record.PcmToAacConverter;
import com.garvebex.huohua.ui.dialog.HuohuaLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.List;

public class VideoMergeActivity extends Activity {
    private HuohuaLoadingDialog loadingDialog;

    private InnerHandler handler;
    private String workPath;
    private String uuid;

    /**
     * Written by denoising and read by conversion.
     */
    private final String pcmFileName = "speex.pcm";
    /**
     * Written by conversion; the merge builds this same name itself, so the two must match.
     */
    private final String aacFileName = "audio.aac";

    /**
     * Package access so DenoiseProgressCallback can post to the handler.
     */
    static InnerHandler getHandler(VideoMergeActivity activity) {
        return activity.handler;
    }

    private void startConversion() {
        new Thread(VideoMergeActivity.this::convertPcmToAac).start();
    }

    /**
     * Called from the handler on the main thread; the dialog exists before the worker starts, so
     * progress messages find it set.
     */
    private void showLoadingAndDenoise(String workPath) {
        loadingDialog = new HuohuaLoadingDialog(this);
        loadingDialog.show();
        new Thread(() -> VideoMergeActivity.this.denoiseAudio(workPath)).start();
    }

    private void reportConversionProgress(long[] bufferArray, long originFileSize, long[] timeArray, long buffer) {
        bufferArray[0] += buffer;
        // Offset by the full file size so conversion starts at 50: with a size of 1000 and 500
        // bytes converted, (500+1000)*100/2000 = 75.
        int encodeProgress = (int) ((bufferArray[0] + originFileSize) * 100.0F / (originFileSize * 2));
        // Only a total equal to the pcm file size reaches 100 and posts code 5; below that,
        // progress is sent at most once per second.
        if (encodeProgress < 100) {
            if (System.currentTimeMillis() - timeArray[0] > 1000) {
                Message msg = Message.obtain();
                msg.obj = encodeProgress;
                msg.what = 4;
                handler.sendMessage(msg);

                timeArray[0] = System.currentTimeMillis();
            }
        } else {
            Message msg = Message.obtain();
            msg.obj = encodeProgress;
            msg.what = 5;
            handler.sendMessage(msg);
        }
    }

    private void convertPcmToAac() {
        File pcmFile = new File(workPath, pcmFileName);
        File aacFile = new File(workPath, aacFileName);

        // The size is that of speex.pcm, the denoised file, not the original recording.
        long originFileSize = pcmFile.length();
        long[] bufferArray = new long[]{0};
        long[] timeArray = new long[]{0};

        // The callback adds each reported byte count to bufferArray through
        // reportConversionProgress.
        PcmToAacConverter converter = new PcmToAacConverter(pcmFile.getPath(), (buffer) -> reportConversionProgress(bufferArray, originFileSize, timeArray, buffer));
        converter.convert(aacFile.getPath());
    }

    private static boolean isVideoPcmFile(File file) {
        // The match is case-sensitive on both prefix and suffix.
        return file.getName().startsWith("video") && file.getName().endsWith(".pcm");
    }

    /**
     * Runs on worker threads; the activity result code is always RESULT_OK, so callers must read
     * the result extra, which is -1 here.
     */
    private void finishWithFailure() {
        loadingDialog.dismiss();
        Intent intent = getIntent();
        intent.putExtra("result", -1);
        intent.putExtra("message", "");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void denoiseAudio(String workPath) {
        // Only the first file named video*.pcm is used. With none, the activity finishes with a
        // failure result.
        File[] files = new File(workPath).listFiles(pathname -> isVideoPcmFile(pathname));
        if (files == null || files.length == 0) {
            finishWithFailure();
            return;
        }

        File originPcmFile = files[0];
        // An existing speex.pcm is reused; otherwise an empty one is created for the denoiser to
        // write into.
        File speexPcmFile = new File(workPath, pcmFileName);
        if (!speexPcmFile.exists()) {
            try {
                speexPcmFile.createNewFile();
            } catch (IOException e) {
                finishWithFailure();
                return;
            }
        }

        // Progress is measured against the size of the original pcm file.
        long originFileSize = originPcmFile.length();
        long[] bufferArray = new long[]{0};
        long[] timeArray = new long[]{0};

        // The same 44100 value goes to init and to denoise; close is in finally so native state is
        // released even when denoise throws.
        Speex.init(44100);
        try {
            Speex.denoise(44100, originPcmFile.getPath(), speexPcmFile.getPath(), new DenoiseProgressCallback(this, bufferArray, originFileSize, timeArray));
        } finally {
            Speex.close();
        }
    }

    private void mergeVideoAndAudio() {
        try {
            File videoFile = new File(workPath, "video.mp4");
            File audioFile = new File(workPath, "audio.aac");

            Movie m = MovieCreator.build(videoFile.getPath());//打开视频文件
            List<Track> tracks = m.getTracks();
            Track videoTrack = null;
            for (Track item : tracks) {
                // Only the first track whose handler type is vide is kept; other tracks of
                // video.mp4 are dropped.
                if (item.getHandler().equals("vide")) {
                    videoTrack = item;
                    break;
                }
            }

            AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioFile.getPath()));
            Movie movie = new Movie();
            // The new file gets the AAC track first, then the video track.
            movie.addTrack(new AppendTrack(aacTrack));
            movie.addTrack(new AppendTrack(videoTrack));
            if (movie.getTracks() == null || movie.getTracks().size() == 0) {
                return;
            }

            Container container = new DefaultMp4Builder().build(movie);
            File resultFile = new File(workPath, "microlecture.mp4");
            FileOutputStream fos = new FileOutputStream(resultFile);
            FileChannel os = fos.getChannel();
            try {
                container.writeContainer(os);
            } finally {
                // The channel is closed before its stream, even when writing throws.
                os.close();
                fos.close();
            }

            loadingDialog.dismiss();

            // The launching intent is reused as the result data.
            Intent intent = getIntent();
            intent.putExtra("result", 0);
            intent.putExtra("uuid", uuid);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // Any exception, including a missing video.mp4 or audio.aac, ends with the failure
            // result.
            finishWithFailure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new InnerHandler(this);
        // workPath must name the directory holding the recording's pcm and video files.
        uuid = getIntent().getStringExtra("uuid");
        workPath = getIntent().getStringExtra("workPath");

        // Posting code 1 defers denoising until the main loop handles it after onCreate returns.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued step messages so no new step starts after destruction; threads already
        // running keep going.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key, together with the empty onBackPressed, keeps the user from
            // leaving mid-process.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    static class InnerHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a finished activity in memory.
         */
        private WeakReference<VideoMergeActivity> activityRef;

        InnerHandler(VideoMergeActivity mapActivity) {
            activityRef = new WeakReference<>(mapActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The codes are: 1 starts denoising, 2 is denoise progress, 3 starts conversion, 4 is
            // conversion progress, and 5 merges. The merge runs on a worker thread.
            if (activityRef.get() == null || activityRef.get().isDestroyed()) {
                return;
            }
            if (msg.what == 1) {
                if (activityRef.get() != null) {
                    activityRef.get().showLoadingAndDenoise(activityRef.get().workPath);
                }
            } else if (msg.what == 2) {
                // The progress arrives as a boxed Integer and is unboxed by the cast.
                int progress = (int) msg.obj;
                if (activityRef.get() != null) {
                    activityRef.get().loadingDialog.setProgress(progress);
                }
            } else if (msg.what == 3) {
                if (activityRef.get() != null) {
                    activityRef.get().startConversion();
                }
            } else if (msg.what == 4) {
                int progress = (int) msg.obj;
                if (activityRef.get() != null) {
                    activityRef.get().loadingDialog.setProgress(progress);
                }
            } else if (msg.what == 5) {
                if (activityRef.get() != null) {
                    // The merge does file I/O, so it runs on a new thread rather than the main
                    // thread.
                    new Thread(activityRef.get()::mergeVideoAndAudio).start();
                }
            }
        }
    }
}
