package app.oss.download;

/** EventBus event: reward video open. */
public final class RewardVideoOpenEvent {
}
