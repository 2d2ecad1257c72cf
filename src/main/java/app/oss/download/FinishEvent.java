package app.oss.download;

/** EventBus event: finish. */
public final class FinishEvent {
}
