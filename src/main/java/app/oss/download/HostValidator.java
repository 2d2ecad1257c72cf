package app.oss.download;

import java.util.regex.Pattern;

/** Whether a custom environment typed on the developer screen is a bare host, with an optional port. */
public final class HostValidator {
    public static final HostValidator INSTANCE = new HostValidator();

    private static final Pattern HOST = Pattern.compile(
            "(?i)([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)(\\.[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)*(:(\\d{1,5}))?");

    private HostValidator() {
    }

    public boolean isValid(String host) {
        if (host == null || !HOST.matcher(host).matches()) {
            return false;
        }
        int colon = host.indexOf(':');
        return colon < 0 || Integer.parseInt(host.substring(colon + 1)) <= 65535;
    }
}
