package app.oss.download;

/** EventBus event: unread count. */
public final class UnreadCountEvent {
}
