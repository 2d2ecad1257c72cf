package app.oss.download;

/** EventBus event: background. */
public final class BackgroundEvent {
}
