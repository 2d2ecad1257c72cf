/*
 * Holds one account's two amounts, a status code, an update time and a user id as mutable fields,
 * with plain getters and setters that store any value unchanged, including null strings.
 */
package com.garvebex.huohua.entities;

public class AccountInfo {
    /**
     * Amounts are doubles, so they carry binary floating-point rounding rather than exact decimal
     * values.
     */
    private double cny;
    private double coin;
    private int status;
    private String updateTime;
    private String userId;

    public double getCny() {
        return cny;
    }

    public double getCoin() {
        return coin;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCny(double cny) {
        this.cny = cny;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
