/*
 * Holds one user's profile and session fields as a mutable bean; every getter and setter is final
 * and only reads or writes its own field, with no checks or conversion.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class User {

    /**
     * Nullable fields start as empty strings, and age as 0, so a new User returns non-null values
     * until a setter stores null.
     */
    @Nullable
    private String address = "";

    @Nullable
    private Integer age = 0;

    @Nullable
    private String headImg = "";

    @Nullable
    private String nickName = "";

    @Nullable
    private String phone = "";

    @NotNull
    private String schoolId = "";

    @Nullable
    private String token = "";

    @NotNull
    private String userId = "";

    @Nullable
    public final String getAddress() {
        return this.address;
    }

    /**
     * Returns a boxed Integer, so callers that unbox it must allow for the null that setAge may
     * store.
     */
    @Nullable
    public final Integer getAge() {
        return this.age;
    }

    @Nullable
    public final String getHeadImg() {
        return this.headImg;
    }

    @Nullable
    public final String getNickName() {
        return this.nickName;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    @NotNull
    public final String getSchoolId() {
        return this.schoolId;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final void setAddress(@Nullable String address) {
        this.address = address;
    }

    public final void setAge(@Nullable Integer age) {
        this.age = age;
    }

    public final void setHeadImg(@Nullable String headImg) {
        this.headImg = headImg;
    }

    public final void setNickName(@Nullable String nickName) {
        this.nickName = nickName;
    }

    public final void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    public final void setSchoolId(@NotNull String schoolId) {
        this.schoolId = schoolId;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }
}
