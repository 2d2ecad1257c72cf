/*
 * Runs the microlecture screens on Robolectric with device shadows for the muxer, microphone,
 * retriever and screen capture, which Devices.install sets up before each test. startRecording
 * opens the record screen, starts the countdown and advances the clock until the capture request
 * appears, then grants it so recording begins. The first two tests then pause, resume and stop, or
 * leave through the back dialog. The trimmer test builds a 60-sample video, drags the seek bar
 * thumbs and checks the saved clip, the curriculum row and the dimmed mask.
 */
package com.garvebex.huohua.microlecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.dialog.HuohuaDropWifiWarnDialog;
import com.garvebex.huohua.ui.microlecture.MicrolectureRecordActivity;
import com.garvebex.huohua.ui.microlecture.MicrolectureVideoTrimmerActivity;
import com.garvebex.huohua.ui.widget.MicrolectureVirtualDisplayView;
import com.garvebex.huohua.ui.widget.videotrimmer.RangeSeekBarView;
import com.garvebex.huohua.ui.widget.videotrimmer.VideoTrimmerView;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import app.oss.download.MicrolectureStorage;
import app.oss.download.UserSession;
import launcher.device.Devices;
import launcher.device.Microphone;
import launcher.device.Muxer;
import launcher.device.Retriever;
import launcher.device.ScreenCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 30 and 31: record a microlecture through the record broadcasts, leave one, trim and save a video. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w960dp-h540dp-land",
        shadows = {Muxer.class, Microphone.class, Retriever.class, ScreenCapture.Manager.class, ScreenCapture.Projection.class})
