package com.garvebex.huohua.entities;

import java.util.Map;

/** Alipay's answer to a pay request (resultStatus "9000" is paid). */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
