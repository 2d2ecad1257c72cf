package app.oss.download;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the app writes them, in the device's time zone. */
public final class DateFormatter {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_FORMAT = DEFAULT_PATTERN;
    public static final String FORMAT = DEFAULT_PATTERN;
    public static final String pattern = DEFAULT_PATTERN;
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String DATE_PATTERN = FORMAT_YMD;
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss.SSS";

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** The date the text gives in that pattern; now when the text does not parse. */
    public static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }
}
