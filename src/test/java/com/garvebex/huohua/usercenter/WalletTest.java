/*
 * Exercises the wallet and credit screens against a backend that setUp starts by logging in. The
 * tests cover a card redeem that raises the shown balance, a bad card, Alipay and foreground order
 * checks that end unpaid, and QR top-ups. The static Alipay result status and App.mainProcessFlag
 * are reset before every test, because tests change them and they would otherwise carry into the
 * next test. The helpers pay and redeem each build a fresh CreditActivity and return before the
 * backend answers, so callers await the outcome.
 */
package com.garvebex.huohua.usercenter;

import static com.garvebex.huohua.usercenter.UcBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.ui.activities.CreditActivity;
import com.garvebex.huohua.ui.activities.QRCodePayActivity;
import com.garvebex.huohua.ui.usercenter.wallet.WalletActivity;

import app.oss.download.CoinFormatter;
import app.oss.download.ForegroundEvent;
import app.oss.download.OrderHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Wallet balance, top-up by Alipay, WeChat and QR (all unpaid), card redeem. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WalletTest {
    /**
     * Set by setUp. redeem reads captcha text from it, and validCardRaisesTheBalance takes an
     * unused card from it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = UcBackend.login("teacher1");
        // alipayEndsUnpaidEvenWhenTheSdkSaysPaid changes this static partway through, so it is
        // restored here for every test.
        PayTask.resultStatus = "4000";
        // qrTopUpsShowTheirCodesAndEndUnpaid sets this true and then expects QRCodePayActivity to
        // be started; the other tests run with it false.
        App.mainProcessFlag = false;
    }

    /**
     * Returns null when no dialog has been shown yet, so callers compare with the literal first
     * ("x".equals(dialogText())) to stay null-safe.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
    }

    /**
     * Selects a payment way by its button id and presses Pay, but does not wait for any result;
     * callers await the dialog or the started activity.
     */
    private CreditActivity pay(int way) throws Exception {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        credit.findViewById(way).performClick();
        // Lets work posted by the way selection run before Pay is pressed.
        ShadowLooper.idleMainLooper();
        credit.findViewById(R.id.btnPay).performClick();
        return credit;
    }

    /** Redeems a card on the card tab; returns the activity once the backend has answered. */
    private CreditActivity redeem(String code, String check) throws Exception {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // Switches to the card tab, which loads a captcha image.
        credit.findViewById(R.id.txtHuohuaCredit).performClick();
        ImageView img = credit.findViewById(R.id.imgIdentifyCode);
        // Waits until the captcha image has arrived as a bitmap before reading its text from the
        // backend.
        await(() -> img.getDrawable() instanceof BitmapDrawable);
        String captcha;
        // The same captcha key is read twice, 300 ms apart, until both reads agree, so a captcha
        // that is replaced while the image loads is not typed in stale.
        do {
            captcha = backend.captchaText("redeem:u1");
            Thread.sleep(300);
        } while (!captcha.equals(backend.captchaText("redeem:u1")));
        ((TextView) credit.findViewById(R.id.editNum)).setText(code);
        ((TextView) credit.findViewById(R.id.editCorrecteCode)).setText(check);
        ((TextView) credit.findViewById(R.id.editIdentifyCode)).setText(captcha);
        // Fragment index 1 is taken to be the card tab; its own btnPay is clicked, not the
        // activity's payment button.
        credit.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.btnPay).performClick();
        return credit;
    }

    @Test
    public void validCardRaisesTheBalance() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.text_balance);
        await(() -> balance.length() > 0);
        // The text is assumed to parse as a double, so a formatted value like "1,000" would throw
        // here.
        double before = Double.parseDouble(balance.getText().toString());
        // Splitting on '/' or space gives number, password and value; for example "N/P 50" gives
        // card[0]="N", card[1]="P", card[2]="50".
        String[] card = backend.unusedCards().get(0).split("[/ ]");
        CreditActivity credit = redeem(card[0], card[1]);
        // The credit screen finishes with RESULT_OK once the redeem succeeds.
        await(credit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(credit).getResultCode());
        wallet.findViewById(R.id.btn_pay).performClick();
        Intent request = shadowOf(wallet).getNextStartedActivity();
        // The started request is answered with RESULT_OK directly, which makes the wallet refresh
        // its balance without running the credit screen again.
        shadowOf(wallet).receiveResult(request, Activity.RESULT_OK, null);
        // The expected text is the old balance plus the card value, passed through CoinFormatter,
        // so it can be compared with the balance text.
        String after = CoinFormatter.INSTANCE.format(before + Double.parseDouble(card[2]));
        await(() -> balance.getText().toString().equals(after));
        assertEquals("充值成功", dialogText());
    }

    @Test
    public void wrongCardShowsTheBackendMessage() throws Exception {
        // An unknown card number and check code; the backend's error text is expected as a toast.
        redeem("000000000000", "0000");
        await(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayEndsUnpaidEvenWhenTheSdkSaysPaid() throws Exception {
        pay(R.id.btnAliPay);
        // With the status reset by setUp, the first attempt ends with the not-completed,
        // not-charged dialog.
        await(() -> "支付未完成，本次未扣款".equals(dialogText()));
        // Changes the SDK's reported status; the backend still holds no payment, so the second
        // attempt ends with the unpaid-order dialog.
        PayTask.resultStatus = "9000";
        pay(R.id.btnAliPay);
        await(() -> "订单未支付".equals(dialogText()));
    }

    @Test
    public void orderSavedByAPageIsConfirmedBackInTheForeground() throws Exception {
        Robolectric.buildActivity(WalletActivity.class).setup();
        // Creates a real order of 10 through the pay service, blocking, and keeps its outTradeNo.
        String no = (String) HuohuaAPi.getPayService().aliPayOrder(10).blockingFirst().body().get("outTradeNo");
        // Saves the number as a page would, so the ForegroundEvent below makes the app check that
        // order and show the unpaid dialog.
        OrderHandler.INSTANCE.saveOrderNo(no);
        EventBus.getDefault().post(new ForegroundEvent());
        await(() -> "订单未支付".equals(dialogText()));
    }

    @Test
    public void qrTopUpsShowTheirCodesAndEndUnpaid() throws Exception {
        App.mainProcessFlag = true;
        int[] ways = {R.id.btnAliPay, R.id.btnWeixinPay};
        // ways[i] and the expected "pay" extra go together: Alipay gives 1 and WeChat gives 2.
        for (int i = 0; i < 2; i++) {
            CreditActivity credit = pay(ways[i]);
            await(() -> shadowOf(credit).peekNextStartedActivity() != null);
            Intent intent = shadowOf(credit).getNextStartedActivity();
            assertEquals(i + 1, intent.getIntExtra("pay", 0));
            QRCodePayActivity qr = Robolectric.buildActivity(QRCodePayActivity.class, intent).setup().get();
            assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable()).getBitmap());
            assertEquals("¥100", ((TextView) qr.findViewById(R.id.price)).getText().toString());
            await(() -> "订单未支付".equals(dialogText()));
            // Dismiss and reset so the next iteration's dialogText() does not see this dialog.
            ShadowDialog.getLatestDialog().dismiss();
            ShadowDialog.reset();
        }
    }
}
