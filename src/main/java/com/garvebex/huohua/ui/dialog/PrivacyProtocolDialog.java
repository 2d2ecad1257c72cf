/*
 * Presents a consent dialog whose text carries two orange, clickable agreement titles. Each title
 * opens its web page in a web view activity. Agreeing records consent in UserSession and dismisses
 * the dialog, while the exit button ends the whole process. Keys and outside touches are ignored,
 * so one of those two buttons has to be pressed. The constructor casts its context to Activity, so
 * the dialog must be built with an Activity.
 */
package com.garvebex.huohua.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.oss.download.UserSession;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.URLHelper;
import com.garvebex.huohua.ui.activities.HuohuaWebViewHasTitleBarActivity;

public class PrivacyProtocolDialog extends HuohuaDialog {

    private TextView messageView;
    /**
     * Used by the link handlers to call overridePendingTransition. Passing a non-Activity context
     * fails with ClassCastException in the constructor.
     */
    private Activity activity;

    public PrivacyProtocolDialog(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pp);

        messageView = findViewById(R.id.dialog_message);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        // LinkMovementMethod sends taps to the ClickableSpans. A highlight color of 0, which is
        // fully transparent, keeps a tapped link from showing a colored background.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(buildProtocolText());
        messageView.setHighlightColor(0);

        findViewById(R.id.btn_exit_app).setOnClickListener(PrivacyProtocolDialog::exitApp);
        findViewById(R.id.btn_agree).setOnClickListener(this::onAgreeClick);

        setCanceledOnTouchOutside(false);
        setOnKeyListener((dialog, keyCode, event) -> true);
    }

    /**
     * Reads the builder length before and after appending each linked title, so each span covers
     * exactly that title. The 25-character preamble puts the first title at 25 to 37. One joining
     * character follows, so the second, 15-character title spans 38 to 53.
     */
    private SpannableStringBuilder buildProtocolText() {
        SpannableStringBuilder builder = new SpannableStringBuilder("感谢您信任并使用示例课堂的产品和服务。请您仔细阅读");
        int begin = builder.length();
        builder.append("《示例课堂用户注册协议》");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.huohuaOrange)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), HuohuaWebViewHasTitleBarActivity.class);
                intent.putExtra("url", URLHelper.getRegisterProtocolUrl());
                widget.getContext().startActivity(intent);
                // This call must come after startActivity so that it applies the given enter and
                // exit animations to that launch.
                activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit_alpha);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turning off the underline leaves the link marked only by the orange color span.
                ds.setUnderlineText(false);
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("及");
        begin = builder.length();
        builder.append("《示例课堂用户隐私权保护政策》");
        end = builder.length();
        builder.setSpan(new ForegroundColorSpan(
                        getContext().getResources().getColor(R.color.huohuaOrange)),
                begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), HuohuaWebViewHasTitleBarActivity.class);
                intent.putExtra("url", URLHelper.getPrivacyProtocolUrl());
                widget.getContext().startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit_alpha);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("并充分理解相关条款。\n");
        builder.append("1、示例课堂会通过《示例课堂用户隐私权保护政策》帮助您了解我们收集、存储、使用和共享个人信息的情况；\n");
        builder.append("2、未经您明确的同意或授权，我们不会与示例课堂以外的任何公司、组织和个人共享您的个人信息；\n");
        builder.append("3、您可以随时查看、修改或删除您的个人信息，示例课堂将为您提供注销方式。\n");
        builder.append("您点击“同意”，即表示您已阅读并同意上述协议条款，示例课堂将尽全力保障您的合法权益并为您提供优质的产品和服务；");
        builder.append("如您点击“不同意并退出”，将可能导致无法继续使用我们的产品和服务并退出应用。");
        return builder;
    }

    private static void exitApp(View v) {
        // Terminates the whole process at once with status -1 instead of just closing the dialog.
        System.exit(-1);
    }

    private void onAgreeClick(View v) {
        // Consent is stored before the dialog dismisses. This is the only place in the dialog that
        // records it.
        UserSession.setPrivacyAgreed(true);
        dismiss();
    }
}
