package app.oss.download;

/** Turns a book name into a file-name-safe ASCII key: letters and digits stay, any other character becomes its code point in hex. */
public final class TextConverter {
    private static final TextConverter instance = new TextConverter();

    public static TextConverter getInstance() {
        return instance;
    }

    public String convert(String text) {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            text.codePoints().forEach(c -> out.append(c < 128 && Character.isLetterOrDigit(c) ? String.valueOf((char) c) : Integer.toHexString(c)));
        }
        return out.toString();
    }
}
