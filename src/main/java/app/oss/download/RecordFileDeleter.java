/*
 * A singleton one-argument Kotlin function that takes an OssRecord, deletes the file at the
 * record's stored path, and returns Unit. The boolean from File.delete is discarded, so a file
 * that is already gone goes unreported.
 */
package app.oss.download;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class RecordFileDeleter extends Lambda implements Function1 {
    public static final RecordFileDeleter INSTANCE = new RecordFileDeleter();

    public final void deleteFile(@NotNull OssRecord ossRecord) {
        new File(ossRecord.getPath()).delete();
    }

    @Override
    public Object invoke(Object obj) {
        deleteFile((OssRecord) obj);
        return Unit.INSTANCE;
    }

    RecordFileDeleter() {
        // Arity 1 matches the single OssRecord argument that Function1 receives.
        super(1);
    }
}
