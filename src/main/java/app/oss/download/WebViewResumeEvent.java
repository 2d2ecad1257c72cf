package app.oss.download;

/** EventBus event: resume the web view of the screen that listens. */
public final class WebViewResumeEvent {
}
