/*
 * AutoValue type wrapping a view. forView builds the generated implementation, and the
 * package-private constructor limits subclasses to this package.
 */
package app.oss.download;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ViewEvent extends ViewEventBase {

  ViewEvent() {
  }

  @CheckResult
  @NonNull
  public static ViewEvent forView(@NonNull View view) {
    return new AutoValue_ViewEvent(view);
  }
}
