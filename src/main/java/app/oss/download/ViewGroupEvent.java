/*
 * AutoValue type pairing a parent ViewGroup with a child View. create builds the generated
 * implementation, and the package-private constructor keeps subclasses inside this package.
 */
package app.oss.download;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ViewGroupEvent extends ViewGroupEventBase {

  ViewGroupEvent() {
  }

  @CheckResult
  @NonNull
  public static ViewGroupEvent create(@NonNull ViewGroup parent, @NonNull View child) {
    return new AutoValue_ViewGroupEvent(parent, child);
  }
}
