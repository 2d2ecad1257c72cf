package com.garvebex.huohua.entities;

/** A failed API call: the HTTP code and the message to show. */
public class HuohuaErrorBody {
    private final int code;
    private final String msg;

    public HuohuaErrorBody(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
