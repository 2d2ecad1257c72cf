package app.oss.download;

/** Whether the app runs with its debug switch on (set by App from the developer screen's flag). */
public final class DebugMode {
    public static final DebugMode INSTANCE = new DebugMode();

    private volatile boolean enabled;

    private DebugMode() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
