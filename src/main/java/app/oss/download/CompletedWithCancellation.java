/*
 * Pairs a completion result with the callback to run if that result is cancelled, and compares
 * instances by value on both fields.
 */
package app.oss.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletedWithCancellation {
   @Nullable
   public final Object result;
   @NotNull
   public final Function1<Throwable, Unit> onCancellation;

   public CompletedWithCancellation(@Nullable Object result, @NotNull Function1<? super Throwable, Unit> onCancellation) {
      this.result = result;
      // The cast narrows the declared type from a consumer of any supertype of Throwable, which
      // still accepts every Throwable, so storing it as Function1<Throwable, Unit> is sound.
      this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (other instanceof CompletedWithCancellation) {
            CompletedWithCancellation completed = (CompletedWithCancellation)other;
            // Equal only when both the result, compared null-safely, and the callback are equal.
            if (Intrinsics.areEqual(this.result, completed.result) && Intrinsics.areEqual(this.onCancellation, completed.onCancellation)) {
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
      Object result = this.result;
      int resultHash;
      // A null result hashes as 0; for example, a callback hash of 7 then gives 0 * 31 + 7 = 7.
      if (result == null) {
         resultHash = 0;
      } else {
         resultHash = result.hashCode();
      }

      int cancellationHash = this.onCancellation.hashCode();
      return resultHash * 31 + cancellationHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ")";
   }
}
