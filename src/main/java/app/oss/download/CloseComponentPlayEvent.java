package app.oss.download;

/** EventBus event: close component play. */
public final class CloseComponentPlayEvent {
}
