package app.oss.download;

import java.util.Locale;

/** Maps trim bar track positions to video times and back, and formats seconds as mm:ss. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long convertPositionToTime(float position, int trackWidth, int duration) {
        return trackWidth <= 0 ? 0 : (long) (position * duration / trackWidth);
    }

    public static int convertTimeToPosition(long timeMs, int trackWidth, int duration) {
        return duration <= 0 ? 0 : (int) (timeMs * trackWidth / duration);
    }

    public static String convertSecondsToTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
