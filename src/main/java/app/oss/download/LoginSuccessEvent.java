package app.oss.download;

/** EventBus event: login success. */
public final class LoginSuccessEvent {
}
