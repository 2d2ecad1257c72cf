package app.oss.download;

/** EventBus event: delete account. */
public final class DeleteAccountEvent {
}
