/*
 * Builds a checked text view's background and text colors from custom XML attributes, once, at
 * construction. readAttributes fills the fields, applyBackground turns them into a state-list
 * background of rounded, stroked GradientDrawables, and applyTextColors turns them into a
 * ColorStateList. A color of 0 counts as unset, so a fully transparent color set in XML cannot be
 * told apart from no value. If all fill colors are 0, or all text colors are 0, that part is
 * skipped and whatever the XML or theme supplies stays in effect.
 */
package com.garvebex.huohua.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.garvebex.huohua.R;

public class ShapeTextView extends AppCompatCheckedTextView {
    /**
     * Colors are ARGB ints and sizes are pixels from getDimension; unset values stay 0 or false.
     */
    private int strokeColor;
    private int strokeWidth;
    private int normalColor;
    private int checkedColor;
    private int focusedColor;
    private int disabledColor;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;
    private boolean dashedStroke;
    private float dashWidth;
    private float dashGap;

    /**
     * Built only when at least one text-color attribute is nonzero; otherwise the view keeps its
     * XML text color.
     */
    private ColorStateList textColors;

    private int textColorChecked = 0;
    private int textColorPressed = 0;
    private int textColorFocused = 0;
    private int textColorUnable = 0;
    private int textColorCheckedFocused = 0;
    private int textColorNormal = 0;

    private StateListDrawable stateDrawable;

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {
        setBackground(drawable);
    }

    private void applyTextColors(int normalColor,
                                 int checkedColor,
                                 int pressedColor,
                                 int focusedColor,
                                 int disabledColor) {
        if ((textColorChecked != 0)
            || (textColorFocused != 0)
            || (textColorNormal != 0)
            || (textColorPressed != 0)
            || (textColorUnable != 0)
            || (textColorCheckedFocused != 0)) {

            // Each color pairs with the state row at the same index, and the list uses the first
            // row that matches. For example, an unchecked, pressed view in a focused window fails
            // rows 0, 1 and 2 and matches row 3, giving pressedColor, whereas a checked view in a
            // focused window stops at row 0 and shows checkedColor even while pressed.
            int[] colors = new int[]{
                checkedColor,                //Checked, Window Focused
                focusedColor,                //Unchecked, Window Unfocused

                pressedColor,                //Pressed Checked
                pressedColor,                //Pressed Unchecked

                focusedColor,                //Focused Checked
                focusedColor,                //Focused Unchecked

                checkedColor,                //Checked

                normalColor,                //UnChecked
                disabledColor,              //Disabled

                normalColor
            };
            int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked, android.R.attr.state_window_focused},
                new int[]{-android.R.attr.state_checked, -android.R.attr.state_window_focused},
                new int[]{android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked, android.R.attr.state_focused},
                new int[]{-android.R.attr.state_checked, android.R.attr.state_focused},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
            };
            textColors = new ColorStateList(states, colors);
        }

        if (textColors != null) {
            setTextColor(textColors);
        }
    }

    private GradientDrawable createStrokeDrawable(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);

        // Holds eight floats, an x/y radius pair for each corner clockwise from top-left; equal
        // pairs give circular corners.
        float[] radius = new float[8];
        radius[0] = radius[1] = radiusTopLeft;
        radius[2] = radius[3] = radiusTopRight;
        radius[4] = radius[5] = radiusBottomRight;
        radius[6] = radius[7] = radiusBottomLeft;
        drawable.setCornerRadii(radius);

        // Dashes use dashWidth for the dash length and dashGap for the space between dashes.
        if (dashedStroke) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    private void init(Context context, AttributeSet attrs) {
        // Centering is set before the attributes are read; nothing in readAttributes changes it.
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setGravity(Gravity.CENTER);

        readAttributes(context, attrs);

        applyBackground();

        // Arguments go in the order normal, checked, pressed, focused, disabled, matching the
        // applyTextColors parameters.
        applyTextColors(textColorNormal,
                        textColorChecked,
                        textColorPressed,
                        textColorFocused,
                        textColorUnable);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainStyledAttributes(context, attrs, R.styleable.ShapeTextView);

        if (typedArray == null) {
            return;
        }
        try {
            // Iterating by index visits only attributes actually present, so absent ones leave the
            // fields at their defaults.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                case R.styleable.ShapeTextView_textColorNormal:
                    textColorNormal = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_textColorUnable:
                    textColorUnable = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_textcolorChecked:
                    textColorChecked = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_textColorPressed:
                    textColorPressed = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_textColorFocused:
                    textColorFocused = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_textColorCheckedFocused:
                    textColorCheckedFocused = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_strokeWidth:
                    // The stroke width is truncated to whole pixels; for example, 1.5px becomes 1.
                    strokeWidth = (int) typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_strokeColor:
                    strokeColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_normalColor:
                    normalColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_checkedColor:
                    checkedColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_focusedColor:
                    focusedColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_disabledColor:
                    disabledColor = typedArray.getColor(attr, 0);
                    break;
                case R.styleable.ShapeTextView_radiusTopLeft:
                    radiusTopLeft = typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_radiusTopRight:
                    radiusTopRight = typedArray.getDimension(attr, 0);
                    break;
                // Sets all four corners at once; a per-corner attribute read after it in this loop
                // overrides that corner, and one read before it is overwritten.
                case R.styleable.ShapeTextView_cornerRadius:
                    radiusTopLeft = radiusBottomLeft = radiusTopRight =
                    radiusBottomRight = typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_radiusBottomLeft:
                    radiusBottomLeft = typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_radiusBottomRight:
                    radiusBottomRight = typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_dashedStroke:
                    dashedStroke = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.ShapeTextView_dashWidth:
                    dashWidth = typedArray.getDimension(attr, 0);
                    break;
                case R.styleable.ShapeTextView_dashGap:
                    dashGap = typedArray.getDimension(attr, 0);
                    break;
                default:
                    break;
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }
    }

    private void applyBackground() {
        // A stroke color alone does not create a background; at least one fill color must be
        // nonzero.
        if ((normalColor == 0)
            && (checkedColor == 0)
            && (focusedColor == 0)
            && (disabledColor == 0)) {
            return;
        }
        // Pressed and focused both use focusedColor, and every state shares the same stroke and
        // corners.
        GradientDrawable gdUnChecked = createStrokeDrawable(normalColor, strokeColor);

        GradientDrawable gdDisabled = createStrokeDrawable(disabledColor, strokeColor);

        GradientDrawable gdPressed = createStrokeDrawable(focusedColor, strokeColor);

        GradientDrawable gdFoucsed = createStrokeDrawable(focusedColor, strokeColor);

        GradientDrawable gdChecked = createStrokeDrawable(checkedColor, strokeColor);

        // The first matching entry wins, in the order pressed, checked, focused, disabled,
        // wildcard. For example, a view that is both checked and pressed gets the focusedColor
        // fill, and a disabled checked view gets checkedColor.
        stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, gdFoucsed);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, gdChecked);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, gdPressed);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, gdDisabled);
        stateDrawable.addState(StateSet.WILD_CARD, gdUnChecked);

        setBackgroundCompat(stateDrawable);
    }

    /**
     * Zero for both defStyleAttr and defStyleRes applies no default style, so values come only
     * from the XML attributes and the theme; subclasses can override how attributes are obtained.
     */
    protected TypedArray obtainStyledAttributes(Context context, AttributeSet attrs,

                                                int[] attributes) {

        return context.obtainStyledAttributes(attrs, attributes, 0, 0);
    }
}
