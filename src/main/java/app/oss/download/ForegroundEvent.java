package app.oss.download;

/** EventBus event: foreground. */
public final class ForegroundEvent {
}
