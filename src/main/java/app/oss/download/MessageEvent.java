package app.oss.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value object identified only by count. The message screens post and receive it with the id of
 * the friend whose unread count changed.
 */
public final class MessageEvent {
   private final int count;
   private String friendId = "";

   public MessageEvent(int count) {
      this.count = count;
   }

   public MessageEvent(String friendId) {
      this(0);
      this.friendId = friendId;
   }

   public String getFriendId() {
      return this.friendId;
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
