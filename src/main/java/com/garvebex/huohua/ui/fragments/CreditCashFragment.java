/*
 * Top-up screen where the user picks an amount and a channel, then taps pay. The amount is a
 * preset of 10, 50 or 100, or a typed whole number; the channel is Alipay (payType 1) or WeChat
 * (payType 2). submitRecharge asks CreditCashViewModel for a QR code when App.mainProcessFlag is
 * true, or for an in-app order otherwise. The view model's LiveData answers are turned into a
 * QRCodePayActivity launch or a call into the Alipay or WeChat SDK. price and payType are shared
 * state: option clicks, the text watcher and the focus listener write them, and submitRecharge
 * reads them.
 */
package com.garvebex.huohua.ui.fragments;
import kotlin.Triple;
import kotlin.Pair;
import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garvebex.huohua.ActivityManager;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.entities.AccountInfo;
import com.garvebex.huohua.entities.PayResult;
import com.garvebex.huohua.entities.WxPayReq;
import com.garvebex.huohua.ui.activities.QRCodePayActivity;
import com.garvebex.huohua.ui.dialog.HuohuaCreditPayResultDialog;
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment;
import com.garvebex.huohua.viewmodel.CreditCashViewModel;

import app.oss.download.OrderHandler;
import app.oss.download.KeyboardUtils;
import app.oss.download.ToastUtil;
import app.oss.download.CoinFormatter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;


