/*
 * Draws the theme's listDivider drawable as separators in a RecyclerView. Each visible child gets
 * a strip below it and a strip to its right, and the item at adapter position 0 also gets a strip
 * above it. getItemOffsets reserves space for those strips. The span-count and last-row and
 * last-column helpers classify a position for each layout manager type. extraOffset thickens the
 * strips, and the left and right offsets inset them.
 */
package com.garvebex.huohua.ui.decoration;

import com.garvebex.huohua.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list for obtainStyledAttributes; index 0 of the result is listDivider.
     */
    private static final int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private Context context;

    //上下往里 扩充的 px值
    private int extraOffset = 0;
    //左 往里 扩充的 px值
    private int leftOffset = 0;

    //右往里 扩充的 px值
    private int rightOffset = 0;

    //获取spanCount 需要区分是使用的GridLayoutManager 还是StaggeredGridLayoutManager
    private int getSpanCount2(RecyclerView parent) {
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
        // grids would report 1. A null or unknown layout manager yields -1.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }
        return spanCount;
    }

    /**
     * Reads the listDivider drawable from the context's theme; the TypedArray is recycled once the
     * drawable has been taken.
     */
    public DividerGridItemDecoration(Context context) {
        this.context = context;
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }


    /**
     * For a grid, an item is in the last column when its 1-based position is a multiple of
     * spanCount; with span 3 that is positions 2, 5 and 8. For a horizontal staggered grid,
     * positions past the last full group count, so with 10 items and span 3, position 9 qualifies.
     * For a linear list, only the final item qualifies.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (pos == childCount - 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * For a grid, the item count is rounded down to a multiple of spanCount, and positions at or
     * beyond it form the last row; with 10 items and span 3, only position 9 is in the last row. A
     * horizontal staggered grid uses the column test instead, and a linear list uses the final
     * item.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            childCount = childCount - childCount % spanCount;

            if (pos >= childCount)
                return true;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;

                if (pos >= childCount)
                    return true;

            } else {

                if ((pos + 1) % spanCount == 0)
                {
                    return true;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (pos == childCount - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws a strip under each child, starting at its bottom margin and as tall as the drawable
     * plus extraOffset. It spans the parent width less padding and the left and right offsets.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();

        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight() + extraOffset;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            int childPosition = parent.getChildAdapterPosition(child);
            //解决RecyclerView第一个Item的顶部分割线问题
            if (childPosition == 0) {

                // Adapter position 0 gets an extra strip just above its top edge, matching the top
                // offset reserved for it in getItemOffsets.
                divider.setBounds(left, child.getTop() - divider.getIntrinsicHeight() - extraOffset, right, child.getTop());
                divider.draw(c);
            }

        }
    }

    /**
     * Draws a strip right of each child, from its right margin and as wide as the drawable plus
     * extraOffset. Vertically it runs from the child's top margin plus leftOffset to its bottom
     * margin minus rightOffset.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top + leftOffset, right + extraOffset, bottom - rightOffset);
            divider.draw(c);
        }
    }

    /**
     * Whichever branch matches, the result is the same: right equals the drawable width and bottom
     * equals its height plus extraOffset. Position 0 also gets that same top, to hold the strip
     * drawn above it.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount2(parent);
        // The count used is the adapter's total item count, not the number of visible children.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount))
        {
            if (itemPosition == 0) {
                outRect.set(0, divider.getIntrinsicHeight() + extraOffset, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            }
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))
        {

            if (itemPosition == 0) {
                outRect.set(0, divider.getIntrinsicHeight() + extraOffset, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            }

        } else {
            if (itemPosition == 0) {
                outRect.set(0, divider.getIntrinsicHeight() + extraOffset, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight() + extraOffset);
            }
        }


    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes run in onDraw, so the strips are painted beneath the item views.
        drawHorizontal(c, parent);
        drawVertical(c, parent);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
