/*
 * Feedback form. Changes to the feedback text enable or disable the commit button. A throttled
 * commit click reads both fields and passes them to FeedBackViewModel, whose success and error
 * LiveData decide the outcome. On success the screen shows a toast, re-enables commit and closes
 * two seconds later. On error it re-enables commit and shows the message. finish() serves both the
 * back button and the delayed close, and it disposes the stored subscriptions and hides the
 * keyboard.
 */
package com.garvebex.huohua.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.widget.BorderImageView;

import app.oss.download.KeyboardUtils;
import app.oss.download.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FeedBackActivity extends HuohuaBaseActivity {

    @BindView(R.id.feedback_edt)
    EditText feedbackEdt;
    @BindView(R.id.contact_edt)
    EditText contactEdt;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.btn_back)
    BorderImageView btn_back;

    /**
     * Subscription to text changes in the feedback box, created in onCreate and disposed in
     * finish().
     */
    private Disposable textWatchDisposable;
    /**
     * Timer for the delayed close, set only after a successful submit; if the user leaves first,
     * finish() cancels it.
     */
    private Disposable finishDisposable;

    private FeedBackViewModel viewModel;

    /**
     * The click subscription is not stored, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private void bindListeners() {
        btn_back.setOnClickListener(this::onBackClicked);
        // Only the first click in each 300 ms window passes: taps at 0 ms and 200 ms send one
        // submission, and a tap at 350 ms sends another.
        RxView.clicks(commit)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitFeedback);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Only empty text disables commit. Whitespace-only text still enables it, because trimming
     * happens only in submitFeedback.
     */
    private void updateCommitEnabled(CharSequence editable) throws Exception {
        if (!TextUtils.isEmpty(editable)) {
            commit.setEnabled(true);
        } else {
            commit.setEnabled(false);
        }
    }

    private void submitFeedback(Object o) throws Exception {
        // Commit stays disabled until the view model answers; both onSubmitSuccess and
        // onSubmitError turn it back on.
        commit.setEnabled(false);
        String feedback = feedbackEdt.getText().toString().trim();
        String contact = contactEdt.getText().toString().trim();

        // Whitespace-only feedback arrives here as an empty string, and the view model rejects it
        // with an error message.
        viewModel.submitSuggestion(feedback, contact);
        KeyboardUtils.hideSoftInput(FeedBackActivity.this);
    }

    /**
     * The Long is the timer's single emitted value and is ignored.
     */
    private void finishDelayed(Long result) throws Exception {
        finish();
    }

    /**
     * 提交成功
     */
    private void onSubmitSuccess(String message) {
        ToastUtil.showToast("反馈已收到，谢谢使用！");
        commit.setEnabled(true);

        // timer emits once after 2000 ms on a background scheduler, and observeOn moves the finish
        // call to the main thread.
        finishDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishDelayed);
    }

    /**
     * 提交失败
     */
    private void onSubmitError(String message) {
        commit.setEnabled(true);
        ToastUtil.showToast(message);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the slide-out animation replaces the default
        // transition.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);

        // Null checks are needed because finishDisposable exists only after a successful submit.
        if (null != finishDisposable && !finishDisposable.isDisposed()) {
            finishDisposable.dispose();
        }
        if (null != textWatchDisposable && !textWatchDisposable.isDisposed()) {
            textWatchDisposable.dispose();
        }
        KeyboardUtils.hideSoftInput(FeedBackActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // The provider is scoped to this activity, and observing with this as owner ties delivery
        // to its lifecycle.
        viewModel = new ViewModelProvider(this).get(FeedBackViewModel.class);
        viewModel.getSuccessMessage().observe(this, this::onSubmitSuccess);
        viewModel.getErrorMessage().observe(this, this::onSubmitError);

        // textChanges emits the current text on subscribe, so commit starts disabled while the box
        // is empty.
        textWatchDisposable = RxTextView.textChanges(feedbackEdt).subscribe(this::updateCommitEnabled);

        bindListeners();
    }
}