import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CreditCashFragment extends HuohuaBaseFragment {

    @BindView(R.id.txtBalance)
    TextView txtBalance;
    /**
     * 自定义价位
     */
    @BindView(R.id.editCustomPrice)
    EditText editCustomPrice;
    /**
     * 微信付款
     */
    @BindView(R.id.btnWeixinPay)
    LinearLayout btnWeixinPay;
    /**
     * 支付宝付款
     */
    @BindView(R.id.btnAliPay)
    LinearLayout btnAliPay;
    /**
     * 付款按钮
     */
    @BindView(R.id.btnPay)
    TextView btnPay;
    /**
     * 小 ：¥10
     */
    @BindView(R.id.btnPriceSmall)
    LinearLayout btnPriceSmall;
    /**
     * 中 ：¥50
     */
    @BindView(R.id.btnPriceMiddle)
    LinearLayout btnPriceMiddle;
    /**
     * 大 ：¥100
     */
    @BindView(R.id.btnPriceLarge)
    LinearLayout btnPriceLarge;
    /**
     * Every path that changes price also rewrites this text through text_pay_place, so the shown
     * amount and price stay in step.
     */
    @BindView(R.id.txtPayPrice)
    TextView txtPayPrice;

    // 充值方式：1 支付宝，2 微信
    private int payType = 1;
    //充值金额
    private int price = 100;

    /**
     * Holds the pay-button click subscription and is cleared in onDestroy.
     */
    private CompositeDisposable disposables;

    private CreditCashViewModel viewModel;

    @SuppressLint("CheckResult")
    private void startAlipayPayment(String orderStr, final String outTradeNo) {
        // PayTask.payV2 blocks until the Alipay screen returns, so runAlipayPay is given
        // Schedulers.io(). handlePayResult, which may show a dialog, is given
        // AndroidSchedulers.mainThread().
        Observable observable = Observable.create(e -> runAlipayPay(orderStr, e));
        // runAlipayPay emits exactly one PayResult, so handlePayResult runs once per order.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handlePayResult(outTradeNo, data));
    }

    /**
     * Shows a toast and returns when the WeChat app is not installed. Otherwise it fills a PayReq
     * from the order fields and carries outTradeNo in extData. registerApp is called before
     * sendReq because the SDK needs the app registered before a request can be sent.
     */
    private void startWechatPay(String outTradeNo, String appId, String partnerId, String prepayId,
            String nonceStr, String timeStamp, String packageValue, String sign) {
        IWXAPI wechatPayAPI = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        if (!wechatPayAPI.isWXAppInstalled()) {
            ToastUtil.show("请安装微信客户端");
            return;
        }
        final PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = "huohuaPay";
        request.extData = outTradeNo;
        // 参数：微信appid（对应开发者平台）
        wechatPayAPI.registerApp("YOUR_WECHAT_APP_ID");
        wechatPayAPI.sendReq(request);
    }

    /**
     * 获取所有的控件
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_credit_cash, container, false);
        // Binding must come before the lines below, which use the bound views. The preset labels
        // show the same 10, 50 and 100 that onClick assigns to price, so a change to one set needs
        // the same change to the other.
        ButterKnife.bind(this, root);

        ((TextView) root.findViewById(R.id.txt_price_small)).setText(String.valueOf(10));
        ((TextView) root.findViewById(R.id.txt_recharge_money_small)).setText(
                getString(R.string.text_recharge_money, 10));
        ((TextView) root.findViewById(R.id.txt_price_middle)).setText(String.valueOf(50));
        ((TextView) root.findViewById(R.id.txt_recharge_money_middle)).setText(
                getString(R.string.text_recharge_money, 50));
        ((TextView) root.findViewById(R.id.txt_price_large)).setText(String.valueOf(100));
        ((TextView) root.findViewById(R.id.txt_recharge_money_large)).setText(
                getString(R.string.text_recharge_money, 100));

        disposables = new CompositeDisposable();

        viewModel = new ViewModelProvider(this).get(CreditCashViewModel.class);
        // These observers are tied to the fragment's lifecycle rather than the view's.
        viewModel.getErrorMessage().observe(this, ToastUtil::show);
        viewModel.getAccountInfo().observe(this, this::showBalance);
        //支付宝 App 支付
        viewModel.getAliPayOrderInfo().observe(this, this::handleAlipayOrder);
        //微信 App 支付
        viewModel.getWxPayRequest().observe(this, this::handleWechatOrder);
        //支付宝，二维码支付
        viewModel.getAliPayQrCode().observe(this, this::showAlipayQrCode);
        //微信，二维码支付
        viewModel.getWxPayQrCode().observe(this, this::showWechatQrCode);

        // Outside the main process the WeChat tile is made INVISIBLE: it keeps its space but
        // cannot be tapped. payType then stays at its default 1, so only the Alipay in-app order
        // route can be reached.
        if (!App.mainProcessFlag) {
            btnWeixinPay.setVisibility(View.INVISIBLE);
        }
        // throttleFirst passes the first tap and drops further taps for 300 ms, so a quick double
        // tap submits once. submitRecharge then runs on the main thread.
        disposables.add(RxView.clicks(btnPay)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitRecharge));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The large preset is clicked from code after super, so price starts at 100 with the
        // matching highlight and pay text.
        super.onActivityCreated(savedInstanceState);
        //默认选中大额支付
        btnPriceLarge.performClick();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Traced case by case: a reload happens when shown with no hint view, or in either state
        // when a hint view exists and is not visible. It is skipped when hidden with no hint view,
        // and whenever the hint view is visible.
        if (hidden || hintView != null) {
            if (hintView == null || hintView.getVisibility() == View.VISIBLE) {
                //提示视图不存在或仍可见时不刷新
                return;
            }
        }
        viewModel.loadAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, whatever the hint view's state.
        viewModel.loadAccountInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pay-button click subscription.
        disposables.clear();
    }

    /**
     * Read by onHiddenChanged to decide on a reload; showBalance hides it through hideHintView
     * when new account data arrives.
     */
    private View hintView;

    private void hideHintView() {
        // A null or already hidden hint view is left as it is.
        if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * 充值
     */
    private void submitRecharge(Object o) throws Exception {
        // A price of 0 comes from an empty, zero-led or unparsable custom amount; it is rejected
        // with a toast before any request goes out.
        if (price <= 0) {
            ToastUtil.show("请输入正确的充值数额");
            return;
        }

        // payType and App.mainProcessFlag choose one of four requests: Alipay QR or order, WeChat
        // QR or unified order. A payType other than 1 or 2 sends nothing. The click event o is not
        // used.
        if (payType == 1) {
            //支付宝支付
            if (App.mainProcessFlag) {
                viewModel.requestAliPayQr(price);
            } else {
                viewModel.requestAliPayOrder(price);
            }
        } else if (payType == 2) {
            //微信支付
            if (App.mainProcessFlag) {
                viewModel.requestWxPayQr(price);
            } else {
                viewModel.requestWxPayUnified(price);
            }
        }
    }

    /**
     * Runs on the io thread from startAlipayPayment. PayTask is built on the activity that
     * ActivityManager reports as current. payV2 blocks until the payment flow ends, and true asks
     * the SDK to show its loading UI. The result map is wrapped in a PayResult, emitted once, and
     * then the stream completes.
     */
    private static void runAlipayPay(String orderStr, ObservableEmitter emitter) throws Exception {
        PayTask aliPay = new PayTask(ActivityManager.INSTANCE.getCurrentActivity());
        Map<String, String> result = aliPay.payV2(orderStr, true);
        emitter.onNext(new PayResult(result));
        emitter.onComplete();
    }

    private static void handlePayResult(String outTradeNo, Object data) throws Exception {
        final PayResult result = (PayResult) data;
        final String resultStatus = result.getResultStatus();
        // Status "9000" passes outTradeNo to OrderHandler, and "6001" and "8000" do nothing here.
        // Any other status, null included, shows HuohuaCreditPayResultDialog with argument 0 on
        // the current activity.
        if (TextUtils.equals(resultStatus, "9000")) {
            OrderHandler.instance.handle(outTradeNo);
        } else if (!TextUtils.equals(resultStatus, "6001")
                && !TextUtils.equals(resultStatus, "8000")) {
            //返回的支付的失败状态
            HuohuaCreditPayResultDialog dialog = new HuohuaCreditPayResultDialog(
                    ActivityManager.INSTANCE.getCurrentActivity(), 0);
            dialog.show();
        }
    }

    private void showBalance(AccountInfo accountInfo) {
        //刷新数据时隐藏提示视图
        hideHintView();

        String num = getResources().getString(R.string.txt_assets_num);
        ForegroundColorSpan custom = new ForegroundColorSpan(
                getResources().getColor(R.color.color_666666));
        SpannableStringBuilder spanStr = new SpannableStringBuilder(num);
        // The amount and coin unit after the label are drawn in color_666666, as in the card
        // screen.
        spanStr.append(CoinFormatter.formatter.format(accountInfo.getCoin()))
                .append(getResources().getString(R.string.txt_UI_coins));
        // 在这里添加颜色部分
        spanStr.setSpan(custom, num.length(), spanStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtBalance.setText(spanStr);
    }

    /**
     * 支付宝 App 支付
     */
    private void handleAlipayOrder(Pair payInfo) {
        // The raw Pair holds (outTradeNo, order string), so these casts must match the types the
        // view model posts.
        final String outTradeNo = (String) payInfo.getFirst();
        final String orderStr = (String) payInfo.getSecond();
        // startAlipayPayment takes the order string first and the trade number second, the reverse
        // of the Pair's order.
        startAlipayPayment(orderStr, outTradeNo);
    }

    /**
     * 微信 App 支付
     */
    private void handleWechatOrder(Pair payInfo) {
        final String outTradeNo = (String) payInfo.getFirst();
        // The Pair holds (outTradeNo, WxPayReq), and its fields are unpacked into startWechatPay.
        final WxPayReq payReq = (WxPayReq) payInfo.getSecond();
        startWechatPay(outTradeNo, payReq.appId, payReq.partnerId, payReq.prepayId, payReq.nonceStr,
                payReq.timeStamp, payReq.packageValue, payReq.sign);
    }

    /**
     * 支付宝，打开二维码支付页面
     */
    private void showAlipayQrCode(Triple qrInfo) {
        // The raw Triple holds (outTradeNo, QR code string, amount as Integer).
        final String outTradeNo = (String) qrInfo.getFirst();
        final String qrCodeString = (String) qrInfo.getSecond();
        final Integer money = (Integer) qrInfo.getThird();
        Intent intent = new Intent(getContext(), QRCodePayActivity.class);
        // "pay" takes payType as it stands when the QR answer arrives, not as it stood when pay
        // was tapped.
        intent.putExtra("pay", payType);
        intent.putExtra("outTradeNo", outTradeNo);
        intent.putExtra("qrCodeString", qrCodeString);
        intent.putExtra("money", money);
        CreditCashFragment.this.startActivity(intent);
        // The transition is set right after startActivity so that it applies to this launch.
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * 微信，打开二维码支付页面
     */
    private void showWechatQrCode(Triple qrInfo) {
        // Same extras and transition as the Alipay QR page; in the intent, only the "pay" extra
        // differs between the two channels.
        final String outTradeNo = (String) qrInfo.getFirst();
        final String qrCodeString = (String) qrInfo.getSecond();
        final Integer money = (Integer) qrInfo.getThird();
        Intent intent = new Intent(getContext(), QRCodePayActivity.class);
        intent.putExtra("pay", payType);
        intent.putExtra("outTradeNo", outTradeNo);
        intent.putExtra("qrCodeString", qrCodeString);
        intent.putExtra("money", money);
        CreditCashFragment.this.startActivity(intent);
        CreditCashFragment.this.getActivity()
                .overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @OnClick({R.id.btnAliPay, R.id.btnWeixinPay, R.id.btnPriceSmall, R.id.btnPriceMiddle,
            R.id.btnPriceLarge, R.id.editCustomPrice})
    public void onClick(View v) {
        // All the tiles are handled here. The two channel cases swap the highlighted background
        // and set payType. Each preset case highlights its tile, colors that tile's two child
        // TextViews white and all others color_666666, sets price and the pay text, resets the
        // custom field and hides the keyboard. Each price tile must keep TextViews at child index
        // 0 and 1, or the casts throw.
        switch (v.getId()) {
            // 支付宝功能
            case R.id.btnAliPay:
                btnAliPay.setBackgroundResource(R.drawable.bg_credit_option);
                btnWeixinPay.setBackgroundResource(R.drawable.bg_credit_option_unselected);
                payType = 1;
                break;
            // 微信功能
            case R.id.btnWeixinPay:
                btnAliPay.setBackgroundResource(R.drawable.bg_credit_option_unselected);
                btnWeixinPay.setBackgroundResource(R.drawable.bg_credit_option);
                payType = 2;
                break;

            // 大 ¥100
            case R.id.btnPriceLarge:
                // The cursor is hidden before setText(null). afterTextChanged only reacts while
                // the cursor is visible, so clearing the field does not reset price to 0.
                editCustomPrice.setCursorVisible(false);
                btnPriceSmall.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceMiddle.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceLarge.setBackgroundResource(R.drawable.bg_credit_price_selected);
                ((TextView) btnPriceSmall.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceSmall.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.white));
                ((TextView) btnPriceLarge.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.white));
                price = 100;
                txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
                editCustomPrice.setHint(getResources().getString(R.string.hint_input_custom_price));
                editCustomPrice.setText(null);
                KeyboardUtils.hide(getActivity());
                break;
            // 中 ¥50
            case R.id.btnPriceMiddle:
                editCustomPrice.setCursorVisible(false);
                btnPriceSmall.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceMiddle.setBackgroundResource(R.drawable.bg_credit_price_selected);
                btnPriceLarge.setBackgroundResource(R.drawable.bg_credit_option);
                ((TextView) btnPriceSmall.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceSmall.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.white));
                ((TextView) btnPriceMiddle.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.white));
                ((TextView) btnPriceLarge.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                editCustomPrice.setHint(getResources().getString(R.string.hint_input_custom_price));
                // Clearing before price = 50 is safe for the same reason: the cursor was hidden
                // first.
                editCustomPrice.setText(null);
                price = 50;
                txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
                KeyboardUtils.hide(getActivity());
                break;
            // 小 ¥10
            case R.id.btnPriceSmall:
                editCustomPrice.setCursorVisible(false);
                btnPriceSmall.setBackgroundResource(R.drawable.bg_credit_price_selected);
                btnPriceMiddle.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceLarge.setBackgroundResource(R.drawable.bg_credit_option);
                ((TextView) btnPriceSmall.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.white));
                ((TextView) btnPriceSmall.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.white));
                ((TextView) btnPriceMiddle.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                editCustomPrice.setHint(getResources().getString(R.string.hint_input_custom_price));
                editCustomPrice.setText(null);
                price = 10;
                txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
                KeyboardUtils.hide(getActivity());
                break;
            // 自定义金额
            case R.id.editCustomPrice:
                // Reached by tapping the field, or through performClick from onFocusChange when
                // the field gains focus. Showing the cursor turns on afterTextChanged. The caret
                // moves to the end, all preset highlights are cleared, and any text left in the
                // field becomes price.
                editCustomPrice.requestFocus();
                editCustomPrice.setHint("");
                editCustomPrice.setCursorVisible(true);
                editCustomPrice.setSelection(editCustomPrice.length());
                btnPriceSmall.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceMiddle.setBackgroundResource(R.drawable.bg_credit_option);
                btnPriceLarge.setBackgroundResource(R.drawable.bg_credit_option);
                ((TextView) btnPriceSmall.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceSmall.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceMiddle.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(0)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                ((TextView) btnPriceLarge.getChildAt(1)).setTextColor(
                        getResources().getColor(R.color.color_666666));
                try {
                    // A number is kept as price; empty or non-numeric text gives 0. For example,
                    // "" gives 0 and "25" gives 25.
                    price = Integer.parseInt(editCustomPrice.getText().toString());
                } catch (Exception e) {
                    price = 0;
                }

                txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
                break;
            default:
                break;
        }
    }

    @OnTextChanged(value = R.id.editCustomPrice,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        // Reacts only while the user is editing the custom amount, with the field focused and the
        // cursor shown, so text set by the preset clicks is ignored.
        if (editCustomPrice.isFocused() && editCustomPrice.isCursorVisible()) {
            if (TextUtils.isEmpty(editable.toString())) {
                price = 0;
                txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
                return;
            }
            // Typing "05" clears the field. That re-enters this method with empty text, which sets
            // price to 0 and returns, so a leading zero never stays. Any other text is parsed
            // whole, e.g. "120" gives 120.
            if (editable.toString().startsWith("0")) {
                editCustomPrice.setText(null);
                price = 0;
            } else {
                price = Integer.parseInt(editable.toString());
            }
            txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
            // Keeps the caret at the end after the text changes, including after the field is
            // cleared.
            editCustomPrice.setSelection(editCustomPrice.length());
        }
    }

    @OnFocusChange(R.id.editCustomPrice)
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus runs onClick's custom-amount case through performClick. Losing focus reads
        // the text again: a number is kept as price, while anything else restores the hint and
        // sets 0. The pay text is rewritten in both cases.
        if (hasFocus) {
            editCustomPrice.performClick();
        } else {
            try {
                price = Integer.parseInt(editCustomPrice.getText().toString());
            } catch (Exception e) {
                editCustomPrice.setHint(getResources().getString(R.string.hint_input_custom_price));
                price = 0;
            }

            txtPayPrice.setText(getResources().getString(R.string.text_pay_place, price));
        }
    }
}
