package app.oss.download;

/** EventBus event: order success. */
public final class OrderSuccessEvent {
}
