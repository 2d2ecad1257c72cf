package app.oss.download;

/** EventBus event: reload view. */
public final class ReloadViewEvent {
}
