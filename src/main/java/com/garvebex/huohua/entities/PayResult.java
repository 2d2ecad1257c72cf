package com.garvebex.huohua.entities;

import java.util.Map;

/** Alipay's pay answer; resultStatus 9000 is paid, 8000 processing, 6001 cancelled, others failed. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
