/*
 * Stand-in for anet.channel (Umeng push's network library, not on the build with push): a parsed
 * URL.
 */
package anet.channel.util;

import java.net.URI;

public class HttpUrl {
    private final String host;

    private HttpUrl(String host) {
        this.host = host;
    }

    /** Null when url is not an absolute http(s) URL. */
    public static HttpUrl parse(String url) {
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) return null;
            return new HttpUrl(uri.getHost());
        } catch (Exception e) {
            return null;
        }
    }

    public String host() {
        return host;
    }
}
