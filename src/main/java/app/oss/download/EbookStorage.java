/*
 * Builds per-user file locations in an ebook directory under the root path from ConstantPaths,
 * creating directories and files as needed. One instance is created lazily through
 * EbookStorageFactory and reached via Companion.getInstance. Paths nest as ebook, then user id,
 * then md5. The user id is read from UserSession on every call, so the same md5 maps to a
 * different place once the session's user changes.
 */
package app.oss.download;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Handles local ebook storage locations.
 */
public final class EbookStorage extends ConstantPaths {

    @NotNull
    public static final Companion companion = new Companion(null);
    @NotNull
    private static final Lazy<EbookStorage> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, EbookStorageFactory.INSTANCE);

    private EbookStorage() {
    }

    public static Lazy<EbookStorage> getInstance() {
        return instance;
    }

    @NotNull
    public final File getBookFile(@NotNull String md5, @NotNull String bookId) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        Intrinsics.checkNotNullParameter(bookId, "bookId");
        // Going through getMd5Dir makes sure the parent directory exists, so createNewFile does
        // not fail for a missing parent. An IOException is only printed, and the File is returned
        // either way.
        File file = new File(getMd5Dir(md5), bookId + ".zip");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @NotNull
    public final File getExerciseImageFile(long id) {
        return new File(getEbookDir(), "exercise_image_" + id + ".jpg");
    }

    @NotNull
    public final File getIndexFile(@NotNull String md5) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        String userId = UserSession.getUserId();
        // Unlike getMd5Dir, this creates neither the md5 directory nor the index file.
        File file =  new File(getEbookDir(), userId + "/" + md5 + "/index.html");
        return file;
    }

    @NotNull
    public final File getMd5Dir(@NotNull String md5) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        String userId = UserSession.getUserId();
        File file =  new File(getEbookDir().toString() + "/" + userId, md5);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @NotNull
    public final File getOrCreateMd5Dir(@NotNull String md5, boolean create) {
        Intrinsics.checkNotNullParameter(md5, "md5");
        String userId = UserSession.getUserId();
        File file =  new File(getEbookDir().toString() + "/" + userId, md5);
        // With create false the directory is only computed, so callers can test whether it exists
        // without making it.
        if (!file.exists() && create) {
            file.mkdirs();
        }
        return file;
    }

    @NotNull
    public File getEbookDir() {
        File file = new File(ConstantPaths.getRootDir(), "ebook");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // Accessible constructor used by the lazy factory.
    public EbookStorage(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final EbookStorage getInstance() {
            return EbookStorage.getInstance().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
