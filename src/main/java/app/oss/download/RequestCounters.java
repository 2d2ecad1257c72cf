package app.oss.download;

import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Utility methods for counting requested amounts.
 */
public final class RequestCounters {

    /**
     * Adds the positive value n to the requested value and caps the result at
     * Long.MAX_VALUE.
     *
     * @param requested
     *            the atomic long keeping track of requests
     * @param n
     *            the value by which the request count should be increased
     * @return the value before the addition, or Long.MAX_VALUE if it was unbounded
     */
    public static long getAndAddCap(AtomicLong requested, long n) {
        // Retries until the compare-and-set wins, so concurrent adders never lose an increment.
        long r, u;
        do {
            r = requested.get();
            // Long.MAX_VALUE means unbounded; it stays unchanged and is returned as is.
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            // Example: addCap(Long.MAX_VALUE - 1, 5) saturates to Long.MAX_VALUE, which then
            // sticks.
            u = addCap(r, n);
        } while (!requested.compareAndSet(r, u));
        return r;
    }

    /**
     * Subtracts a value from the requested value and returns the new value.
     * Long.MAX_VALUE is the special infinity value and stays unchanged;
     * a negative result is reported and stored as 0.
     * @param requested the atomic long keeping track of the current value
     * @param n the number to subtract, should be positive (not verified)
     * @return the new current value
     */
    public static long produced(AtomicLong requested, final long n) {
        for (;;) {
            // get the current value
            final long current = requested.get();
            // if unbounded, no need to subtract
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            // subtract the given number off the current state
            long update = current - n;
            // if update is less than zero, more was produced than requested
            if (update < 0) {
                // The overdraw is reported to the global handler, not thrown, and the counter then
                // clamps to 0.
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0L;
            }
            // try to atomically update
            if (requested.compareAndSet(current, update)) {
                // if successful, return the new value
                return update;
            }
        }
    }

    /**
     * Adds two long values and caps the sum at Long.MAX_VALUE.
     * @param a the first value
     * @param b the second value
     * @return the sum capped at Long.MAX_VALUE
     */
    public static long addCap(long a, long b) {
        final long u = a + b;
        // Overflow wraps negative, e.g. MAX_VALUE + 1 becomes MIN_VALUE, so a negative sum means
        // saturate. This holds only for non-negative inputs.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }

}
