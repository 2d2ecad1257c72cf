/*
 * Abstract coroutine dispatcher that can also be closed, with its own context key so a context
 * lookup can find it.
 */
package app.oss.download;

import java.io.Closeable;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public abstract  class CloseableContextElement extends CoroutineDispatcher implements   Closeable {

    @NotNull
    public static final CloseableContextElement.CloseableKey key = new CloseableKey(null);

    public static final class CloseableKey extends AbstractCoroutineContextKey<CoroutineDispatcher, CloseableContextElement> {
        private CloseableKey() {
            // The key is polymorphic: it sits under CoroutineDispatcher.Key and uses
            // CloseableKeyFilter to accept only elements of this class.
            super(CoroutineDispatcher.Key, CloseableKeyFilter.instance);
        }
        public CloseableKey(DefaultConstructorMarker marker) {
            this();
        }
    }
}
