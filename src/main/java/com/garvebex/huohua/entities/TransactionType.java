/*
 * Maps a transaction type code to its Chinese display label through one static method.
 */
package com.garvebex.huohua.entities;

public class TransactionType {
    public static String getTransaction(String type){
        // The empty string is the result for null and for any code not listed below.
        String string = "";
        if (type == null) {
            return string;
        }
        // The string switch is exact and case-sensitive: "Recharge" matches no case and yields "".
        switch (type){
            case "recharge":
                string = "充值";
                break;
            case "spend":
                string = "消费";
                break;
            case "gift":
                string = "赠送";
                break;
            case "income":
                string = "收益";
                break;
            case "exchange":
                string = "积分兑换";
                break;
            // The two refund codes share one label.
            case "aliRefund":
                string = "退款";
                break;
            case "wxRefund":
                string = "退款";
                break;
            case "redeem":
                string = "充值卡充值";
                break;
            default:
                break;
        }
        return string;
    }
}
