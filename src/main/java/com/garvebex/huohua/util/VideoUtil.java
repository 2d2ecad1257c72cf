/*
 * Cuts a time range out of an MP4 file with mp4parser and writes it to a new file on a background
 * thread, reporting start, progress, success or error through an ExportListener. The requested
 * start and end are first moved to sync-sample (keyframe) times by findSyncTime, and each track is
 * then cropped to the sample range covering those times. The output is built in memory and its
 * total box size is summed. While the container is written, a FileObserver on the destination
 * reports the bytes written against that size. All listener calls come from worker threads, not
 * from the caller's thread.
 */
package com.garvebex.huohua.util;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import app.oss.download.ExportListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VideoUtil {

    /**
     * 剪切视频
     * <p>在新线程中执行视频分割</p>
     *
     * @param srcPath  源视频地址
     * @param destDir  目标地址
     * @param fileName 文件名
     * @param start    视频起始时间（单位：秒）
     * @param end      视频终末时间（单位：秒）
     */
    public static void cropAndSaveVideo(final String srcPath, final String destDir, final String fileName,
                                        final double start, final double end, final ExportListener listener) {
        // Returns at once; results arrive only through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }

                // These stay equal to start and end when no track has sync samples, and the cut
                // then uses the raw times.
                double shouldStart = start;
                double shouldEnd = end;

                FileOutputStream fos = null;
                FileChannel fc = null;
                FileObserver fileObserver = null;
                ExportListener exportListener = null;

                try {
                    Movie movie = MovieCreator.build(srcPath);
                    // 用来存放分割好的音轨和视轨
                    List<Track> tracks = movie.getTracks();
                    // Tracks are emptied here and added back cropped below, so the built movie
                    // holds only the cropped tracks.
                    movie.setTracks(new LinkedList<Track>());
                    boolean timeCorrected = false;
                    // 找到能进行关键帧剪切的音轨或视轨，即对视轨或音轨中的sample_sync进行解析，然后找到关键帧剪切点
                    for (Track track : tracks) {
                        // Only one track with sync samples is supported. A second one throws, and
                        // the error reaches the listener through onError.
                        if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                            if (timeCorrected) {
                                throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                            }

                            // The start moves back to the sync time at or before start, and the
                            // end moves forward to the first sync time after end, so the output
                            // covers at least the requested range. For example, sync samples at 0,
                            // 2 and 4 s with a request of 1.5 to 3.2 s give 0 to 4 s.
                            shouldStart = findSyncTime(track, start, false);
                            shouldEnd = findSyncTime(track, end, true);
                            timeCorrected = true;
                        }
                    }


                    // For each track, walks the samples while adding up their start times in
                    // seconds (duration / timescale), keeping the last sample index whose start is
                    // at or before shouldStart and at or before shouldEnd. With 1 s samples,
                    // shouldStart 2 and shouldEnd 4 give startSample 2 and endSample 4, which are
                    // passed to CroppedTrack as its range. A sample that starts at the same time
                    // as the one before it, after a zero-length sample, moves neither index.
                    for (Track track : tracks) {

                        long currentSample = 0;
                        double currentTime = 0;

                        double lastTime = -1;
                        // They stay at -1 only when the track has no samples or the target time is
                        // negative.
                        long startSample = -1;
                        long endSample = -1;

                        for (int i = 0; i < track.getSampleDurations().length; i++) {
                            long delta = track.getSampleDurations()[i];
                            //如果当前的时间经度大于上一次的时间，并且这个时间小于等于开始时间
                            if (currentTime > lastTime && currentTime <= shouldStart) {
                                // current sample is still before the new starttime
                                startSample = currentSample;
                            }
                            if (currentTime > lastTime && currentTime <= shouldEnd) {
                                // current sample is still before the new endtime
                                endSample = currentSample;

                            }
                            lastTime = currentTime;
                            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                            currentSample++;
                        }
                        movie.addTrack(new CroppedTrack(track, startSample, endSample));
                    }

                    Container outContainer = new DefaultMp4Builder().build(movie);

                    // The sum of the top-level box sizes is the expected length of the output,
                    // passed to onProgress as the total.
                    long size = 0;
                    Iterator<Box> it = outContainer.getBoxes().iterator();

                    while (it.hasNext()) {
                        Box next = it.next();
                        size += next.getSize();
                    }

                    File file = new File(destDir);
                    file.mkdirs();

                    File fileNew = new File(file, fileName);

                    // The file is created first, so the observer's path exists when watching
                    // starts.
                    if (!fileNew.exists()) {
                        fileNew.createNewFile();
                    }

                    final File finalFileNew = fileNew;
                    long finalSize = size;
                    // Each MODIFY event reports the file's current length against finalSize. These
                    // events arrive on FileObserver's own thread.
                    fileObserver = new FileObserver(fileNew.getPath()) {
                        @Override
                        public void onEvent(int event, @Nullable String path) {
                            switch (event) {
                                case FileObserver.MODIFY:
                                    //文件内容被修改
                                    if (listener != null) {
                                        listener.onProgress(finalFileNew.length(), finalSize);
                                    }
                                    break;
                            }
                        }
                    };

                    fileObserver.startWatching();
                    fos = new FileOutputStream(new File(file, fileName));
                    fc = fos.getChannel();

                    outContainer.writeContainer(fc);

                    if (listener != null) {
                        listener.success();
                    }

                } catch (Exception e) {
                    // Any exception, including the one thrown for a second sync track and any I/O
                    // error, reaches onError with its message, which may be null.
                    exportListener = listener;

                    if (exportListener != null) {
                        exportListener.onError(e.getMessage());
                    }
                } finally {
                    if (fileObserver != null) {
                        fileObserver.stopWatching();
                    }

                    if (fc != null) {
                        try {
                            fc.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the sync time at or before cutHere, or the first one after it when next is true. For
     * sync samples at 0, 2 and 4 s, cutHere 3 gives 2 (or 4 when next is true), and cutHere 5
     * gives 4 (the track's end when next is true).
     */
    static double findSyncTime(Track track, double cutHere, boolean next) {
        double currentTime = 0;
        double previous = currentTime;
        // Holds one time per sync sample, in getSyncSamples order, which binarySearch needs to be
        // ascending.
        double[] syncSampleTimes = new double[track.getSyncSamples().length];

        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            // A hit stores sample i's start time in the slot that matches its place in the sync
            // list.
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) {
                // samplenumber starts with 1
                syncSampleTimes[Arrays.binarySearch(track.getSyncSamples(), i + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
        }
        // The last sync time, returned when cutHere is at or past every sync time and next is
        // false. By then currentTime holds the track's full length, which is what the next-is-true
        // case returns.
        double timeOfSyncSample = syncSampleTimes[syncSampleTimes.length - 1];
        for (double timeOfSyncSample1 : syncSampleTimes) {
            // previous starts at 0, so a cutHere before the first sync time returns 0 when next is
            // false. For example, sync times 1 and 3 with cutHere 0.5 give 0.
            if (timeOfSyncSample1 > cutHere) {
                if (next) {
                    return timeOfSyncSample1;
                } else {
                    return previous;
                }
            }
            previous = timeOfSyncSample1;
        }
        return next ? currentTime : timeOfSyncSample;
    }

}
