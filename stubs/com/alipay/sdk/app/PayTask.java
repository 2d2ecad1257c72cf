/*
 * Stand-in for Alipay's PayTask (billing). The served SDK cannot pay here and its answer depends
 * on the clock; this one takes no payment: payV2 answers resultStatus "4000" (not paid). A test
 * may set resultStatus, e.g. to "9000" (paid), to follow the app's other branches.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "订单支付失败");
        return result;
    }
}
