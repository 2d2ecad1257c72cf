/*
 * Draws section headers for a RecyclerView from a callback that maps each adapter position to a
 * section id and title. Where the id differs from the previous position's id, getItemOffsets
 * reserves room above the item and onDraw paints a header band, two lines and the title into it.
 * Other items get a one-pixel line across their card's top. The id "-1" marks an item with no
 * section: it gets no reserved space.
 */
package com.garvebex.huohua.ui.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.R;

import app.oss.download.DensityUtils;

public class TradeSectionDecoration extends RecyclerView.ItemDecoration {

    private Paint linePaint;
    private Paint headerPaint;
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Set to 40dp in the constructor; it is the height of the header band, not counting the two
     * lines around it.
     */
    private int headerHeight;
    /**
     * Thickness in pixels of each separator line; the header area adds two of these.
     */
    private int lineWidth = 1;
    private int lineColor;
    private int headerColor;
    private int defaultHeaderHeight = 50;

    private DecorationCallback decorationCallback;

    /**
     * Prepares the paints once: the line and band colors come from resources, and the title uses
     * 14dp, anti-aliased, left-aligned text.
     */
    public TradeSectionDecoration(Context context, DecorationCallback decorationCallback) {
        Resources resources = context.getResources();
        this.decorationCallback = decorationCallback;

        linePaint = new Paint();
        lineColor = resources.getColor(R.color.color_f9fafa);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);


        headerPaint = new Paint();
        headerColor = resources.getColor(R.color.color_fdfefe);
        headerPaint.setColor(headerColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(14));
        textPaint.setColor(resources.getColor(R.color.color_0A1A33));
        textPaint.setTextAlign(Paint.Align.LEFT);

        fontMetrics = new Paint.FontMetrics();
        headerHeight = DensityUtils.dp2px(40);
    }

    // 是否为新Section的起点
    private boolean isSectionStart(int position) {
        // Position 0 always starts a section. Any other position starts one when its id differs
        // from the previous position's id, and equals is called on the previous id, so
        // getSectionId must not return null.
        if (position == 0) {
            return true;
        } else {
            boolean flag = !decorationCallback.getSectionId(position - 1).equals(decorationCallback.getSectionId(position));
            return flag;
        }
    }

    /**
     * OutRect就是用来确定每个item区域的大小的，默认是没有内间距也就是边界
     * 这样的会衔接非常紧密，找不到定位，传一个Rect进去，重新确定每个itemView的上下左右的内边距
     * view 就是要画的item项
     * parent 就是recycleView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For a section start, top is headerHeight plus two lines; for example, a 120 px header
        // gives 122 px. Other items in a section get a single line's height.
        int position = parent.getChildAdapterPosition(view);
        if (decorationCallback.getSectionId(position).equals("-1")) {
            return;
        }
        if (position == 0 || isSectionStart(position)) {
            outRect.top = headerHeight + lineWidth + lineWidth;
        } else {
            outRect.top = lineWidth;
        }
    }


    /**
     * itemView之间的分割线
     * 在这里画出组分割线
     * 组与组的分割线
     * c 就是画布
     * state 是一个全局的保存类
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Starting from "-1" means the first visible child with a real id always enters the header
        // branch.
        String preGroupId = "-1";
        // 遍历可见区域view
        for (int i = 0; i < childCount; i++) {
            // Each item view must be a ViewGroup with at least one child; that inner card's bounds
            // place the title and the in-section lines.
            ViewGroup child = (ViewGroup) parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            View cardView = child.getChildAt(0);
            String groupId = decorationCallback.getSectionId(position);

            // A header is drawn only when the title is non-empty and the position truly starts a
            // section. A first visible child in the middle of a section enters this branch but
            // draws nothing.
            if (!groupId.equals("-1") && !groupId.equals(preGroupId)) {
                String text = decorationCallback.getSectionTitle(position);
                if (!TextUtils.isEmpty(text) && (position == 0 || isSectionStart(position))) {
                    // The band fills the reserved offset between the upper line and the lower
                    // line, both drawn next.
                    c.drawRect(left, child.getTop() - headerHeight - lineWidth, right, child.getTop() - lineWidth, headerPaint);
                    // 分组线
                    c.drawRect(left, child.getTop() - headerHeight - lineWidth - lineWidth, right, child.getTop() - headerHeight - lineWidth, linePaint); // text背景上方分割线
                    c.drawRect(left, child.getTop() - lineWidth, right, child.getTop(), linePaint); // 文字背景下方的细线
                    // Places the text baseline at the middle of the reserved area, pushed down by
                    // half the text height. The first half uses integer division; for example, 122
                    // px gives 61.
                    float fontY = child.getTop() - (headerHeight + lineWidth + lineWidth) / 2 + (textPaint.descent() - textPaint.ascent()) / 2;
                    c.drawText(text, cardView.getLeft() + cardView.getPaddingLeft(), fontY, textPaint);
                }
            } else {
                // 组内及无分组item上方的细线
                c.drawRect(cardView.getLeft(), child.getTop(), cardView.getRight(), child.getTop() + lineWidth, linePaint);
            }
            // Remembering the id sends the next child in the same section to the thin-line branch.
            preGroupId = groupId;
        }
    }

    /**
     * Supplies section data per adapter position. getSectionId returns "-1" for items outside any
     * section and must never return null, since equals is called on its result.
     */
    public interface DecorationCallback {
        String getSectionTitle(int position);

        /**
         * 获取Section的id
         */
        String getSectionId(int position);
    }
}
