/*
 * Declares the Retrofit calls for placing orders, listing spending and trades, and checking a
 * trade, with paths taken from OrderURL constants. Each call returns an RxJava Observable that
 * emits the HTTP response, non-2xx ones included, and errors on I/O or conversion failure.
 */
package com.garvebex.huohua.core.api.order;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call wraps the response in Response with an untyped map, so no field names are checked
 * here.
 */
public interface OrderService {

  /**
   * The page number is sent as a query string, so callers format it themselves; for example "1"
   * gives ?pageNo=1.
   */
  @GET(OrderURL.API_ORDER_SPEND_LIST_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> getOrderSpendList(
      @Query(value = "pageNo") @NotNull String pageNo);

  /**
   * FormUrlEncoded is needed for the Field parameters; the body carries productId and productType.
   */
  @FormUrlEncoded @POST(OrderURL.API_ORDER_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> order(@Field(value = "productId") @NotNull String id,
      @Field(value = "productType") @NotNull String type);

  @GET(OrderURL.API_TRADE_LIST_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> getTradeList(
      @Query(value = "pageNo") @NotNull String pageNo,
      @Query(value = "transactionType") @NotNull String transactionType);


  @GET(OrderURL.API_TRADE_CHECK_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> checkTrade(
      @Query(value = "transactionType") @NotNull String transactionType);
}
