/*
 * Relative paths for the order and trade endpoints, kept as constants so that OrderService
 * annotations can use them.
 */
package com.garvebex.huohua.core.api.order;

import org.jetbrains.annotations.NotNull;

public final class OrderURL {

  @NotNull public static final OrderURL INSTANCE = new OrderURL();
  @NotNull public static final String API_ORDER_PATH = "api-app/v2/app/order";
  @NotNull public static final String API_ORDER_SPEND_LIST_PATH =
      "api-app/v1/app/order/spend/list";
  @NotNull public static final String API_TRADE_LIST_PATH =
      "api-app/v2/app/trade/list";
  /**
   * Unlike the other paths, this one sits under api-website rather than api-app.
   */
  @NotNull public static final String API_TRADE_CHECK_PATH =
      "api-website/trade/check";



  private OrderURL() {
  }
}
