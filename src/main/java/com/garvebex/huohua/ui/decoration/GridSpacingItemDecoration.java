/*
 * Spaces out the columns of a GridLayoutManager and adds a fixed vertical spacing above and below
 * each item; the inset for each column is worked out from its span index.
 */
package com.garvebex.huohua.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int verticalSpacing;

    public GridSpacingItemDecoration(int spacing, int verticalSpacing) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewAdapterPosition();
        // -1 means the view has no adapter position, so it gets no offsets.
        if (position == -1) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        layoutManager.getSpanSizeLookup().getSpanSize(position);

        int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);

        // For spacing 30 and span 3: column 0 gets left 30 and right 10, column 1 gets 20 and 20,
        // and column 2 gets 10 and 30. Each gap between neighbors is then 10 + 20 = 30, and
        // integer division truncates when the values do not divide evenly.
        int left = (spanCount - column) * spacing / spanCount;
        int right = (column + 1) * spacing / spanCount;

        outRect.set(left, this.verticalSpacing, right, this.verticalSpacing);

    }
}
