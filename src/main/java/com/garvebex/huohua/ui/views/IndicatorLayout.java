/*
 * Builds a horizontally scrolling strip of tabs, one CheckedTextView per title in the container,
 * and draws an underline indicator beneath the selected tab. On the first layout pass it sizes the
 * items, creates them, and then waits for the selected tab to be measured. Once measured, it
 * places the indicator and reports the starting index to the listener. Clicking another tab
 * unchecks the old one and slides both indicator edges from the old tab to the new one over 110
 * ms. When the slide ends, the new index is stored, the new tab is checked and the listener is
 * told. While the slide runs, idle is false and touches are intercepted.
 */
package com.garvebex.huohua.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import java.util.List;

public class IndicatorLayout extends HorizontalScrollView {
    /**
     * Fraction of a tab's width that the indicator spans, centred on the tab. For example, a 200
     * px tab with ratio 0.5 gives a 100 px indicator offset by (200-100)/2 = 50, so it runs from
     * x+50 to x+150.
     */
    private float indicatorWidthRatio;

    public interface OnIndicatorClickListener {
        void onIndicatorClick(@IntRange(from = 0L) int position);
    }

    private CheckedTextView selectedView;
    private OnIndicatorClickListener listener;
    private List<String> titles;
    private int itemWidth;
    /**
     * False only between onAnimationStart and onAnimationEnd; it gates both touch interception and
     * the repeat-click check in onItemClick.
     */
    private boolean idle = true;
    /**
     * Current indicator edges in content x coordinates, read by drawIndicator and rewritten on
     * every animation frame.
     */
    private float indicatorLeft;
    private float indicatorRight;
    /**
     * Changes only when the slide finishes, so during an animation it still holds the previous
     * position.
     */
    private int selectedIndex;
    private int textSize;
    private Paint indicatorPaint;
    private boolean autoItemWidth;
    private int indicatorWidth;
    private int indicatorHeight;
    private LinearLayout container;
    private ColorStateList textColors;

    protected IndicatorLayout() {
        super(null);
    }

    private void animateIndicator(final int position, final float startLeftX,
            final float endLeftX, final float startRightX, final float endRightX) {

        // Animates a 0-to-1 progress value instead of pixels; updateIndicator maps it onto the
        // captured start and end edges.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(110L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> updateIndicator(startLeftX, endLeftX, startRightX, endRightX, animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The new position is committed only here, after the indicator has arrived.
                selectedIndex = position;
                idle = true;
                // By now selectedView already refers to the new tab, set in selectItem, so toggle
                // turns its checked state back on.
                selectedView.toggle();

                if (listener != null) {
                    listener.onIndicatorClick(selectedIndex);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                idle = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void drawIndicator(Canvas canvas) {
        // The indicator is a filled rectangle indicatorHeight pixels tall along the bottom edge of
        // this view.
        float top = getHeight() - indicatorHeight;
        float bottom = getHeight();

        canvas.drawRect(indicatorLeft, top, indicatorRight, bottom, indicatorPaint);
    }

    private void selectItem(CheckedTextView view, int position) {
        // Start edges must come from selectedView before it is replaced below. The centring offset
        // uses integer division, so an odd difference such as 201-100=101 gives 50.
        int current_width = (int) (selectedView.getWidth() * indicatorWidthRatio);
        float startLeftX = selectedView.getX() + (selectedView.getWidth() - current_width) / 2;
        float startRightX = selectedView.getX() + (selectedView.getWidth() - current_width) / 2 + current_width;

        int width = (int) (view.getWidth() * indicatorWidthRatio);
        float endLeftX = view.getX() + (view.getWidth() - width) / 2;
        float endRightX = view.getX() + (view.getWidth() - width) / 2 + width;

        // Reassigned only after both edge pairs are computed; doing it earlier would make the
        // start and end edges equal.
        selectedView = view;
        animateIndicator(position, startLeftX, endLeftX, startRightX, endRightX);
    }

    private void populateItems() {
        // With no titles, every tab is removed and selectedView is left as it was.
        if (titles == null || titles.size() == 0) {
            container.removeAllViews();
            return;
        }

        container.removeAllViews();

        for (int i = 0; i < titles.size(); i++) {
            // Every tab has the fixed width itemWidth and fills the strip's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            CheckedTextView tab = new CheckedTextView(getContext());
            tab.setTextSize(textSize);
            tab.setGravity(Gravity.CENTER);
            tab.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            tab.setText(titles.get(i));
            tab.setTextColor(textColors);
            // A final copy of the loop index is needed for the click lambda to capture.
            final int position = i;
            tab.setOnClickListener(view1 -> onItemClick(position, view1));
            // Only the tab whose index equals selectedIndex becomes selectedView and starts out
            // checked.
            if (i == selectedIndex) {
                selectedView = tab;
                tab.setChecked(true);
            }
            tab.setLayoutParams(params);
            container.addView(tab);
        }
    }

    private void updateIndicator(float startLeftX, float endLeftX,
            float startRightX, float endRightX,
            ValueAnimator animation) {

        // Progress runs from 0 to 1, eased by the accelerate-decelerate interpolator. Each edge is
        // interpolated linearly; for example, start 50, end 250 and ratio 0.5 give 150.
        float ratio = (float) animation.getAnimatedValue();

        indicatorLeft = startLeftX + (endLeftX - startLeftX) * ratio;
        indicatorRight = startRightX + (endRightX - startRightX) * ratio;

        // Schedules a redraw so onDraw paints the indicator at its new edges.
        postInvalidate();
    }

    private void onItemClick(int position, View view) {
        if (!isEnabled()) {
            return;
        }

        //已选中且没有动画进行时, 忽略重复点击
        if (selectedIndex == position && idle) {
            return;
        }

        // The old tab is unchecked now, but the new one is checked only when the animation ends.
        selectedView.setChecked(false);
        selectItem((CheckedTextView) view, position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation runs, returning true routes all touches to this scroll view, so no
        // tab receives a click mid-slide.
        if (idle) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l,
            int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A zero itemWidth marks that the tabs have not been built yet.
        if (itemWidth == 0) {
            if (autoItemWidth) {
                // Splits the visible width evenly; for example, 1080 px and 4 titles give 270 px
                // per tab.
                itemWidth = getWidth() / titles.size();
            }

            populateItems();

            // The selected tab has no measured width until a layout pass completes, so the
            // indicator is placed from a global layout callback.
            selectedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    indicatorWidth = (int) (selectedView.getWidth() * indicatorWidthRatio);
                    indicatorLeft = (selectedView.getWidth() - indicatorWidth) / 2;
                    indicatorRight = indicatorLeft + indicatorWidth;

                    // Returning here skips the removal below, so the callback runs again on later
                    // layout passes until the view is enabled.
                    if (!isEnabled()) {
                        return;
                    }

                    selectedView.setChecked(true);

                    if (listener != null) {
                        listener.onIndicatorClick(selectedIndex);
                    }

                    // Unregistered after the first enabled pass, so the starting index is reported
                    // once.
                    selectedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public void setIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }
}
