package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvebex.huohua.helper.screenrecord.service.ScreenRecorderService;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

/** Job 29: the recording service answers start, pause, resume, status and stop by its broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ScreenRecordTest.ShadowProjectionManager.class, ScreenRecordTest.ShadowProjection.class})
public class ScreenRecordTest {
    /** Screen capture is a device: the user's consent yields a projection here without the system dialog. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            return resultCode == -1 ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        @Implementation
        protected void stop() {
        }
    }

    private final List<Intent> status = new ArrayList<>();

    private Intent send(ServiceController<ScreenRecorderService> service, String action) {
        Intent intent = new Intent("com.garvebex.huohua.ACTION_" + action).putExtra("com.garvebex.huohua.EXTRA_RESULT_CODE", -1);
        service.withIntent(intent).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return status.get(status.size() - 1);
    }

    @Test
    public void serviceAnswersEachAction() {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        Context app = RuntimeEnvironment.getApplication();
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
        assertEquals(started.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID"), query.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID"));

        Intent stopped = send(service, "STOP");
        assertFalse(stopped.getBooleanExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_RECORDING", true));
        File workPath = new File(stopped.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_WORKPATH"));
        assertTrue(workPath.getPath().endsWith(started.getStringExtra("com.garvebex.huohua.EXTRA_QUERY_RESULT_UUID")));
        assertTrue(new File(workPath, "video.pcm").exists());
    }
}
