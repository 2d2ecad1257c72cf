/*
 * Holds one coin transaction for a user, with amounts as doubles and times as strings, plus a
 * helper that trims the transaction time for display.
 */
package com.garvebex.huohua.entities;

public class UserTrade {
    /**
     * balance and coin start at 0.0 and every String field starts null, since none has an
     * initializer.
     */
    private double balance;
    private double coin;
    private String id;
    private String productCoverImage;
    private String productName;
    private String simpleTime;
    private String transactionId;
    private String transactionTime;
    private String transactionType;
    private String userId;

    public double getBalance() {
        return this.balance;
    }

    public double getCoin() {
        return this.coin;
    }

    /**
     * Drops the first five and last three characters of transactionTime; a 19-character value
     * becomes the 11 characters at indices 5 to 15.
     */
    public String getFormarTransactionTime() {
        // A null time throws NullPointerException and a value shorter than 8 characters throws
        // StringIndexOutOfBoundsException; both are caught and the raw value (null or the short
        // string) is returned, while exactly 8 characters gives an empty string.
        try {
            return this.transactionTime.substring(5, this.transactionTime.length() - 3);
        } catch (Exception e) {
            return this.transactionTime;
        }
    }

    public String getId() {
        return this.id;
    }

    public String getProductCoverImage() {
        return this.productCoverImage;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getSimpleTime() {
        return this.simpleTime;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductCoverImage(String productCoverImage) {
        this.productCoverImage = productCoverImage;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSimpleTime(String simpleTime) {
        this.simpleTime = simpleTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
