package app.oss.download;

/** Which button closed one of the app's dialogs. */
public enum DialogResult {
    POSITIVE,
    NEGATIVE,
    IGNORE
}
