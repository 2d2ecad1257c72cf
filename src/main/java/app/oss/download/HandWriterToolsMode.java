package app.oss.download;

/** How the handwriting tools bar is laid out: pinned to the bottom or floating. */
public enum HandWriterToolsMode {
    PINNED, FLOATING
}
