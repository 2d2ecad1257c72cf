package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value object identified only by count.
 */
public final class MessageEvent {
   private final int count;

   public MessageEvent(int count) {
      this.count = count;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (other instanceof MessageEvent) {
            MessageEvent event = (MessageEvent)other;
            if (this.count == event.count) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Equal counts give equal hashes.
      return this.count;
   }

   @Override
   @NotNull
   public String toString() {
      return "MessgaeEvent(count=" + this.count + ")";
   }
}
