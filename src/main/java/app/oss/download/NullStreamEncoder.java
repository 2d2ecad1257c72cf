/*
 * Encoder that writes nothing: encode returns false without touching the stream, and getId returns
 * an empty id; one shared instance is cast to any type.
 */
package app.oss.download;

import java.io.OutputStream;

public class NullStreamEncoder<T> implements StreamEncoder<T> {
    private static final NullStreamEncoder<?> INSTANCE = new NullStreamEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> StreamEncoder<T> empty() {
        return (StreamEncoder<T>) INSTANCE;
    }

    @Override
    public boolean encode(T source, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
