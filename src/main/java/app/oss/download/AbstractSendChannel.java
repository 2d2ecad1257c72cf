/*
 * Base for a send-side node in a lock-free linked list that also serves as a receive-or-closed
 * handler. Subclasses must supply closeWith, while the defaults here report no undelivered-element
 * callback and always give the success symbol as the offer result.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.AbstractChannelKt;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.channels.ReceiveOrClosed;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSendChannel<E> extends LockFreeLinkedListNode implements ReceiveOrClosed<E> {
    public abstract void closeWith(@NotNull Closed<?> closeException);

    @Nullable
    public Function1<Throwable, Unit> getOnUndeliveredElement(E value) {
        return null;
    }

    @Override
    @NotNull
    public Symbol getOfferResult() {
        return AbstractChannelKt.OFFER_SUCCESS;
    }
}
