/*
 * Carries seven payment request fields as public strings; each @SerializedName key equals its
 * field name, so Gson maps JSON keys of those exact names.
 */
package com.garvebex.huohua.entities;

import com.google.gson.annotations.SerializedName;

public class WxPayReq {
    @SerializedName("appId")
    public String appId;
    @SerializedName("nonceStr")
    public String nonceStr;
    @SerializedName("packageValue")
    public String packageValue;
    @SerializedName("partnerId")
    public String partnerId;
    @SerializedName("prepayId")
    public String prepayId;
    @SerializedName("sign")
    public String sign;
    @SerializedName("timeStamp")
    public String timeStamp;
}
