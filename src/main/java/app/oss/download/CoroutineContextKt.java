/*
 * Merges coroutine contexts so that CopyableThreadContextElement entries are copied or merged for
 * a child instead of being replaced, and finds an undispatched caller frame on which to save
 * thread context. newCoroutineContext and plusContexts both go through mergeContexts, which falls
 * back to plain plus when hasPreserveFlag finds no copyable element on either side. During a
 * merge, MergeFolder walks the left context and removes each matched key from the shared rightRef,
 * so only the right side's unmatched elements are added at the end.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineContextKt {
    /**
     * preserveElements decides whether left-only copyable elements are copied for the child;
     * newCoroutineContext passes true and plusContexts passes false.
     */
    private static final CoroutineContext mergeContexts(CoroutineContext left,
                                                        CoroutineContext right,
                                                        boolean preserveElements) {
        boolean leftHasPreserveFlag = hasPreserveFlag(left);
        boolean rightHasPreserveFlag = hasPreserveFlag(right);
        if (!leftHasPreserveFlag && !rightHasPreserveFlag) {
            return left.plus(right);
        }

        // A mutable holder is needed because MergeFolder shrinks the right context while folding,
        // and the final plus must see only what is left.
        ObjectRef<CoroutineContext> rightRef = new ObjectRef<>();
        rightRef.element = right;

        CoroutineContext merged = left.fold(EmptyContext.instance,
                new MergeFolder(preserveElements, rightRef));
        // Right-side copyable elements that found no match on the left are copied for the child
        // here, and only when the right side holds any.
        if (rightHasPreserveFlag) {
            rightRef.element = rightRef.element.fold(EmptyContext.instance, PlusElementFolder.INSTANCE);
        }
        return merged.plus(rightRef.element);
    }

    @Nullable
    public static final String getContextName(@NotNull CoroutineContext context) {
        return null;
    }

    private static final boolean hasPreserveFlag(CoroutineContext context) {
        // Folds from false with PreserveFlagFolder, so an empty context gives false and a single
        // copyable element is enough for true.
        return (Boolean) context.fold(Boolean.FALSE, PreserveFlagFolder.INSTANCE);
    }

    /**
     * Adds the default dispatcher only when the merged context has no ContinuationInterceptor; for
     * example, a scope that already uses another dispatcher keeps it unchanged.
     */
    @NotNull
    public static final CoroutineContext newCoroutineContext(@NotNull CoroutineScope scope, @NotNull CoroutineContext context) {
        CoroutineContext scopeContext = scope.getCoroutineContext();
        CoroutineContext merged = mergeContexts(scopeContext, context, true);
        if (merged == Dispatchers.getDefault() || merged.get(ContinuationInterceptor.KEY) != null) {
            return merged;
        }
        return merged.plus(Dispatchers.getDefault());
    }

    @Nullable
    public static final UndispatchedCoroutine<?> findResumableCaller(@NotNull CoroutineStackFrame caller) {
        CoroutineStackFrame current = caller;
        do {
            if (current instanceof DispatchedCoroutine) {
                return null;
            }
            current = current.getCallerFrame();
            if (current == null) {
                return null;
            }
        } while (!(current instanceof UndispatchedCoroutine));
        return (UndispatchedCoroutine) current;
    }

    /**
     * Returns null unless completion is a stack frame and the context carries UndispatchedMarker.
     */
    @Nullable
    public static final UndispatchedCoroutine<?> prepareResumeFrame(@NotNull Continuation<?> completion,
                                                                    @NotNull CoroutineContext context,
                                                                    @Nullable Object result) {
        if (!(completion instanceof CoroutineStackFrame)) {
            return null;
        }
        boolean hasDispatcher = context.get(UndispatchedMarker.KEY) != null;
        if (!hasDispatcher) {
            return null;
        }
        UndispatchedCoroutine<?> caller = findResumableCaller((CoroutineStackFrame) completion);
        if (caller != null) {
            // Hands the context and result to the found caller's saveThreadContext before
            // returning that caller.
            caller.saveThreadContext(context, result);
        }
        return caller;
    }

    /**
     * Only the right side is checked, so a copyable element on the left alone still takes the
     * plain plus path.
     */
    @NotNull
    public static final CoroutineContext plusContexts(@NotNull CoroutineContext left, @NotNull CoroutineContext right) {
        if (!hasPreserveFlag(right)) {
            return left.plus(right);
        }
        return mergeContexts(left, right, false);
    }

    private static final class MergeFolder extends Lambda<CoroutineContext>
            implements BlockFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
        private final boolean preserveFlag;
        private final ObjectRef<CoroutineContext> rightRef;

        MergeFolder(boolean preserveFlag, ObjectRef<CoroutineContext> rightRef) {
            super(2);
            this.preserveFlag = preserveFlag;
            this.rightRef = rightRef;
        }

        @NotNull
        @Override
        public final CoroutineContext invoke(@NotNull CoroutineContext accumulator,
                                             @NotNull CoroutineContext.Element element) {
            if (!(element instanceof CopyableThreadContextElement)) {
                return accumulator.plus(element);
            }
            // A copyable left element is paired with the right element that has the same key, if
            // there is one.
            CoroutineContext.Element rightElement = ((CoroutineContext) rightRef.element).get(element.getKey());
            if (rightElement == null) {
                // An unmatched element is copied for the child when preserveFlag is set and kept
                // as it is otherwise.
                return accumulator.plus(preserveFlag ? ((CopyableThreadContextElement) element).copyForChild() : element);
            }
            // The matched key is removed from the right so the final plus does not add it a second
            // time; the two elements are combined with mergeForChild.
            rightRef.element = ((CoroutineContext) rightRef.element).minusKey(element.getKey());
            return accumulator.plus(((CopyableThreadContextElement) element).mergeForChild(rightElement));
        }
    }
}
