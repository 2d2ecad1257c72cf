package app.oss.download;

/** EventBus event: logout. */
public final class LogoutEvent {
}
