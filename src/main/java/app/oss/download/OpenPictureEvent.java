package app.oss.download;

/** EventBus event: open picture. */
public final class OpenPictureEvent {
}
