package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "ossRecord")
public final class OssRecord {
    /**
     * UNZIP_NONE is 0, the same value a new instance's zipStatus starts with, so a fresh record
     * reads as UNZIP_NONE until setZipStatus is called.
     */
    public static final int UNZIP_ERROR = 3;
    public static final int UNZIP_ING = 1;
    public static final int UNZIP_NONE = 0;
    public static final int UNZIP_SUCCESS = 2;
    @NotNull
    public static final OssRecord.Companion Companion = new OssRecord.Companion((DefaultConstructorMarker)null);
    /**
     * Room fills this key on insert while it is still 0, its default; set_id lets Room, or a
     * caller, write the assigned row id back.
     */
    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey(
            autoGenerate = true
    )
    private long _id;
    /**
     * The string columns start as empty strings, yet their setters take null, so code reading them
     * must handle both.
     */
    @ColumnInfo(
            name = "id"
    )
    @Nullable
    private String id = "";
    @ColumnInfo(
            name = "userId"
    )
    @Nullable
    private String userId = "";
    @ColumnInfo(
            name = "url"
    )
    @Nullable
    private String url = "";
    @ColumnInfo(
            name = "path"
    )
    @Nullable
    private String path = "";
    @ColumnInfo(
            name = "password"
    )
    @Nullable
    private String password = "";
    @ColumnInfo(
            name = "mediaType"
    )
    @Nullable
    private String mediaType = "";
    /**
     * Boxed so a stored NULL maps to null; they start at 0, but setCurrentSize and setTotalSize
     * accept null.
     */
    @ColumnInfo(
            name = "currentSize"
    )
    @Nullable
    private Long currentSize = 0L;
    @ColumnInfo(
            name = "totalSize"
    )
    @Nullable
    private Long totalSize = 0L;
    @ColumnInfo(
            name = "status"
    )
    private int status;
    @ColumnInfo(
            name = "zipStatus"
    )
    private int zipStatus;
    @ColumnInfo(
            name = "zipProgress"
    )
    private int zipProgress;

    /**
     * Equal only when id, url and userId all match, and Intrinsics.areEqual treats two nulls as
     * equal. Path, sizes, statuses and _id are ignored, so a copy with another _id and zipProgress
     * 50 still equals the original.
     */
    public boolean equals(@Nullable Object obj) {
        boolean result = true;
        if (obj == null) {
            return false;
        } else if (obj instanceof OssRecord) {
            if (Intrinsics.areEqual(this.id, ((OssRecord)obj).id) && Intrinsics.areEqual(this.url, ((OssRecord)obj).url)) {
                        if (Intrinsics.areEqual(this.userId, ((OssRecord)obj).userId)) {
                            return result;
                        }
                        result = false;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        // Mixes the same three fields as equals, with a null field counting as 0; when id, url and
        // userId are all null the result is 0.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        return result;
    }

    @Nullable
    public final Long getCurrentSize() {
        return this.currentSize;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    @Nullable
    public final String getPassword() {
        return this.password;
    }

    @Nullable
    public final String getPath() {
        return this.path;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final Long getTotalSize() {
        return this.totalSize;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final int getZipProgress() {
        return this.zipProgress;
    }

    public final int getZipStatus() {
        return this.zipStatus;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setCurrentSize(@Nullable Long currentSize) {
        this.currentSize = currentSize;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setMediaType(@Nullable String mediaType) {
        this.mediaType = mediaType;
    }

    public final void setPassword(@Nullable String password) {
        this.password = password;
    }

    public final void setPath(@Nullable String path) {
        this.path = path;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTotalSize(@Nullable Long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setZipProgress(int zipProgress) {
        this.zipProgress = zipProgress;
    }

    public final void setZipStatus(int zipStatus) {
        this.zipStatus = zipStatus;
    }

    public final void set_id(long rowId) {
        this._id = rowId;
    }

    @NotNull
    public String toString() {
        return "OssRecord(_id=" + this._id + ", id=" + this.id + ", userId=" + this.userId + ", url=" + this.url + ", path=" + this.path + ", password=" + this.password + ", currentSize=" + this.currentSize + ", totalSize=" + this.totalSize + ",  status=" + this.status + ", zipStatus=" + this.zipStatus + ", zipProgress=" + this.zipProgress + ")";
    }

    /**
     * Holds no members; the single static Companion field above is its only instance, made through
     * the marker constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        // Marker constructor used by generated callers.
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
