/*
 * Holds an immutable snapshot of one AbsListView scroll callback: the view, the scroll state, the
 * first visible position, the visible count and the total count. The constructor rejects a null
 * view, which lets getView promise non-null and lets equals and hashCode dereference the view
 * without checks. equals compares against any ViewScrollEvent through its getters, so two events
 * match when all five values match, whatever their concrete classes.
 */
package app.oss.download;

import android.widget.AbsListView;

import androidx.annotation.NonNull;

final class ListViewScrollEvent extends ViewScrollEvent {
    private final AbsListView view;
    private final int scrollState;
    private final int firstVisibleItem;
    private final int visibleItemCount;
    private final int totalItemCount;

    /**
     * Throws NullPointerException with the message "Null view" when view is null. Otherwise it
     * stores every argument unchanged, with no range checks on the positions or counts.
     */
    ListViewScrollEvent(AbsListView view, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != null) {
            this.view = view;
            this.scrollState = scrollState;
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            this.totalItemCount = totalItemCount;
            return;
        }
        throw new NullPointerException("Null view");
    }

    @Override
    public int getFirstVisibleItem() {
        return this.firstVisibleItem;
    }

    @Override
    public int getScrollState() {
        return this.scrollState;
    }

    @Override
    public int getTotalItemCount() {
        return this.totalItemCount;
    }

    @Override
    @NonNull
    public AbsListView getView() {
        return this.view;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ViewScrollEvent and reads the other side only through getters, never through
        // its fields.
        if (!(o instanceof ViewScrollEvent)) {
            return false;
        }
        ViewScrollEvent that = (ViewScrollEvent) o;
        return this.view.equals(that.getView()) && this.scrollState == that.getScrollState() && this.firstVisibleItem == that.getFirstVisibleItem() && this.visibleItemCount == that.getVisibleItemCount() && this.totalItemCount == that.getTotalItemCount();
    }

    @Override
    public int getVisibleItemCount() {
        return this.visibleItemCount;
    }

    @Override
    public int hashCode() {
        // Folds the five values in the same order that equals compares them, XOR-ing each in after
        // multiplying by 1000003. Int overflow simply wraps, so the result can be any int,
        // including negatives.
        return ((((((((this.view.hashCode() ^ 1000003) * 1000003) ^ this.scrollState) * 1000003) ^ this.firstVisibleItem) * 1000003) ^ this.visibleItemCount) * 1000003) ^ this.totalItemCount;
    }

    @Override
    public String toString() {
        return "AbsListViewScrollEvent{view=" + this.view + ", scrollState=" + this.scrollState + ", firstVisibleItem=" + this.firstVisibleItem + ", visibleItemCount=" + this.visibleItemCount + ", totalItemCount=" + this.totalItemCount + "}";
    }
}
