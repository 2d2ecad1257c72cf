/*
 * Shows course tags as rounded labels in a wrapping flex layout and keeps them as one
 * comma-separated string. addTag splits comma-joined input and adds one label per piece, inserting
 * each at child index 1 and appending it to the string that getTags returns. buildTagDialog opens
 * a dialog where the user types a single tag of up to 10 characters. Commas and newlines are
 * stripped as they are typed, and confirming hands the text to addTag. TagClickListener opens that
 * dialog for its owner view.
 */
package com.garvebex.huohua.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.garvebex.huohua.R;

import app.oss.download.KeyboardUtils;
import app.oss.download.ToastUtil;

/**
 * 课程可以添加tag
 */
public class CourseMarkView extends FlexboxLayout {

    private int tagMargin;

    private int paddingHorizontal;
    private int paddingVertical;
    private int textSize;

    /**
     * Input with commas is split and each piece added by recursion, so "a,b" yields labels a and b
     * and the string "a,b". Because each label goes in at index 1, b ends up before a on screen.
     * Split drops trailing empty pieces but keeps inner ones, so "a,,b" also adds an empty label
     * and stores "a,,b".
     */
    public void addTag(String tag) {
        if (!tag.contains(",")) {
            TextView textView = new TextView(getContext());
            // Only the label drops newlines; the stored string keeps the tag as given.
            textView.setText(tag.replaceAll("\n",""));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // Labels are 34 dp tall with 17 dp corners, so each label's ends are half circles.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            34,
                            getResources().getDisplayMetrics()
                    )
            );
            lp.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
            textView.setLayoutParams(lp);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    17,
                    getResources().getDisplayMetrics()
            ));
            gradientDrawable.setColor(Color.parseColor("#474747"));
            textView.setBackground(gradientDrawable);
            // Index 1 needs at least one child already in the layout, and that first child stays
            // in front of every label.
            addView(textView, 1);

            if (tags == null) {
                tags = new StringBuilder();
            }
            if (TextUtils.isEmpty(tags.toString())) {
                tags.append(tag);
            } else {
                tags.append(",").append(tag);
            }
        } else {
            String[] dataArr = tag.split(",");
            for (String str : dataArr) {
                addTag(str);
            }
        }
    }

    private StringBuilder tags;

    public String getTags() {
        // Null until the first tag is added.
        if (tags == null) return null;
        return tags.toString();
    }

    private void buildTagDialog() {
        View v = inflate(getContext(), R.layout.mark_name_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.appDialog);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        EditText editText = v.findViewById(R.id.course_title);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        v.findViewById(R.id.cancel_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input after trimming gets a toast and leaves the dialog open. The cast
                // below needs the view's context to be an Activity.
                String txt = editText.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    ToastUtil.show("请输入标签");
                } else {
                    addTag(txt);
                    dialog.dismiss();
                    KeyboardUtils.hideKeyboard((Activity) getContext());
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot before each edit, compared below to tell a real change from a repeat of
                // the same text.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that brings in commas or newlines rewrites the text without them. That
                // rewrite fires this watcher again, and the checks end the loop once the text
                // stops changing.
                String cleaned = s.toString().replaceAll(",", "").replaceAll("\n", "");
                if (s.toString().equals(previousText) || cleaned.equals(s.toString())) {
                    return;
                } else {
                    editText.setText(cleaned);
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the buttons close the dialog. The window is centred, with a transparent background
        // and a dim behind it.
        dialog.setCanceledOnTouchOutside(false);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        w.setAttributes(lp);
        dialog.show();
        // Done after show(): the not-focusable flags are cleared and the keyboard is asked to be
        // visible, so it can open for the text field at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    static void showTagDialog(CourseMarkView view) {
        view.buildTagDialog();
    }

    protected CourseMarkView() {
        super(null);
    }

    static class TagClickListener implements View.OnClickListener {
        /**
         * Must be set before a click, since onClick passes it straight to showTagDialog.
         */
        CourseMarkView owner;

        @Override
        public void onClick(View view) {
            CourseMarkView.showTagDialog(owner);
        }
    }
}
