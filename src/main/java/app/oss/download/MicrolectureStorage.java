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
        // All storage sits under the shared root directory.
        return ConstantPaths.getRootDir();
    }

    @NotNull
    public final File getCurriculumDir(@NotNull String userId, @NotNull String curriculumId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(curriculumId, "curriculumId");
        // Layout is root/userId/curriculumId. Both ids are used as path segments as given.
        return new File(new File(getBaseDir(), userId), curriculumId);
    }

    @NotNull
    public final File getVideoFile(@NotNull String userId, @NotNull String curriculumId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(curriculumId, "curriculumId");
        // For example, ("u1", "c9") gives root/u1/c9/video.mp4.
        return new File(getCurriculumDir(userId, curriculumId), "video.mp4");
    }

    @NotNull
    public final File getMicrolectureFile(@NotNull String userId, @NotNull String id) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(id, "id");
        // Uses the same directory scheme keyed by id. Separate file names keep this apart from
        // video.mp4 when the ids match.
        return new File(getCurriculumDir(userId, id), "microlecture.mp4");
    }
}
