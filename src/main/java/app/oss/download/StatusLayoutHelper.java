/*
 * Keeps at most one status TextView. showEmpty removes the previous one, then adds a full-size
 * centred text with the picture above it, and a tap runs the retry action. hideStatus detaches the
 * view from whatever parent it has.
 */
package app.oss.download;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows an empty-state text with its picture over a container; a tap on it retries. */
public final class StatusLayoutHelper {
    private TextView statusView;

    public void showEmpty(int textRes, int drawableRes, ViewGroup container, Runnable retry) {
        // Without this, a second call would stack another view over the first.
        hideStatus();
        statusView = new TextView(container.getContext());
        statusView.setText(textRes);
        statusView.setGravity(Gravity.CENTER);
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        // retry is only run on tap and must be non-null by then.
        statusView.setOnClickListener(v -> retry.run());
        container.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideStatus() {
        if (statusView != null && statusView.getParent() != null) ((ViewGroup) statusView.getParent()).removeView(statusView);
        // Cleared even when the view is already detached, so the helper lets go of it.
        statusView = null;
    }
}
