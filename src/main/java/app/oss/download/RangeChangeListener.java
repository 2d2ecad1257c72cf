package app.oss.download;

/** A trim bar position changed: a track position, a second one, and a time in ms. */
public interface RangeChangeListener {
    void onThumbChanged(int leftThumb, int rightThumb, float startTimeMs);
}
