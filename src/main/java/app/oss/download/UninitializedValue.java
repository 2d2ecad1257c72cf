/*
 * Stateless singleton; equals is not overridden, so comparisons go by identity.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

public final class UninitializedValue {
   @NotNull
   public static final UninitializedValue INSTANCE = new UninitializedValue();

   private UninitializedValue() {
   }
}
