package app.oss.download;

/** What a touch on the handwriting board does: nothing, draw, draw straight after a long press, or pan. */
public enum TouchState {
    IDLE, DRAW, LONGPRESS, TRANSLATION
}
