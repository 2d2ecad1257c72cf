package app.oss.download;

/** EventBus event: login. */
public final class LoginEvent {
}
