/*
 * Rounds an int up to a power of two: 5 gives 8, 8 stays 8.
 */
package app.oss.download;

public final class PowerOfTwoUtil {

    public static int nextPowerOfTwo(int x) {
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }
}
