/*
 * Builds a two-tab top-up screen from two fragments kept in one container and switches tabs by
 * hiding one and showing the other, so neither fragment is recreated when the tabs change. The
 * activity stays registered on EventBus from onCreate to onDestroy and leaves with RESULT_OK when
 * an OrderSuccessEvent arrives. Every finish slides the screen out to the right.
 */
package com.garvebex.huohua.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.fragments.CreditCardFragment;
import com.garvebex.huohua.ui.fragments.CreditCashFragment;

import app.oss.download.OrderSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Top-up: the cash tab (Alipay, WeChat, QR) and the card tab (redeem a card). A confirmed order or
 * a redeemed card ends it with RESULT_OK, which WalletActivity (request 305) answers.
 */
public class CreditActivity extends HuohuaBaseActivity {
    private Fragment cash, card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.account_blance);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // After a configuration change the fragment manager restores both fragments itself;
        // picking them up here avoids adding a second pair on top of them.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof CreditCashFragment) {
                cash = f;
            } else if (f instanceof CreditCardFragment) {
                card = f;
            }
        }
        // If either fragment is missing, both are created anew and the card tab starts hidden, so
        // cash is the first tab shown.
        if (cash == null || card == null) {
            cash = new CreditCashFragment();
            card = new CreditCardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, cash).add(R.id.container, card).hide(card).commit();
        }
        findViewById(R.id.txtPay).setOnClickListener(v -> showTab(cash, card));
        findViewById(R.id.txtHuohuaCredit).setOnClickListener(v -> showTab(card, cash));
        EventBus.getDefault().register(this);
    }

    private void showTab(Fragment shown, Fragment hidden) {
        // Tapping the tab that is already showing commits no transaction, but the labels are still
        // reselected below.
        if (shown.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
        }
        // Selection is decided by comparing against the current fields, so one label is selected
        // and the other is not.
        findViewById(R.id.txtPay).setSelected(shown == cash);
        findViewById(R.id.txtHuohuaCredit).setSelected(shown == card);
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccess(OrderSuccessEvent event) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs the register in onCreate; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish gives the back arrow, a system back press and a successful order the
        // same exit animation.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }
}
