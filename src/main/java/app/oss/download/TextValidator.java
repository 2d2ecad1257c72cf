package app.oss.download;

/** Whether typed text holds characters the backend does not take: emoji, other symbols, control characters. */
public final class TextValidator {
    private TextValidator() {
    }

    public static boolean containsSpecialChars(String text) {
        return text != null && text.codePoints().anyMatch(c -> c > 0xFFFF || Character.getType(c) == Character.OTHER_SYMBOL
                || Character.getType(c) == Character.PRIVATE_USE || Character.isISOControl(c) && !Character.isWhitespace(c));
    }
}
