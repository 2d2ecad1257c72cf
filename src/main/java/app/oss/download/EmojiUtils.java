package app.oss.download;

/** Strips emoji (surrogate pairs, symbol and dingbat blocks, variation selectors) from typed text. */
public final class EmojiUtils {
    private EmojiUtils() {
    }

    public static String removeEmoji(String text) {
        return text == null ? "" : text.replaceAll("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]", "");
    }
}
