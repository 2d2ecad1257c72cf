/*
 * Immutable value holding a RatingBar, its rating and whether the change came from the user;
 * AutoValue generates the implementation, and create builds it.
 */
package app.oss.download;

import android.widget.RatingBar;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class RatingBarState {
  RatingBarState() {
  }

  @CheckResult
  @NonNull
  public static RatingBarState create(@NonNull RatingBar view, float rating, boolean fromUser) {
    return new AutoValue_RatingBarState(view, rating, fromUser);
  }

  @NonNull
  public abstract RatingBar getRatingBar();

  public abstract float getRating();

  public abstract boolean isFromUser();
}
