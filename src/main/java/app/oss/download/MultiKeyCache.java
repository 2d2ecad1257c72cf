/*
 * Caches values in a size-limited LRU cache, keyed by an object plus two ints, and reuses pooled
 * key objects so a lookup does not allocate a new key. A lookup borrows a key from the pool and
 * gives it back at once. A stored key stays in the cache until eviction, when entryRemoved returns
 * it to the pool.
 */
package app.oss.download;

import java.util.Queue;

import com.bumptech.glide.util.Util;

public class MultiKeyCache<A, B> {
  private final SizeLimitedLruCache<CacheKey<A>, B> cache;

  public MultiKeyCache(int size) {
    this.cache = new SizeLimitedLruCache<CacheKey<A>, B>(size) {
      @Override
      protected void entryRemoved(CacheKey<A> key, B value) {
        // Returning evicted keys to the pool here is why put must not recycle the key it stores.
        key.recycle();
      }
    };
  }

  public B get(A a, int index, int filterId) {
    CacheKey<A> key = CacheKey.obtain(a, index, filterId);
    B b = cache.get(key);
    // The lookup key is never stored, so it goes straight back to the pool.
    key.recycle();
    return b;
  }

  public void put(A a, int index, int filterId, B b) {
    CacheKey<A> key = CacheKey.obtain(a, index, filterId);
    cache.put(key, b);
  }

  static final class CacheKey<A> {
    private static final Queue<CacheKey<?>> pool = Util.createQueue(0);
    private A key;
    private int fetchIndex;
    private int filterId;

    private CacheKey() {
    }

    static <A> CacheKey<A> obtain(A a, int index, int filterId) {
      CacheKey<A> key = (CacheKey<A>) pool.poll();
      if (key == null) {
        key = new CacheKey<A>();
      }

      key.assign(a, index, filterId);
      return key;
    }

    private void assign(A key, int fetchIndex, int filterId) {
      this.key = key;
      this.fetchIndex = fetchIndex;
      this.filterId = filterId;
    }

    public void recycle() {
      pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof CacheKey) {
        CacheKey<?> other = (CacheKey<?>) o;
        return fetchIndex == other.fetchIndex && filterId == other.filterId && key.equals(other.key);
      }
      return false;
    }

    @Override
    public int hashCode() {
      int r = filterId;
      r = 31 * r + fetchIndex;
      return 31 * r + key.hashCode();
    }
  }
}
