/*
 * Holds one login record per account name in the account table, with the user id, token and update
 * time kept beside it. The account string is the primary key, so a second record with the same
 * account shares its key with the first.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity(tableName = "account")
public final class Account {

    /**
     * Starts as an empty string rather than null because it is the non-null primary key; a record
     * saved before setAccount would use the empty string as its key.
     */
    @PrimaryKey
    @ColumnInfo(name = "account")
    @NotNull
    private String account = ""; // 账号 非空

    @Nullable
    @ColumnInfo(name = "updateTime")
    private String updateTime = "";     // 更新时间/登录时间

    @Nullable
    @ColumnInfo(name = "userId")
    private String userId = "";

    @Nullable
    @ColumnInfo(name = "token")
    private String token = "";


    // Room要求空的构造函数
    public Account() {

    }

    @NotNull
    public final String getAccount() {
        return this.account;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final String getUpdateTime() {
        return this.updateTime;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setAccount(@NotNull String account) {
        this.account = account;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
