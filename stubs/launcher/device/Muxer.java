/*
 * Stand-in for the device's MP4 muxer (MediaMuxer is native; Robolectric's writes nothing): it
 * opens its file when made, as the platform does, and on stop writes the encoded samples as one
 * MP4 video track at 15 fps.
 */
package launcher.device;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(MediaMuxer.class)
public class Muxer {
    private FileOutputStream out;
    private final List<Sample> samples = new ArrayList<>();

    @Implementation
    protected void __constructor__(String path, int format) throws IOException { out = new FileOutputStream(path); }

    /**
     * Every track gets index 0 whatever its format, where MediaMuxer numbers tracks in the order
     * they are added.
     */
    @Implementation
    protected int addTrack(MediaFormat format) { return 0; }

    @Implementation
    protected void start() { }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // The track index, presentation time and flags are ignored here, while MediaMuxer uses
        // each sample's presentation time to place it.
        byte[] b = new byte[info.size];
        ((ByteBuffer) data.position(info.offset)).get(b);
        samples.add(new SampleImpl(ByteBuffer.wrap(b)));
    }

    @Implementation
    protected void stop() throws IOException { writeVideo(out, samples, 15); }

    /** Writes the samples as a video track of one sample per 1/timescale second, and closes out. */
    public static void writeVideo(FileOutputStream out, List<Sample> samples, long timescale) throws IOException {
        SampleDescriptionBox stsd = new SampleDescriptionBox();
        stsd.addBox(new VisualSampleEntry("avc1"));
        TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(timescale);
        long[] durations = new long[samples.size()];
        Arrays.fill(durations, 1);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        try (out) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }
}
