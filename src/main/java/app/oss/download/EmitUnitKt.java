/*
 * Collects a flow to the end and discards every value. It returns the suspension marker if
 * collection suspends, or Unit once collection finishes without suspending.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.NopCollector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EmitUnitKt {
    @Nullable
    public static final Object emitUnit(@NotNull Flow<?> $this$emitUnit, @NotNull Continuation<? super Unit> continuation) {
        Object object = $this$emitUnit.collect(NopCollector.INSTANCE, continuation);
        // Handing the marker back tells the coroutine machinery that this call will resume later.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
