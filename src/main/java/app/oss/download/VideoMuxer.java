/*
 * Combines media files in one directory using mp4parser. mergeVideos appends the video tracks of
 * v-prefixed files into video.mp4, mergeAudio appends aa*.aac parts into audio.aac, and
 * createMicrolecture muxes one audio and one video track into microlecture.mp4. File-name filters
 * choose the inputs and sortByNumberedName orders them, so the naming scheme decides both which
 * files are joined and in what order. createMicrolecture looks for the merged outputs first and
 * falls back to part files only when they are absent, so running the merges first makes it use the
 * joined results.
 */
package app.oss.download;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class VideoMuxer {

    /**
     * Any name starting with "v" matches whatever its extension, video.mp4 included.
     */
    private static boolean isVideoFile(File file) {
        return file.getName().startsWith("v");
    }

    /**
     * A suffix match, so video.mp4 passes, and so does any longer name ending in video.mp4.
     */
    private static boolean isVideoMp4Name(File file) {
        return file.getName().endsWith("video.mp4");
    }

    /**
     * Fallback for createMicrolecture when no *video.mp4 file exists.
     */
    private static boolean isVideoFileMp4(File file) {
        return file.getName().startsWith("v") && file.getName().endsWith(".mp4");
    }

    /**
     * A suffix match that picks up the audio.aac written by mergeAudio.
     */
    private static boolean isAudioFile(File file) {
        return file.getName().endsWith("audio.aac");
    }

    private static boolean isAacFile(File file) {
        return file.getName().startsWith("aa") && file.getName().endsWith(".aac");
    }

    /**
     * Same test as isAacFile; here it picks the parts that mergeAudio joins.
     */
    private static boolean isAacPart(File file) {
        return file.getName().startsWith("aa") && file.getName().endsWith(".aac");
    }

    /**
     * Sorts files by name length, then by name, so that numbered parts come in numeric order:
     * "aa2.aac" before "aa10.aac".
     */
    public static void sortByNumberedName(File[] files) {
        // Sorts in place; names of equal length fall back to String.compareTo, so "v9.mp4" (6
        // chars) precedes "v10.mp4" (7), and "v3.mp4" precedes "v4.mp4".
        Arrays.sort(files, (a, b) -> a.getName().length() != b.getName().length()
                ? Integer.compare(a.getName().length(), b.getName().length())
                : a.getName().compareTo(b.getName()));
    }

    /**
     * Joins the video tracks of all "v*" files into "video.mp4", then deletes the inputs that
     * parsed. Does nothing when there are zero or one inputs. Clips are joined in the numeric order
     * of their names.
     */
    public static void mergeVideos(File path) throws IOException {

        // listFiles returns null when path is not a readable directory.
        File[] videoFiles = path.listFiles(VideoMuxer::isVideoFile);
        if (videoFiles == null) {
            return;
        }
        // A single clip is left alone and keeps its own name instead of becoming video.mp4.
        if (videoFiles.length <= 1) {
            return;
        }
        sortByNumberedName(videoFiles);
        // Slots line up with videoFiles, so a null slot later marks a file that failed to parse
        // and must not be deleted.
        Movie[] videos = new Movie[videoFiles.length];
        for (int i = 0; i < videoFiles.length; i++) {
            try {
                // A parse failure is swallowed and leaves the slot null; that file is left out of
                // the join and kept on disk.
                videos[i] = MovieCreator.build(videoFiles[i].getPath());
            } catch (Exception e) {
            }
        }

        List<Track> videoTracks = new LinkedList<Track>();
        for (int i = 0; i < videos.length; i++) {
            Movie m = videos[i];
            if (m != null) {
                for (Track t : m.getTracks()) {
                    // "vide" is the MP4 handler type of video tracks; the clips' audio and other
                    // tracks are dropped.
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
        }
        // When no clip yields a video track, nothing is written and no input is deleted.
        if (videoTracks.size() > 0) {
            Movie result = new Movie();
            // AppendTrack plays the tracks back to back in list order, which is the sorted file
            // order.
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            Container out = new DefaultMp4Builder().build(result);
            // Writing under a temporary name keeps the output apart from the inputs, an earlier
            // video.mp4 among them, until they are deleted.
            File mergedFile = new File(path, "merged" + ".tmp");
            FileOutputStream outputStream = new FileOutputStream(mergedFile);
            FileChannel fc = outputStream.getChannel();
            try {
                // If writing throws, the finally still closes the file, and no input is deleted,
                // because deletion comes only after this.
                out.writeContainer(fc);
            } finally {
                fc.close();
                outputStream.close();
            }
            for (int i = 0; i < videoFiles.length; i++) {
                if (videos[i] != null) {
                    videoFiles[i].delete();
                }
            }
            // The final name ends in video.mp4, so createMicrolecture picks this file first.
            mergedFile.renameTo(new File(path, "video" + ".mp4"));
        }
    }

    /**
     * Builds microlecture.mp4 from one video track and one audio track found in path, and throws
     * IOException when no candidate video or audio file exists; when several files match, it uses
     * the first in listFiles order, which is unsorted.
     */
    public static void createMicrolecture(File path) throws IOException {
        // Logs every file's track MIME types before any muxing starts.
        logTrackMimeTypes(path);
        File[] videoMp4Files = path.listFiles(VideoMuxer::isVideoMp4Name);
        Track videoTrack = null;
        // Preference order: a *video.mp4 file such as mergeVideos writes, else a v*.mp4 clip.
        if (videoMp4Files == null || videoMp4Files.length == 0) {
            videoMp4Files = path.listFiles(VideoMuxer::isVideoFileMp4);
            if (videoMp4Files == null || videoMp4Files.length == 0) {
                throw new IOException("No video file in " + path);
            }
            Movie m = MovieCreator.build(videoMp4Files[0].getPath());
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("vide")) {
                    // Takes the first "vide" track; videoTrack stays null when the file has none.
                    videoTrack = t;
                    break;
                }
            }
        } else {
            Movie m = MovieCreator.build(videoMp4Files[0].getPath());
            for (Track t : m.getTracks()) {
                if (t.getHandler().equals("vide")) {
                    videoTrack = t;
                    break;
                }
            }
        }
        Track audioTrack = null;
        File[] audioTracks = path.listFiles(VideoMuxer::isAudioFile);
        // Prefers a *audio.aac file, such as the one mergeAudio writes, and reads it as an MP4
        // container with MovieCreator.
        if (audioTracks != null && audioTracks.length != 0) {
            Movie a = MovieCreator.build(audioTracks[0].getPath());
            for (Track t : a.getTracks()) {
                if (t.getHandler().equals("soun")) {
                    // No break, so with several "soun" tracks the last one wins.
                    audioTrack = t;
                }
            }
        } else {
            File[] aacAudioTracks = path.listFiles(VideoMuxer::isAacFile);
            if (aacAudioTracks == null || aacAudioTracks.length == 0) {
                throw new IOException("No audio file in " + path);
            }
            // The fallback parses the first aa*.aac file as a raw AAC stream with AACTrackImpl.
            audioTrack = new AACTrackImpl(new FileDataSourceImpl(aacAudioTracks[0].getPath()));
        }

        Movie result = new Movie();
        // Audio is added before video, so it becomes the output's first track; each is wrapped in
        // a single-track AppendTrack.
        result.addTrack(new AppendTrack(audioTrack));
        result.addTrack(new AppendTrack(videoTrack));
        if (result.getTracks() == null || result.getTracks().size() == 0) {
            return;
        }
        Container out = new DefaultMp4Builder().build(result);
        // FileOutputStream truncates, replacing any existing microlecture.mp4 in path.
        FileOutputStream outputStream = new FileOutputStream(new File(path, "microlecture" + ".mp4"));
        FileChannel fc = outputStream.getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            fc.close();
            outputStream.close();
        }
    }

    /**
     * Appends all aa*.aac parts in numeric name order into audio.aac, does nothing when there are
     * zero or one parts, and never deletes the parts.
     */
    public static void mergeAudio(File path) throws IOException {

        File[] audioFiles = path.listFiles(VideoMuxer::isAacPart);
        if (audioFiles == null) {
            return;
        }
        if (audioFiles.length <= 1) {
            return;
        }
        sortByNumberedName(audioFiles);
        List<Track> audioTracks = new LinkedList<Track>();
        for (File file : audioFiles) {
            // Each part is parsed as a raw AAC stream; a part that fails to parse throws and
            // aborts the merge before anything is written.
            audioTracks.add(new AACTrackImpl(new FileDataSourceImpl(file.getPath())));
        }
        Movie result = new Movie();
        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        Container out = new DefaultMp4Builder().build(result);
        // DefaultMp4Builder yields an MP4 container under the .aac name, which is why
        // createMicrolecture reads audio.aac with MovieCreator.
        File outputFile = new File(path, "audio.aac");
        FileChannel fc = new RandomAccessFile(outputFile, "rw").getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            // Closing the channel also closes the RandomAccessFile it came from.
            fc.close();
        }
    }

    /**
     * Logs the MIME type of each track of each entry in path for diagnostics; a file
     * MediaExtractor cannot open is reported by a stack trace and skipped.
     */
    private static void logTrackMimeTypes(File path) {
        File[] pathFiles = path.listFiles();
        for (File file : pathFiles) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(file.getPath());
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    Logger.log("com.example.app.oss", file.getName() + " mimeType = " + mime);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Released in finally so the extractor's native resources are freed for every
                // file, including ones that failed to open.
                extractor.release();
            }
        }
    }
}
