package com.garvebex.huohua.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Splits the spacing across the columns so every item gives up the same total width and all gaps
 * come out equal.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int spacing;
    private boolean includeHorizontalEdge;
    private boolean includeVerticalEdge;

    /**
     * @param spanCount   列数
     * @param spacing     每个单元格上下左右的间隔
     * @param includeEdge true： 间隔值包含四周 false： 间隔值不包含四周
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.includeVerticalEdge = includeEdge;
        this.includeHorizontalEdge = includeEdge;
    }

    /**
     * @param spanCount   列数
     * @param spacing     每个单元格上下左右的间隔
     * @param includeVerticalEdge   true： 纵向间隔值包含四周 false： 间隔值不包含四周
     * @param includeHorizontalEdge true： 横向间隔值包含四周 false： 间隔值不包含四周
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeVerticalEdge, boolean includeHorizontalEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
        this.includeVerticalEdge = includeVerticalEdge;
        this.includeHorizontalEdge = includeHorizontalEdge;
    }

    /**
     * @param spanCount   列数
     * @param width       横向间隔
     * @param height      纵向间隔
     * @param includeEdge true： 间隔值包含四周 false： 间隔值不包含四周
     */
    public GridSpacingItemDecoration(int spanCount, int width, int height, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = width;
        this.verticalSpacing = height;
        this.includeVerticalEdge = includeEdge;
        this.includeHorizontalEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        // The third constructor leaves spacing at 0, so it takes this branch only when width and
        // height are both 0. Otherwise it takes the separate-spacing branch below.
        if (spacing == horizontalSpacing && spacing == verticalSpacing) {
            if (includeHorizontalEdge) {
                // For example, with spanCount 3 and spacing 12, left/right come out as 12/4, 8/8
                // and 4/12. Each item loses 16, and each inner gap is 4+8=12. Integer division can
                // shift a side by 1 px.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            } else {
                // With the same 3 columns and spacing 12, left/right are 0/8, 4/4 and 8/0. Inner
                // gaps stay 12 and the outer edges get none.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            }
            // The first row also gets top spacing, and every item gets bottom spacing, so there is
            // space below the last row.
            if (includeVerticalEdge) {
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Only rows after the first get top spacing, which leaves nothing above the first
                // row or below the last.
                if (position >= spanCount)
                    outRect.top = spacing; // item top
            }
        } else {
            if (includeHorizontalEdge) {
                outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // horizontalSpacing - column * ((1f / spanCount) * horizontalSpacing)
                outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * horizontalSpacing)
            } else {
                outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * horizontalSpacing)
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // horizontalSpacing - (column + 1) * ((1f / spanCount) * horizontalSpacing)
            }
            if (includeVerticalEdge) {
                if (position < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                if (position >= spanCount)
                    outRect.top = verticalSpacing; // item top
            }
        }
    }
}
