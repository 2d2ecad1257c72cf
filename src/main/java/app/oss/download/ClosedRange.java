/*
 * Describes a range whose start and end are both included, with static helpers that decide
 * membership and emptiness using only compareTo on the two bounds.
 */
package app.oss.download;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public interface ClosedRange<T extends Comparable<? super T>> {
    @NotNull
    T getEndInclusive();

    @NotNull
    T getStart();

    public final class ClosedRangeOps {
        public static <T extends Comparable<? super T>> boolean containsValue(@NotNull ClosedRange<T> closedRange, @NotNull T value) {
            Intrinsics.checkNotNullParameter(value, "value");
            // Both bounds count as inside: a range from 2 to 5 holds 2 and 5 but not 6.
            if (value.compareTo(closedRange.getStart()) < 0 || value.compareTo(closedRange.getEndInclusive()) > 0) {
                return false;
            }
            return true;
        }

        public static <T extends Comparable<? super T>> boolean isEmptyRange(@NotNull ClosedRange<T> range) {
            return range.getStart().compareTo(range.getEndInclusive()) > 0;
        }
    }
}
