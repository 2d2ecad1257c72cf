/*
 * Runs the screen-recording service with ScreenCapture's Manager and Projection installed as
 * Robolectric shadows, then reads back what it reports. send delivers each command as a start
 * command and returns the newest reply. Replies are status broadcasts that a local receiver
 * collects into status. One recording is started, paused, resumed, queried and stopped. Its uuid,
 * work path and video.pcm file are checked against the reply to START.
 */
package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvebex.huohua.helper.screenrecord.service.ScreenRecorderService;

import launcher.device.Encoders;
import launcher.device.ScreenCapture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The recording service answers start, pause, resume, status and stop by its broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ScreenCapture.Manager.class, ScreenCapture.Projection.class})
public class ScreenRecordTest {
    private final List<Intent> status = new ArrayList<>();

    private Intent send(ServiceController<ScreenRecorderService> service, String action) {
        // The action is the fixed prefix plus the given suffix, for example START; the result code
        // extra is -1, the value of Activity.RESULT_OK.
        Intent intent = new Intent("com.garvebex.huohua.ACTION_" + action).putExtra("com.garvebex.huohua.EXTRA_RESULT_CODE", -1);
        service.withIntent(intent).startCommand(0, 1);
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the newest status is read; if nothing has arrived, get(-1) throws.
        ShadowLooper.idleMainLooper();
        return status.get(status.size() - 1);
    }

    @Test
    public void serviceAnswersEachAction() {
        Encoders.install();
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is registered before the service exists, so the reply to START cannot be
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.add(intent);
            }
        }, new IntentFilter("com.garvebex.huohua.ACTION_QUERY_STATUS_RESULT"));
        ServiceController<ScreenRecorderService> service = Robolectric.buildService(ScreenRecorderService.class).create();

        Intent started = send(service, "START");
        assertTrue(started.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", false));
        assertFalse(started.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_PAUSING", true));
        assertTrue(send(service, "PAUSE").getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_PAUSING", false));
        assertFalse(send(service, "RESUME").getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_PAUSING", true));
        Intent query = send(service, "QUERY_STATUS");
        assertTrue(query.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", false));
        // The query reports the same uuid as the reply to START, so pause and resume stayed on one
        // recording.
        assertEquals(started.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID"), query.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID"));

        Intent stopped = send(service, "STOP");
        assertFalse(stopped.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", true));
        File workPath = new File(stopped.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_WORKPATH"));
        // The work path ends in that uuid, and the stopped recording leaves video.pcm inside it.
        assertTrue(workPath.getPath().endsWith(started.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID")));
        assertTrue(new File(workPath, "video.pcm").exists());
    }
}
