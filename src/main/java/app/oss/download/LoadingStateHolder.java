package app.oss.download;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A placeholder (icon over text) laid over a screen's root; tapping it calls onRetry. */
public final class LoadingStateHolder {
    private TextView view;

    public void show(ViewGroup root, int textRes, int iconRes, Function0<Unit> onRetry) {
        hide();
        view = new TextView(root.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        view.setOnClickListener(v -> {
            if (onRetry != null) onRetry.invoke();
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
