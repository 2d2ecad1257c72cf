package app.oss.download;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public abstract  class CloseableContextElement extends AbstractElement implements   Closeable {

    @NotNull
    public static final CloseableContextElement.CloseableKey key = new CloseableKey(null);

    /**
     * Key derived from the base element key. CloseableKeyFilter narrows a matched element to this
     * type or to null.
     */
    public static final class CloseableKey extends AbstractKey<AbstractElement, CloseableContextElement> {
        private CloseableKey() {
            super(AbstractElement.Key, CloseableKeyFilter.instance);
        }
        public CloseableKey(ConstructorMarker marker) {
            this();
        }
    }
}
