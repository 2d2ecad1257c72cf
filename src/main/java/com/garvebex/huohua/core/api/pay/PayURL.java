/*
 * Relative paths for the alipay and wxpay endpoints, payment confirmation and code redemption,
 * kept as constants usable in annotation values.
 */
package com.garvebex.huohua.core.api.pay;

import org.jetbrains.annotations.NotNull;

public final class PayURL {
    @NotNull public static final PayURL INSTANCE = new PayURL();


    @NotNull public static final String API_ALIPAY_QRCODE_PATH = "api-pay/alipay/qrcode";
    @NotNull public static final String API_ALIPAY_CREATE_ORDER_PATH =
            "api-pay/alipay/app/precreate";
    @NotNull public static final String API_AWXPAY_QRCODE_PATH = "api-pay/wxpay/qrcode";
    @NotNull public static final String API_WXPAY_UNIFIEDORDER_PATH =
            "api-pay/wxpay/app/unifiedOrder";
    /**
     * The trailing slash stays in the request path. orderNotify sends the trade number as the
     * outTradeNo form field rather than in the path.
     */
    @NotNull public static final String API_ORDER_NOTIFY_PATH =
            "api-pay/pay/confirm/";

    @NotNull public static final String API_REDEEMCODE_PATH = "api-app/v1/app/redeemCode/redeem";


    private PayURL() {
    }
}
