package app.oss.download;

import kotlinx.coroutines.internal.b;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSendChannel<E> extends b implements ChannelReceiver<E> {
    public abstract void closeWith(@NotNull ChannelClosed<?> closeException);

    @Nullable
    public OneArgCallback<Throwable, RetryTask> getOnUndeliveredElement(E value) {
        return null;
    }

    @Override
    @NotNull
    public ChannelSymbol getResultSymbol() {
        // Every instance returns the same shared symbol.
        return ChannelSymbols.RESULT;
    }
}
