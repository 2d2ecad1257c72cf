package app.oss.download;

/**
 * Whether the Crosswalk web runtime can be used: its native library must load. Where it cannot,
 * the app's pages run in the system WebView.
 */
public final class XWalkSupport {
    private static Boolean available;

    private XWalkSupport() {
    }

    public static synchronized boolean isAvailable() {
        if (available == null) {
            try {
                System.loadLibrary("xwalkcore");
                available = true;
            } catch (Throwable e) {
                available = false;
            }
        }
        return available;
    }
}
