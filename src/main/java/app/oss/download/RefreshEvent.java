package app.oss.download;

/** EventBus event: refresh. */
public final class RefreshEvent {
}
