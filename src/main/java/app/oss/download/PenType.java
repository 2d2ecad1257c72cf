package app.oss.download;

/** The handwriting board's tools: a drawing pen, the eraser, and the page-clearing brush. */
public enum PenType {
    PENCIL, ERASER, CLEAR
}
