package app.oss.download;

/**
 * What the handwriting tools bar drives. The bar reports its buttons (pen, toggle, undo, close,
 * clear); the board implements the actions they stand for.
 */
public interface HandWriterToolsInterface {
    void setBrush(int color, int brushSize, PenType type);

    void setWhiteBoard(boolean isWhiteBoard);

    void undo();

    void hide();

    void reset();

    default void onPenChanged(int color, int size, PenType type) {
        setBrush(color, size, type);
    }

    default void onToggle(boolean on) {
        setWhiteBoard(on);
    }

    default void onUndo() {
        undo();
    }

    default void onRedo() {
        hide();
    }

    default void onClear() {
        reset();
    }
}
