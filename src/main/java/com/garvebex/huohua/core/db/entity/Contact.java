/*
 * Holds one row of the currentContact table in Room, with getters and setters for each stored
 * column plus two in-memory fields, select and sortLetters, that Room does not persist. Only the
 * avatar setter does more than assign: it rewrites the URL through ImageLoader before storing it,
 * so the value getAvatar returns can differ from the one passed in.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.oss.download.ImageLoader;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "currentContact")
public final class Contact {
    /**
     * Primary key, so a second insert with the same id collides with the stored row; it starts as
     * an empty string rather than null because the column is declared not null.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NotNull
    private String id="";

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "receiverId")
    private String receiverId;

    @ColumnInfo(name = "nickName")
    private String nickName;

    @ColumnInfo(name = "avatar")
    private String avatar;

    @ColumnInfo(name = "createTime")
    private String createTime;

    @ColumnInfo(name = "type")
    private String type;

    @Ignore
    private boolean select;//默认未选中状态

    /**
     * Also not stored; it is null until a caller sets it and is lost on each reload from the
     * database.
     */
    @Ignore
    private String sortLetters;

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    @Nullable
    public final String getCreateTime() {
        return this.createTime;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getNickName() {
        return this.nickName;
    }

    @Nullable
    public final String getReceiverId() {
        return this.receiverId;
    }

    public final boolean getSelect() {
        return this.select;
    }

    @Nullable
    public final String getSortLetters() {
        return this.sortLetters;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    /**
     * A null argument is stored as null without passing through ImageLoader.
     */
    public final void setAvatar(@Nullable String value) {
        // Every value becomes the 100 px square thumbnail URL. A value that already carries an OSS
        // resize (such as one Room reads back from the table) is kept, so the suffix is added once.
        this.avatar = value == null || value.contains("x-oss-process=") ? value : ImageLoader.squareUrl(value, 100);
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    /**
     * Rejects null with an exception before assigning, which keeps the non-null primary key that
     * getId relies on.
     */
    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setNickName(@Nullable String nickName) {
        this.nickName = nickName;
    }

    public final void setReceiverId(@Nullable String receiverId) {
        this.receiverId = receiverId;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }

    public final void setSortLetters(@Nullable String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
