package app.oss.download;

/** EventBus event: the message centre page was closed. */
public final class MessageCenterCloseEvent {
}
