package app.oss.download;

/** EventBus event: back home. */
public final class BackHomeEvent {
}
