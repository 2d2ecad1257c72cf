/*
 * Lays one full-size white TextView over a container to show a state message. The holder keeps
 * that view and its container so it can later switch the view to a loading line or remove it.
 * showEmpty removes the previous view first, so at most one state view exists at a time.
 */
package app.oss.download;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvebex.huohua.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Empty, error or loading state laid over a list's container: an icon above a line; a tap runs the retry. */
public final class LoadingStateHolder {
    private ViewGroup parent;
    private TextView view;

    public void showEmpty(ViewGroup container, int strId, int iconId, Function0<Unit> retry) {
        hide();
        parent = container;
        view = new TextView(container.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setText(strId);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        if (retry != null) view.setOnClickListener(v -> retry.invoke());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show(ViewGroup container, int strId, int iconId, Function0<Unit> retry) {
        showEmpty(container, strId, iconId, retry);
    }

    /**
     * Changes only an existing state view. The text becomes the loading string, and the icon and
     * the retry tap are cleared, so a tap does not retry while loading.
     */
    public void showLoading() {
        if (view == null) return;
        view.setText(R.string.search_loading);
        view.setCompoundDrawables(null, null, null, null);
        view.setOnClickListener(null);
    }

    public void hide() {
        if (parent != null && view != null) parent.removeView(view);
        view = null;
    }

    public void dismiss() {
        hide();
    }
}
