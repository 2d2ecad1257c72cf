/*
 * Retrofit interface for the payment backend. Each method posts one form field and returns the
 * HTTP response, with an untyped map body, wrapped in an Observable.
 */
package com.garvebex.huohua.core.api.pay;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayService {
  /**
   * payMoney is an int sent in the form body as decimal text, so 100 becomes payMoney=100. Every
   * call here except orderNotify sends only this field.
   */
  @FormUrlEncoded @POST(PayURL.API_ALIPAY_QRCODE_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> aliPayQRcode(
      @Field(value = "payMoney") int payMoney);

  @FormUrlEncoded @POST(PayURL.API_ALIPAY_CREATE_ORDER_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> aliPayOrder(
      @Field(value = "payMoney") int payMoney);

  @FormUrlEncoded @POST(PayURL.API_AWXPAY_QRCODE_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> wxPayQRcode(
      @Field(value = "payMoney") int payMoney);


  @FormUrlEncoded @POST(PayURL.API_ORDER_NOTIFY_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> orderNotify(
      @Field(value = "outTradeNo") @NotNull String id);


  @FormUrlEncoded @POST(PayURL.API_WXPAY_UNIFIEDORDER_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> wxpayUnifiedOrder(
      @Field(value = "payMoney") int payMoney);
}
