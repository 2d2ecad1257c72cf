/*
 * Lets the user change their nickname. Each edit is checked by InputValidator, and the result
 * enables or disables the save button. A throttled save click passes the text to
 * NicknameViewModel. The view model answers through two LiveData streams: a saved nickname, which
 * is stored in UserSession, announced with NickNameChangeEvent and closes the screen, and an error
 * message, which is shown as a toast.
 */
package com.garvebex.huohua.ui.usercenter.nickname;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.viewmodel.NicknameViewModel;
import com.garvebex.huohua.R;

import app.oss.download.InputValidator;
import app.oss.download.KeyboardUtils;
import app.oss.download.NickNameChangeEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.ToastUtil;
import app.oss.download.UserSession;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChangeNickNameActivity extends HuohuaBaseActivity {

    private TextView titleView;
    private ImageView back;
    private EditText accountNickName;
    private TextView done;
    private NicknameViewModel viewModel;

    /**
     * Every way out of this screen goes through here, both the back button and a successful save,
     * so the keyboard is hidden and the slide-out-to-right animation plays each time.
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideKeyboard(this);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByMode(R.layout.activity_nickname_land, R.layout.activity_nickname);
        titleView = findViewById(R.id.text_title);
        accountNickName = findViewById(R.id.edit_nickname);
        done = findViewById(R.id.btn_ok);
        back = findViewById(R.id.btn_back);

        titleView.setText(R.string.change_nickname_title);
        back.setOnClickListener(this::onBackClick);

        viewModel = new ViewModelProvider(this).get(NicknameViewModel.class);

        viewModel.getSavedNickname().observe(this, this::onNicknameSaved);
        viewModel.getErrorMessage().observe(this, ToastUtil::show);

        // RxTextView.textChanges also emits the current text on subscribe, so the button state
        // matches the box from the start and not only after the first keystroke.
        RxTextView.textChanges(accountNickName).subscribe(this::onInputChanged);
        // throttleFirst passes the first click and drops any further clicks for the next 300 ms,
        // so a quick double tap sends a single update request.
        RxView.clicks(done)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * The name is written to UserSession before the event is posted, so subscribers that read the
     * session on this event already see the new value.
     */
    private void onNicknameSaved(String nickname) {
        UserSession.saveUserName(nickname);
        EventBus.getDefault().post(new NickNameChangeEvent());

        finish();
    }

    /**
     * The button is enabled only when checkNickname returns null. Any non-null message disables
     * it, but the message itself is never shown to the user.
     */
    private void onInputChanged(CharSequence text) throws Exception {
        String accountName = text.toString();
        String errorMessage = InputValidator.INSTANCE.checkNickname(accountName);
        if (errorMessage == null) {
            done.setEnabled(true);
        } else {
            done.setEnabled(false);
        }
    }

    private void onSaveClick(Object o) throws Exception {
        String nickname = accountNickName.getText().toString();
        viewModel.updateNickname(nickname);
    }
}
