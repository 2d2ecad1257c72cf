/*
 * Extends an edit text with three optional extras: a clear icon at the right edge, a thin
 * underline along the bottom, and an error popup anchored below the field. setError stores the
 * message and calls showError, which creates, sizes, shows or dismisses the popup. onDraw reads
 * the same errorText to paint the underline in either the normal or the error color. The error is
 * cleared when the field loses focus and, for clearable fields, after every edit. When clearable,
 * a tap released over the icon strip empties the text and notifies the OnClearListener.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.garvebex.huohua.R;

public class MaterialEditText extends AppCompatEditText {
    public interface OnClearListener {
        void onClear();
    }

    /**
     * Keeps the inflated TextView as its content view, which showError later reads back through
     * getContentView.
     */
    private class ErrorPopup extends PopupWindow {
        private final TextView contentView;

        ErrorPopup(TextView v, int width, int height) {
            super(v, width, height);
            contentView = v;
        }
    }

    /**
     * Read once in the constructor; when false, no text watcher is added and touch handling skips
     * the clear-icon hit test.
     */
    private boolean clearable;

    private OnClearListener clearListener;
    private Drawable clearDrawable;
    private Paint paint;
    private boolean drawUnderline;
    private int underlineHeight;
    private int underlineColor;
    private int errorColor;
    /**
     * Null and the empty string both mean "no error", because onDraw and showError test it with
     * TextUtils.isEmpty.
     */
    private String errorText = "";
    private ErrorPopup errorPopup;

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // clearable defaults to false and drawUnderline to true when the attribute is absent from
        // the XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialEditText);
        clearable = ta.getBoolean(R.styleable.MaterialEditText_clearable, false);
        drawUnderline = ta.getBoolean(R.styleable.MaterialEditText_drawUnderline, true);
        ta.recycle();

        // Converts 1.5dp to pixels and truncates; for example, density 2.0 gives 3.0, so 3px, and
        // density 1.5 gives 2.25, so 2px.
        underlineHeight =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        underlineColor = getResources().getColor(R.color.colorGray9);
        errorColor = getResources().getColor(R.color.red);
        paint = new Paint();
        paint.setColor(underlineColor);

        clearDrawable = getResources().getDrawable(R.drawable.selector_btn_close);
        int drawableSize =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        // Explicit bounds are required because setCompoundDrawables draws each drawable at its own
        // bounds; here that is an 18dp square.
        clearDrawable.setBounds(0, 0, drawableSize, drawableSize);

        if (clearable) {
            this.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The array is ordered left, top, right, bottom; only the right slot is
                    // swapped, so the other compound drawables are kept.
                    Drawable[] drawables = getCompoundDrawables();
                    if (length() > 0) {
                        setCompoundDrawables(drawables[0], drawables[1], clearDrawable, drawables[3]);
                    } else {
                        setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
                    }
                    // Any edit clears the error, which dismisses the popup and returns the
                    // underline to its normal color.
                    setError(null);
                    postInvalidate();
                }
            });
        }
    }

    /**
     * Wraps the text at error_popup_width and takes the widest resulting line, so short messages
     * get a narrower popup; for example, lines of 120.3px and 87px with 16px of horizontal padding
     * give a width of 16 + 121 = 137.
     */
    private void measurePopup(PopupWindow pop, CharSequence text, TextView tv) {
        int paddingWidth = tv.getPaddingLeft() + tv.getPaddingRight();
        int paddingHeight = tv.getPaddingTop() + tv.getPaddingBottom();
        TextPaint paint = tv.getPaint();
        int desiredTextWidth = getResources().getDimensionPixelSize(R.dimen.error_popup_width);
        Layout l = new StaticLayout(text, paint, desiredTextWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        float textWidth = 0f;

        for (int i = 0; i < l.getLineCount(); ++i) {
            textWidth = Math.max(textWidth, l.getLineWidth(i));
        }
        pop.setWidth(paddingWidth + (int) Math.ceil(textWidth));
        pop.setHeight(paddingHeight + l.getHeight());
    }

    private void dismissError() {
        if (errorPopup != null && errorPopup.isShowing()) {
            // Invalidates so the underline is redrawn without the error color.
            invalidate();
            errorPopup.dismiss();
        }
    }

    private void showError() {
        // Without a window token the view is not attached and no popup can be shown; errorText
        // stays set for onDraw.
        if (getWindowToken() == null) {
            return;
        }

        if (TextUtils.isEmpty(errorText)) {
            dismissError();
            return;
        }

        // The popup is created once and then reused; the starting size of 200x50dp is rounded to
        // pixels (density 2 gives 400x100) and is replaced by measurePopup straight after.
        if (errorPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            TextView error = (TextView) inflater.inflate(R.layout.view_popup_error, null);

            final float scale = getResources().getDisplayMetrics().density;
            errorPopup = new ErrorPopup(error, (int) (200 * scale + 0.5f), (int) (50 * scale + 0.5f));
            // Because the popup is not focusable, input stays in the edit text, and
            // INPUT_METHOD_NEEDED lets the popup interact with the soft keyboard.
            errorPopup.setFocusable(false);
            errorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }

        TextView errorView = (TextView) errorPopup.getContentView();
        measurePopup(errorPopup, errorText, errorView);
        errorView.setText(errorText);
        errorView.setTextColor(0xffff0000);

        // A popup that is already showing is resized in place at the same anchor; otherwise it
        // drops down directly below this view.
        if (errorPopup.isShowing()) {
            errorPopup.update(MaterialEditText.this, 0, 0, errorPopup.getWidth(), errorPopup.getHeight());
        } else {
            errorPopup.showAsDropDown(MaterialEditText.this, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is dismissed before detaching so it does not outlive its anchor.
        dismissError();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The strip is drawn after super, so it sits on top of the content, spanning
        // underlineHeight pixels at the bottom edge.
        if (!drawUnderline) {
            return;
        }

        if (TextUtils.isEmpty(errorText)) {
            paint.setColor(underlineColor);
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        } else {
            paint.setColor(errorColor);
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            setError(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fields that are not clearable get plain edit-text touch handling.
        if (!clearable) {
            return super.onTouchEvent(event);
        }

        if (clearDrawable != null) {
            // The hit area spans the full height and the rightmost (icon width + right padding)
            // pixels; for example, width 600, icon 54 and padding 24 start it at x = 522.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                Rect rect = new Rect();
                rect.set(0, 0, getWidth(), getHeight());

                // the clear icon occupies the right edge, inside the right padding
                rect.left = rect.right - clearDrawable.getIntrinsicWidth() - getPaddingRight();
                if (rect.contains(x, y)) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
            }
        }
        // The event still reaches super after clearing, so cursor and focus handling proceed as
        // usual.
        return super.onTouchEvent(event);
    }

    /**
     * Passing null or an empty string removes the error; a non-empty message shows the popup only
     * while the view is attached.
     */
    public void setError(String error) {
        errorText = error;
        showError();
    }
}
