/*
 * Exposes two named kotlinx coroutine Symbol markers as static constants and converts a
 * millisecond delay to nanoseconds.
 */
package app.oss.download;

import kotlinx.coroutines.internal.Symbol;
import org.jetbrains.annotations.NotNull;

public final class ChannelSentinelsKt {
   @NotNull
   private static final Symbol removedTask;
   @NotNull
   private static final Symbol closedEmpty;

   @NotNull
   public static final Symbol getRemovedTask() {
      return removedTask;
   }

   @NotNull
   public static final Symbol getClosedEmpty() {
      return closedEmpty;
   }

   public static final long delayToNanos(long timeMillis) {
      // Non-positive delays give 0 and 5 ms gives 5,000,000; from 9223372036854 ms on, multiplying
      // by 1,000,000 would pass Long.MAX_VALUE, so the result is pinned there.
      return timeMillis <= 0L ? 0L : timeMillis >= 9223372036854L ? Long.MAX_VALUE : 1000000L * timeMillis;
   }

   static {
      removedTask = new Symbol("REMOVED_TASK");
      closedEmpty = new Symbol("CLOSED_EMPTY");
   }
}
