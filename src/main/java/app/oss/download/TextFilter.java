package app.oss.download;

/** Search words as one URL path segment: letters and digits only. */
public final class TextFilter {
    private TextFilter() {
    }

    public static String sanitize(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (Character.isLetterOrDigit(ch)) sb.append(ch);
        }
        return sb.toString();
    }
}
