package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EmitUnitKt {
    @Nullable
    public static final Object emitUnit(@NotNull ValueFlow<?> $this$emitUnit, @NotNull Continuation<? super RetryTask> continuation) {
        // Values are discarded; a suspension marker is passed up unchanged, otherwise completion
        // returns RetryTask.INSTANCE.
        Object object = $this$emitUnit.collect(NoOpCollector.INSTANCE, continuation);
        if (object == CoroutineSuspendedKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return RetryTask.INSTANCE;
    }
}
