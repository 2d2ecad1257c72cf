package app.oss.download;

/** EventBus event: the VIP state may have changed (after a pay), read it again. */
public final class RefreshVipInfo {
}
