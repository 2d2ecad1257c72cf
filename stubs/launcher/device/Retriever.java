/*
 * Stand-in for the device's media metadata retriever (native on Android; Robolectric's knows
 * nothing of a file): it reads the duration and the picture size from the MP4 file set as its
 * data source, and gives a plain grey placeholder for any frame asked.
 */
package launcher.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class Retriever {
    private String duration;
    private String width;
    private String height;

    /** Reads the file now, as the platform does; a file it cannot read is refused. */
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        try (IsoFile mp4 = new IsoFile(uri.getPath())) {
            duration = String.valueOf(durationMs(mp4));
            for (TrackBox track : mp4.getMovieBox().getBoxes(TrackBox.class)) {
                TrackHeaderBox tkhd = track.getTrackHeaderBox();
                if (width == null && tkhd.getWidth() > 0) {
                    width = String.valueOf((int) tkhd.getWidth());
                    height = String.valueOf((int) tkhd.getHeight());
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Duration in ms; width and height of the first track with a picture size (none: null). */
    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION: return duration;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH: return width;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT: return height;
            default: return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    /** The movie's duration in ms, from its movie header's duration and timescale. */
    static long durationMs(IsoFile mp4) {
        MovieHeaderBox mvhd = mp4.getMovieBox().getMovieHeaderBox();
        return mvhd.getDuration() * 1000 / mvhd.getTimescale();
    }
}
