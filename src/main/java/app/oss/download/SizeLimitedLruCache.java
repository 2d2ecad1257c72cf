package app.oss.download;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values. Each time a value is
 * accessed, it becomes the most recently used one. When the cache grows past its limit, the
 * least recently used values are evicted.
 *
 * <p>If your cached values hold resources that need to be explicitly released,
 * override {@link #entryRemoved}.
 *
 * <p>By default, the cache size is measured in the number of entries. Override
 * {@link #sizeOf} to size the cache in different units.
 */
public class SizeLimitedLruCache<T, Y> {
    private final LinkedHashMap<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);// access order
    /**
     * Size of this cache in units. Not necessarily the number of elements.
     */
    private int totalSize = 0;

    private final int maxSize;
    private int currentLimit;

    /**
     * @param size The size limit of the cache, for example the sum of the sizes of the values
     *             in the cache.
     */
    public SizeLimitedLruCache(int size) {
        this.maxSize = size;
        this.currentLimit = size;
    }

    private void trimToMaxSize() {
        trimToSize(currentLimit);
    }

    /**
     * Clears the cache, calling {@link #entryRemoved} on each removed entry.
     */
    public void evictAll() {
        trimToSize(0);
    }

    public Y get(T key) {
        return map.get(key);
    }

    public int size() {
        return this.totalSize;
    }


    public Y put(T key, Y y) {
        // a value too large for the cache is not stored and is reported as removed
        if (sizeOf(y) >= currentLimit) {
            entryRemoved(key, y);
            return null;
        }
        Y previous = map.put(key, y);
        if (y != null) {
            this.totalSize += sizeOf(y);
        }

        if (previous != null) {
            this.totalSize -= sizeOf(previous);
        }
        trimToMaxSize();
        return previous;
    }

    public Y remove(T key) {
        Y previous = map.remove(key);
        if (previous != null) {
            this.totalSize -= sizeOf(previous);
        }
        return previous;
    }

    protected void trimToSize(int maxSize) {
        while (this.totalSize > maxSize) {
            Map.Entry<T, Y> toEvict = map.entrySet().iterator().next();

            final Y value = toEvict.getValue();
            this.totalSize -= sizeOf(value);
            final T key = toEvict.getKey();
            map.remove(key);
            entryRemoved(key, value);
        }
    }

    protected int sizeOf(Y y) {
        return 1;
    }

    protected void entryRemoved(T key, Y y) {
    }}
