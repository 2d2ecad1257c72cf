package app.oss.download;

/** EventBus event: vip refresh. */
public final class VipRefreshEvent {
}
