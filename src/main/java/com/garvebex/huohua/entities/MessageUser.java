/*
 * Holds one message user's profile strings and an unread count, each with a getter and a setter.
 * Every field starts as "" or 0, so a fresh instance returns no nulls. The setters accept null,
 * though, so any getter may return null after a setter has been called.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.Nullable;

//消息用户
public final class MessageUser {
    /**
     * headImg
     */
    @Nullable
    private String headImg = "";
    /**
     * id
     */
    @Nullable
    private String id = "";
    /**
     * message
     */
    @Nullable
    private String message = "";
    /**
     * messageTime
     */
    @Nullable
    private String messageTime = "";
    /**
     * name
     */
    @Nullable
    private String name = "";
    /**
     * nickName
     */
    @Nullable
    private String nickName = "";
    /**
     * phone
     */
    @Nullable
    private String phone = "";
    /**
     * unreadCount
     */
    @Nullable
    private Integer unreadCount = 0;

    /**
     * Returns the stored value; an instance that was never written to gives "" here.
     */
    @Nullable
    public final String getHeadImg() {
        return this.headImg;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final String getMessageTime() {
        return this.messageTime;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getNickName() {
        return this.nickName;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    /**
     * A boxed Integer that starts at 0. Callers that unbox it must allow for null once
     * setUnreadCount(null) has been called.
     */
    @Nullable
    public final Integer getUnreadCount() {
        return this.unreadCount;
    }

    /**
     * Setters store the value as given, with no trimming or checks, and a null replaces the empty
     * default.
     */
    public final void setHeadImg(@Nullable String headImg) {
        this.headImg = headImg;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    public final void setMessageTime(@Nullable String messageTime) {
        this.messageTime = messageTime;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setNickName(@Nullable String nickName) {
        this.nickName = nickName;
    }

    public final void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    public final void setUnreadCount(@Nullable Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
