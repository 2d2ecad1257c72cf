/*
 * Resolves file locations for cached course videos and screen recordings under the root directory
 * from ConstantPaths. Every location is root/userId/id, with a fixed file name inside: video.mp4
 * or microlecture.mp4. The recording methods reuse the curriculum ones, so a recording and a
 * curriculum with the same id share one folder. Access goes through the single INSTANCE because
 * the constructor is private.
 */
package app.oss.download;

import kotlin.jvm.internal.Intrinsics;
import java.io.File;

import org.jetbrains.annotations.NotNull;

/** 缓存视频 */
public final class MicrolectureStorage extends ConstantPaths {
    @NotNull
    public static final MicrolectureStorage INSTANCE = new MicrolectureStorage();

    private MicrolectureStorage() {
    }

    @NotNull
    public File getBaseDir() {
        return ConstantPaths.getRootDir();
    }

    @NotNull
    public final File getCurriculumDir(@NotNull String userId, @NotNull String curriculumId) {
        // A null argument fails at once with an exception naming the parameter.
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(curriculumId, "curriculumId");
        // For example, user u1 and curriculum c9 resolve to root/u1/c9; no directory is created
        // here.
        return new File(new File(getBaseDir(), userId), curriculumId);
    }

    @NotNull
    public final File getVideoFile(@NotNull String userId, @NotNull String curriculumId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(curriculumId, "curriculumId");
        return new File(getCurriculumDir(userId, curriculumId), "video.mp4");
    }

    @NotNull
    public final File getMicrolectureFile(@NotNull String userId, @NotNull String id) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(id, "id");
        // Shares the curriculum folder, so a course video and a microlecture with the same id
        // differ only by file name.
        return new File(getCurriculumDir(userId, id), "microlecture.mp4");
    }

    /** A screen recording's work folder: root/userId/uuid. */
    @NotNull
    public final File getRecordDir(@NotNull String userId, @NotNull String uuid) {
        return getCurriculumDir(userId, uuid);
    }

    /** The recording's video track, video.mp4 in its work folder. */
    @NotNull
    public final File getRecordFile(@NotNull String userId, @NotNull String uuid) {
        return getVideoFile(userId, uuid);
    }

    @NotNull
    public final String buildPath(@NotNull String userId, @NotNull String uuid) {
        // Returns the folder path rather than the video file; passing it to markDeleted removes
        // the whole recording.
        return getRecordDir(userId, uuid).getPath();
    }

    /** Discards a recording: its work folder and all in it. */
    public final void markDeleted(@NotNull String path) {
        // deleteQuietly removes a file or a whole directory tree and reports failure through a
        // boolean instead of throwing; that boolean is dropped here.
        org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
    }
}
