package app.oss.download;

import android.net.Uri;

/** Reads query parameters from a URL. */
public final class UrlParser {
    public static final UrlParser INSTANCE = new UrlParser();

    private UrlParser() {
    }

    /** The value of key in the URL's query, or null. */
    public String getParam(String url, String key) {
        return Uri.parse(url).getQueryParameter(key);
    }
}
