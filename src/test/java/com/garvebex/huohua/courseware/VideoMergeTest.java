/*
 * Builds a recording's work folder by hand: a one-track video.mp4 written with mp4parser and a
 * zero-filled video.pcm. It then runs the merge screen on that folder and polls until the screen
 * finishes. Finally it checks the result code and extra, and that microlecture.mp4 reads back with
 * two tracks.
 */
package com.garvebex.huohua.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.garvebex.huohua.helper.screenrecord.ui.VideoMergeActivity;

import launcher.device.Encoders;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The merge screen denoises and encodes the recorded PCM and muxes it with the video track into microlecture.mp4. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A recorded video track of ten one-second frames, as the screen recorder leaves in video.mp4. */
    private static final class VideoTrack extends AbstractTrack {
        private final SampleDescriptionBox stsd = new SampleDescriptionBox();
        private final TrackMetaData meta = new TrackMetaData();

        VideoTrack() {
            super("video");
            // A single avc1 visual sample entry is the track's only sample description.
            stsd.addBox(new VisualSampleEntry("avc1"));
            meta.setTimescale(1);
        }

        public SampleDescriptionBox getSampleDescriptionBox() {
            return stsd;
        }

        public long[] getSampleDurations() {
            long[] d = new long[10];
            Arrays.fill(d, 1);
            return d;
        }

        public TrackMetaData getTrackMetaData() {
            return meta;
        }

        public String getHandler() {
            // "vide" is the MP4 handler type for a video track.
            return "vide";
        }

        public List<Sample> getSamples() {
            List<Sample> s = new ArrayList<>();
            // Each sample is five bytes, 0 0 0 1 followed by its index, and every call builds a
            // new list.
            for (int i = 0; i < 10; i++) s.add(new SampleImpl(ByteBuffer.wrap(new byte[]{0, 0, 0, 1, (byte) i})));
            return s;
        }

        public void close() {
        }
    }

    @Test
    public void mergeMakesMicrolecture() throws Exception {
        Encoders.install();
        // The folder path ends in u1/rec1, matching the uuid rec1 passed in the intent below.
        File work = tmp.newFolder("u1", "rec1");
        Movie movie = new Movie();
        movie.addTrack(new VideoTrack());
        try (FileOutputStream out = new FileOutputStream(new File(work, "video.mp4"))) {
            // DefaultMp4Builder packs the track into an MP4 container, which is written straight
            // to the file channel.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        try (FileOutputStream out = new FileOutputStream(new File(work, "video.pcm"))) {
            // 44100 × 2 = 88200 zero bytes, so the PCM input is silent.
            out.write(new byte[44100 * 2]);
        }

        Intent intent = new Intent().putExtra("uuid", "rec1").putExtra("workPath", work.getPath());
        ActivityController<VideoMergeActivity> controller = Robolectric.buildActivity(VideoMergeActivity.class, intent).setup();
        // Up to 200 rounds of idling plus a 50 ms sleep, about 10 s, until the screen finishes
        // itself.
        for (int i = 0; i < 200 && !controller.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Intent result = org.robolectric.Shadows.shadowOf(controller.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(controller.get()).getResultCode());
        // A "result" extra of 0 is required; -1 here would mean the extra is missing.
        assertEquals(0, result.getIntExtra("result", -1));
        File merged = new File(work, "microlecture.mp4");
        assertTrue(merged.length() > 0);
        // Two tracks means a track built from the PCM was added next to the single video track.
        assertEquals(2, MovieCreator.build(merged.getPath()).getTracks().size());
    }
}
