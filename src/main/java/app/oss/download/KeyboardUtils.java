/*
 * Hides or shows the soft keyboard through InputMethodManager. hideKeyboard and hideSoftInput are
 * aliases of hide.
 */
package app.oss.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Soft keyboard helpers. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hide(Activity activity) {
        // Does nothing for a null activity or when no view has focus, because the window token
        // comes from the focused view.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hide(activity);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first so that the input method has a focused view to attach to.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}