public class MicrolectureTest {
    // Up to 400 polls 25 ms apart, about 10 seconds; unlike the e-book helper, there is no extra
    // idle before the final check.
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        // User "u1" is the one whose record directories the tests below look up.
        UserSession.saveLoginInfo("token", "u1", "", "teacher1", "", "");
        Devices.install();
    }

    /** Opened as the courseware frames screen opens it; the countdown asks for screen capture, the answer starts recording. */
    private MicrolectureRecordActivity startRecording() {
        Intent intent = new Intent().putExtra("coursewareCode", "c1").putExtra("coursewareVersion", "1")
                .putExtra("coursewareRatio", "16:9").putExtra("coursewareTitle", "Lesson").putExtra("parentId", "p1");
        MicrolectureRecordActivity activity = Robolectric.buildActivity(MicrolectureRecordActivity.class, intent).setup().get();
        // Pressing the action text starts the countdown, which later asks for screen capture.
        activity.getActionText().performClick();
        ShadowActivity.IntentForResult capture = null;
        // Moves the clock one second at a time, for at most ten seconds, until the capture request
        // is issued.
        for (int i = 0; i < 10 && capture == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            capture = shadowOf(activity).getNextStartedActivityForResult();
        }
        // 501 is the request code the screen uses for capture.
        assertEquals(501, capture.requestCode);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void recordStartsPausesRestartsEndsAndMerges() throws Exception {
        MicrolectureRecordActivity activity = startRecording();
        MicrolectureVirtualDisplayView display = activity.findViewById(R.id.virtualDisplayView);
        File work = MicrolectureStorage.INSTANCE.getRecordDir("u1", display.getUuid());
        TextView pause = activity.getPauseResumeText();
        // Status 0 while recording, 1 while paused, as the pause and resume steps show.
        assertEquals(0, display.getRecordStatus());
        // Real time passes, so the devices produce data for the first segment.
        Thread.sleep(400);
        pause.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, display.getRecordStatus());
        assertEquals("继续录制", pause.getText().toString());
        // Pausing closes the first segment into v1.mp4, which is written off the main thread.
        await(() -> new File(work, "v1.mp4").length() > 0);
        Thread.sleep(300); // the microphone's last read of the session
        pause.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, display.getRecordStatus());
        assertEquals("暂停录制", pause.getText().toString());
        Thread.sleep(400);

        activity.getStopText().performClick();
        await(activity::isFinishing);
        // Stopping merges the segments into microlecture.mp4, which has two tracks.
        assertEquals(2, MovieCreator.build(new File(work, "microlecture.mp4").getPath()).getTracks().size());
        // The second segment file no longer exists once the merge is done.
        assertFalse(new File(work, "v2.mp4").exists());
        Intent trimmer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicrolectureVideoTrimmerActivity.class.getName(), trimmer.getComponent().getClassName());
        // The trimmer is told which recording to open by its uuid.
        assertEquals(display.getUuid(), trimmer.getStringExtra("uuid"));
    }

    @Test
    public void leavingARecordingAsksFirst() {
        MicrolectureRecordActivity activity = startRecording();
        MicrolectureVirtualDisplayView display = activity.findViewById(R.id.virtualDisplayView);
        File work = MicrolectureStorage.INSTANCE.getRecordDir("u1", display.getUuid());
        // Back does not leave at once: it pauses the recording (status 1) and shows a confirm
        // dialog.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(1, display.getRecordStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Confirming finishes the screen and deletes the recording's work directory.
        assertFalse(work.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trimmerSavesTheChosenRange() throws Exception {
        File dir = MicrolectureStorage.INSTANCE.getRecordDir("u1", "rec1");
        File video = new File(dir, "microlecture.mp4");
        dir.mkdirs();
        List<Sample> samples = new ArrayList<>();
        for (int i = 0; i < 60; i++) samples.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
        // The trimmer reports 60000 ms for these 60 samples, so each sample spans one second.
        Muxer.writeVideo(new FileOutputStream(video), samples, 1);

        Activity activity = Robolectric.buildActivity(MicrolectureVideoTrimmerActivity.class, new Intent().putExtra("uuid", "rec1")).setup().get();
        RangeSeekBarView bar = activity.findViewById(R.id.range_seek_bar);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // Lets the clock run 200 ms so the trimmer picks up the video's duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        VideoTrimmerView trimmer = activity.findViewById(R.id.video_trimmer_view);
        assertEquals(60000, trimmer.getEndMilliTimeSeconds());

        int track = bar.getViewVideoWidth();
        // The right thumb sits one thumb width past the track width; dragging it left by 40% of
        // the track leaves 60% of 60000, so 36000 ms ±100.
        float x = track + bar.getThumbWidth();
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - track * 0.4f, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - track * 0.4f, 10, 0));
        assertEquals(36000, trimmer.getEndMilliTimeSeconds(), 100);

        activity.findViewById(R.id.btn_save_record).performClick();
        // Saving cuts the clip off the main thread and then shows the Wi-Fi warning dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof HuohuaDropWifiWarnDialog);
        File clip = new File(dir, "microlecture.mp4_clip");
        // The clip holds about 36 samples, one per second of the 36000 ms kept.
        assertEquals(36, MovieCreator.build(clip.getPath()).getTracks().get(0).getSamples().size(), 1);
        // After the negative button, the curriculum row for u1/rec1 points at the clip with
        // ossStatus 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        com.garvebex.huohua.core.db.entity.TableCurriculum saved =
                com.garvebex.huohua.core.db.AppDataBase.Companion.getInstance().curriculumDao().getCurriculum("u1", "rec1");
        assertEquals(clip.getPath(), saved.getFileURL());
        assertEquals(4, (int) saved.getOssStatus());

        // Drags the left thumb from its resting centre 20% of the track to the right.
        float left = bar.getThumbWidth() / 2;
        bar.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, left, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, left + track * 0.2f, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, left + track * 0.2f, 10, 0));
        List<Rect> rects = new ArrayList<>();
        // A Canvas subclass records every drawRect call, so the mask rectangle can be found.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                rects.add(new Rect(rect));
            }
        });
        // The mask is the rectangle that starts where the track starts, after the padding and one
        // thumb width.
        int trackStart = (int) (bar.getPaddingLeft() + bar.getThumbWidth());
        Rect mask = rects.stream().filter(r -> r.left == trackStart).findFirst().get();
        assertEquals(bar.getThumbLeftPosition(), mask.width(), 1); // the dimmed part ends at the left thumb
    }
}
