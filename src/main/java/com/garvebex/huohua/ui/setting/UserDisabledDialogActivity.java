/*
 * Dialog-style screen with one button. onCreate binds it and registers the activity as its
 * listener, and a click reports RESULT_OK and closes.
 */
package com.garvebex.huohua.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

public class UserDisabledDialogActivity extends HuohuaBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_negative)
    TextView negativeBtn;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        // Only tv_negative is registered, so any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_negative:
                // Closing through this button reports RESULT_OK; leaving through system back
                // leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_disabled_dialog);
        ButterKnife.bind(this);
        negativeBtn.setOnClickListener(this);
    }
}
