/*
 * Represents a result as a plain Object: a success is the value itself, and a failure is a Failure
 * wrapping a Throwable, so the static checks test only for Failure.
 */
package app.oss.download;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultBox<T> implements Serializable {
  @NotNull
  public static final Companion companion = new Companion((DefaultConstructorMarker) null);

  @NotNull
  public static <T> Object successOf(@Nullable Object value) {
    return value;
  }

  @Nullable
  public static final Throwable exceptionOrNull(Object value) {
    // Returns null for any value that is not a Failure, including null itself.
    return value instanceof Failure ? ((Failure) value).exception : null;
  }

  public static final boolean isSuccess(Object value) {
    return !(value instanceof Failure);
  }

  public static final boolean isFailure(Object value) {
    return value instanceof Failure;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class Failure implements Serializable {
    @NotNull
    public final Throwable exception;

    public Failure(@NotNull Throwable exception) {
      this.exception = exception;
    }

    /**
     * Throwable does not override equals, so two failures are equal only when they hold the same
     * exception, unless an exception subclass defines its own equals.
     */
    public boolean equals(@Nullable Object other) {
      return other instanceof Failure && Intrinsics.areEqual((Object) this.exception, (Object) ((Failure) other).exception);
    }

    public int hashCode() {
      return this.exception.hashCode();
    }

    @NotNull
    public String toString() {
      return "Failure(" + this.exception + ')';
    }
  }
}
