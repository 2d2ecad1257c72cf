package app.oss.download;

import org.jetbrains.annotations.NotNull;

public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public final <R, T> void dispatch(@NotNull BlockFunction<? super R, ? super vj<? super T>, ? extends Object> blockFunction, R r, @NotNull vj<? super T> continuation) {
        switch (this) {
            case DEFAULT:
                CancellableStarter.startDefault(blockFunction, r, continuation, null, 4, null);
                return;
            case ATOMIC:
                AtomicStarter.start(blockFunction, r, continuation);
                return;
            case UNDISPATCHED:
                ra1.a(blockFunction, r, continuation);
                return;
            case LAZY:
                return;
            default:
                throw new UnmatchedBranchException();
        }
    }

    public final boolean isLazy() {
        return this == LAZY;
    }
}
