package app.oss.download;

/** EventBus event: nick name change. */
public final class NickNameChangeEvent {
}
