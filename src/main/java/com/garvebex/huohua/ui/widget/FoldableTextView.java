/*
 * Shows text cut to maxLines lines, ending in an ellipsis and a clickable expand suffix, and
 * switches between that and the full text on click. onMeasure captures the current text as
 * fullText and, while folded, replaces the shown text with the output of buildFoldedText, which
 * caches its result in displayText. setText clears both caches whenever text other than those two
 * objects is set, so new content is folded afresh. Folding only runs for Spanned text with
 * maxLines above 0, and the FoldListener hears each fold request and can force the folded text to
 * be applied.
 */
package com.garvebex.huohua.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvebex.huohua.R;

/**
 * 可折叠 Text控件
 */

public class FoldableTextView extends AppCompatTextView implements View.OnClickListener {

    // 折叠显示的文字
    private CharSequence ellipsisText;
    // 折叠文字的后缀
    private CharSequence expandText;
    // 折叠显示的文字和折叠后缀本身所占的最大行数
    private int maxLines = 0;
    // 是否显示折叠后缀的省略号
    private boolean showFoldSuffix = false;
    // 是否点击文字后进行折叠
    private boolean clickToFold = true;

    private boolean pendingFold = false;
    // 全文
    private CharSequence fullText;
    // 折叠后显示的文字
    private SpannableStringBuilder displayText;
    // 折叠展开的链接颜色
    private int linkColor = -1;

    private FoldListener foldListener;

