/*
 * Sets spacing for a vertical list: each item gets left, right and bottom insets of the same
 * value, and with includeEdge the item at position 0 also gets a top inset.
 */
package com.garvebex.huohua.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearVerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;
    private int bottomSpacing;
    private boolean includeEdge;

    public LinearVerticalItemDecoration(int spacing, boolean includeEdge) {
        leftSpacing = spacing;
        rightSpacing = spacing;
        topSpacing = spacing;
        bottomSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1, which never matches 0, so such a view gets no
        // top inset.
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;

        if (includeEdge) {
            if (pos == 0) {
                outRect.top = topSpacing;
            }
            outRect.bottom = bottomSpacing;
        } else {
            outRect.bottom = bottomSpacing;
        }
    }
}
