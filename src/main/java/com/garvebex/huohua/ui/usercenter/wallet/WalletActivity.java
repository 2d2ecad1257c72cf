/*
 * Shows the account balance and links to the top-up and trade screens. onCreate binds views with
 * ButterKnife and subscribes to the WalletViewModel's coin and error LiveData. Loads start in
 * onResume, on the pull-to-refresh gesture and after an OK top-up result. showBalance and
 * showError both stop the refresh spinner, so either outcome of a load ends the refresh animation.
 */
package com.garvebex.huohua.ui.usercenter.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.CreditActivity;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.dialog.HuohuaCreditPayResultDialog;
import com.garvebex.huohua.ui.usercenter.transaction.UserTradeActivity;
import com.garvebex.huohua.viewmodel.WalletViewModel;

import app.oss.download.CoinFormatter;
import app.oss.download.ToastHelper;
import app.oss.download.ToastUtil;

/**
 * 我的钱包
 */
public class WalletActivity extends HuohuaBaseActivity {

    @BindView(R.id.text_balance)
    TextView text_balance;

    @BindView(R.id.text_title)
    TextView text_title;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private WalletViewModel viewModel;

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the closing transition uses the out-to-right animation for
        // this screen and the stay animation for the one beneath.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 305 is the request code passed when btn_pay opens CreditActivity. Only an OK result from
        // that screen shows the result dialog and reloads the balance.
        if (requestCode == 305 && resultCode == Activity.RESULT_OK) {
            HuohuaCreditPayResultDialog huohuaCreditPayResultDialog = new HuohuaCreditPayResultDialog(this, 3);
            huohuaCreditPayResultDialog.show();
            viewModel.loadAccountInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.mainProcessFlag) {
            ToastHelper.setStatusBarColor(this, R.color.color_theme);
        }
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        // The ViewModel is scoped to this activity, so it survives configuration changes. The
        // observers below are tied to this lifecycle and are removed when the activity is
        // destroyed.
        viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        viewModel.getCoinLiveData().observe(this, this::showBalance);
        viewModel.getErrorMsgLiveData().observe(this, this::showError);
        text_title.setText(R.string.account_blance);

        initSwipeRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance each time the screen comes back to the front. After
        // a top-up this runs after the load in onActivityResult, so two loads are made.
        viewModel.loadAccountInfo();
    }

    @OnClick({R.id.btn_back, R.id.btn_trade, R.id.btn_pay})
    public void onViewClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_back) {
            finish();
        } else if (vid == R.id.btn_pay) {
            startActivityForResult(new Intent(this, CreditActivity.class), 305);
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        } else if (vid == R.id.btn_trade) {
            startActivity(new Intent(this, UserTradeActivity.class));
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
        }
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull calls reloadData, and the spinner stays on until showBalance or showError turns
        // it off.
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
    }

    private void reloadData() {
        viewModel.loadAccountInfo();
    }

    private void showBalance(Double balance) {
        // The Double from the LiveData is formatted by CoinFormatter rather than shown raw.
        text_balance.setText(CoinFormatter.INSTANCE.format(balance));
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showError(String error) {
        ToastUtil.show(error);
        swipeRefreshLayout.setRefreshing(false);
    }

}