    public FoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FoldableTextView, defStyle, 0);
        // Styleable values are read by index, so these indices must match the order of the
        // FoldableTextView attribute declaration.
        ellipsisText = array.getText(4);
        expandText = array.getText(5);
        maxLines = array.getInt(3, 0);
        showFoldSuffix = array.getBoolean(6, false);
        clickToFold = array.getBoolean(0, false);
        linkColor = array.getColor(2, -1);
        foldStatus = array.getBoolean(1, true);
        array.recycle();

        if (TextUtils.isEmpty(expandText)) {
            expandText = "展开";
        }

        if (TextUtils.isEmpty(ellipsisText)) {
            ellipsisText = "‥";
        }

        // 设置该字段后,响应html文本中的动作.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A click anywhere on the view toggles between folded and full text; see onClick.
        setOnClickListener(true);
    }

    private CharSequence buildFoldedText(CharSequence fullText) {
        // The cached result is returned as long as it exists, so the width is not checked again;
        // setText clears the cache.
        if (displayText != null && displayText.length() > 0) {
            return displayText;
        }

        // 构造代表折叠效果的可替换str
        displayText = new SpannableStringBuilder(fullText);

        // Needs the current layout, so it can only run after a measure pass.
        Layout textLayout = getLayout();
        TextPaint paint = textLayout.getPaint();
        // The full text is laid out again at the current width to count its lines without changing
        // what is shown.
        DynamicLayout layout = new DynamicLayout(displayText, paint, textLayout.getWidth(), textLayout.getAlignment(), 1.0f, 0.0f, false);
        int linesCount = layout.getLineCount();

        if (linesCount <= maxLines) {
            // 如果全文行数小于预设值,则不处理折叠效果,显示原文
            return displayText;
        }

        // Index just past the last visible character of line maxLines; e.g. maxLines 3 reads line
        // index 2.
        int lastLineEndIndex = layout.getLineVisibleEnd(maxLines - 1);
        MoreClickSpan span = new MoreClickSpan(displayText);

        if (!TextUtils.isEmpty(ellipsisText)) {
            // 获取需要折叠的内容区
            int lastStrLength = lastLineEndIndex - ellipsisText.length() - expandText.length();

            if (lastStrLength < 0) {
                lastStrLength = 0;
            }

            // 截断到需要折叠的位置
            displayText.delete(lastStrLength, displayText.length());
            // Rebuilding from toString drops any spans the kept text had.
            String removeBlankStr = displayText.toString();
            removeBlankStr = removeBlankStr.trim();
            displayText.clear();
            displayText.append(removeBlankStr);
            int startReplaceIndex = removeBlankStr.length();
            displayText.replace(startReplaceIndex, startReplaceIndex, ellipsisText);
        } else {
            int toDeleteStrLength = ellipsisText.length();
            int toDeleteStartIndex = lastLineEndIndex - expandText.length();
            int toDeleteEndIndex = displayText.length();
            displayText.delete(toDeleteStartIndex, toDeleteEndIndex);
        }

        int spanStartIndex = displayText.length();
        // 折叠后缀字段,需要添加Span在中间
        displayText.append(expandText);
        int spanEndIndex = displayText.length();
        // Only the suffix carries MoreClickSpan, which LinkMovementMethod makes clickable.
        displayText.setSpan(span, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!showFoldSuffix) {
            return displayText;
        }

        // 在折叠后缀前插入透明的占位字符,直到行数发生变化
        String fakeString = "#";

        // Padding keeps to the line count the folded text has before any "#" is added.
        int fillLines = layout.getLineCount();

        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.TRANSPARENT);
        int charCount = spanStartIndex;

        // The layout follows displayText, so transparent "#" characters are added before the
        // suffix one at a time until the line count grows; removing the last one then pushes the
        // suffix to the right end of the last line.
        while (true) {
            if (layout.getLineCount() == fillLines) {
                displayText.replace(charCount, charCount, fakeString);
                charCount++;
            } else {
                break;
            }
        }

        displayText.setSpan(graySpan, spanStartIndex, charCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        displayText.delete(charCount - 1, charCount);
        return displayText;
    }

    public boolean getFoldStatus() {
        return foldStatus;
    }

    private boolean foldStatus = true;

    @Override
    public void onClick(View view) {
        // Text is captured here only for a foldable view, so with maxLines 0 and nothing captured
        // by onMeasure a click does nothing.
        if (TextUtils.isEmpty(fullText) && maxLines > 0) {
            fullText = getText();
        }
        if (TextUtils.isEmpty(fullText)) {
            return;
        }
        if (foldStatus) {
            foldStatus = false;
            // Passing fullText itself is recognised by setText, so the caches survive and the next
            // fold reuses displayText.
            setText(fullText, BufferType.NORMAL);
            if (foldListener != null) {
                foldListener.onFoldRequested(this, false);
            }
        } else {
            foldStatus = true;
            setText(buildFoldedText(fullText));
            if (foldListener != null) {
                foldListener.onFoldRequested(this, true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 判断是否需要执行折叠计算
        if (!foldStatus) {
            return;
        }
        if (maxLines <= 0) {
            return;
        }
        if (TextUtils.isEmpty(fullText)) {
            // fullText is captured from the current text. Setting new text from outside clears it
            // so it is captured again.
            fullText = getText();
        }
        if (TextUtils.isEmpty(fullText)) {
            return;
        }
        // Text that is not Spanned is left unfolded.
        if (!(fullText instanceof Spanned)) {
            return;
        }
        CharSequence ellipsizeText = buildFoldedText(fullText);

        // The listener is asked even when folding changes nothing. Returning true sets the text
        // anyway, unless it is already shown.
        if (TextUtils.equals(fullText, ellipsizeText) && (foldListener == null || !foldListener.onFoldRequested(this, true))) {
            return;
        }

        // Skipping an identical setText matters because setText calls requestLayout, which
        // measures again.
        if (TextUtils.equals(getText(), ellipsizeText)) {
            return;
        }

        // 内部设置最新的变更后文字,意味着requestLayout,此时在父View中需要重新计算布局
        setText(ellipsizeText, BufferType.SPANNABLE);
    }

    private class MoreClickSpan extends ClickableSpan {

        private final CharSequence text;

        public MoreClickSpan(CharSequence text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            if (foldListener != null) {
                foldListener.onFoldRequested(FoldableTextView.this, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // -1 means using the paint's own link color.
            if (linkColor == -1) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(linkColor);
            }
        }
    }

    public void setClickToFold(boolean clickToFold) {
        this.clickToFold = clickToFold;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        invalidate();
    }

    public void setFoldStatus(boolean foldStatus) {
        if (this.foldStatus == foldStatus) {
            return;
        }
        this.foldStatus = foldStatus;
        // Only a real change triggers a new measure, but folding happens in onMeasure, so setting
        // false does not bring the full text back by itself.
        requestLayout();
        invalidate();
    }

    private void setOnClickListener(boolean flag) {
        if (flag) {
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Identity is compared rather than equality, so only the exact fullText or displayText
        // objects keep the caches.
        if (text != fullText && text != displayText) {
            // New content: fold it afresh on the next measure.
            fullText = null;
            displayText = null;
        }
        super.setText(text, type);
        // Makes onMeasure run again and fold the new text.
        requestLayout();
    }

    /**
     * The return value only counts in onMeasure, where true asks for the folded text to be set
     * even when it equals the full text.
     */
    public interface FoldListener {
        boolean onFoldRequested(FoldableTextView v, boolean willBeFolded);
    }
}
