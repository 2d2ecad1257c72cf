/*
 * A zero-argument Kotlin function with one shared instance, which is handed to EbookStorage's lazy
 * holder. Each call to invoke builds a new EbookStorage through its marker constructor.
 */
package app.oss.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the EbookStorage instance for the lazy holder.
 */
final class EbookStorageFactory extends Lambda<EbookStorage> implements Function0<EbookStorage> {
    public static final EbookStorageFactory INSTANCE = new EbookStorageFactory();

    EbookStorageFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final EbookStorage invoke() {
        return new EbookStorage(null);
    }
}
