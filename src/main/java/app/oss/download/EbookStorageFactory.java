package app.oss.download;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the EbookStorage instance for the lazy holder.
 */
final class EbookStorageFactory extends BaseLambda<EbookStorage> implements NoArgCallback<EbookStorage> {
    public static final EbookStorageFactory INSTANCE = new EbookStorageFactory();

    EbookStorageFactory() {
        // Zero matches invoke taking no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final EbookStorage invoke() {
        // Builds a fresh instance on each call; the lazy holder calls it to get one.
        return new EbookStorage(null);
    }
}
