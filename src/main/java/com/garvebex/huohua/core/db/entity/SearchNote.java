package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "searchnote")
public final class SearchNote {
    @NotNull
    public static final String TYPE_COMPONENT = "component";
    @NotNull
    public static final String TYPE_MICROLECTURE = "microlecture";
    @NotNull
    public static final SearchNote.Companion Companion = new SearchNote.Companion((DefaultConstructorMarker)null);
    /**
     * Stays 0 after construction; Room assigns the row id on insert and can write it back through
     * set_id.
     */
    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey(
            autoGenerate = true
    )
    private long _id;
    @ColumnInfo(
            name = "search"
    )
    @Nullable
    private String search;
    @ColumnInfo(
            name = "userId"
    )
    @Nullable
    private String userId;
    @ColumnInfo(
            name = "createTime"
    )
    @Nullable
    private Long createTime;
    @ColumnInfo(
            name = "type"
    )
    @Nullable
    private String type;

    /**
     * Stores all four arguments as given, nulls included; nothing is checked.
     */
    public SearchNote(@Nullable String search, @Nullable String userId, @Nullable Long createTime, @Nullable String type) {
        this.search = search;
        this.userId = userId;
        this.createTime = createTime;
        this.type = type;
    }

    // Bit 3 of the mask selects the default type.
    public SearchNote(String search, String userId, Long createTime, String type, int mask, DefaultConstructorMarker marker) {
        // Bit 3 is the value 8. Mask 8 or 9 stores "component" whatever type was passed, while
        // mask 0 or 7 keeps the passed type; no other bit changes anything.
        this(search, userId, createTime, (mask & 8) != 0 ? "component" : type);
    }

    @Nullable
    public final Long getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final String getSearch() {
        return this.search;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setCreateTime(@Nullable Long createTime) {
        this.createTime = createTime;
    }

    public final void setSearch(@Nullable String search) {
        this.search = search;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void set_id(long rowId) {
        this._id = rowId;
    }

    /**
     * Has no members; the static Companion field holds its only instance.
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
