/*
 * IntSource that always returns the value given at construction and whose release does nothing.
 */
package app.oss.download;

final class FixedIntValue implements IntSource  {

    private final int value;

    public FixedIntValue(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void release() {
        // Do nothing here.
    }
}
