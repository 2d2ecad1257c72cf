package app.oss.download;

import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class RecordFileDeleter extends LambdaBase implements OneArgCallback {
    public static final RecordFileDeleter INSTANCE = new RecordFileDeleter();

    public final void deleteFile(@NotNull OssRecord ossRecord) {
        // File.delete returns false rather than throwing when the file is missing; the result is
        // not checked.
        new File(ossRecord.getPath()).delete();
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be an OssRecord, or the cast throws ClassCastException.
        deleteFile((OssRecord) obj);
        return UnitValue.INSTANCE;
    }

    RecordFileDeleter() {
        super(1);
    }
}
