package app.oss.download;

/** EventBus event: credit redeem. */
public final class CreditRedeemEvent {
}
