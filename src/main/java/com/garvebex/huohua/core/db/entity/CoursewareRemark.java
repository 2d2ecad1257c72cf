package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.Nullable;

/**
 * 课件备注
 * */
@Keep
@Entity(tableName = "coursewareRemark")
public final class CoursewareRemark {

    /**
     * Left at 0 on a new object so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long _id;

    @ColumnInfo(name = "remark")
    @Nullable
    private String remark = "";
    /**
     * Starts at 0 rather than null; as a boxed Integer it can still be set to null and stored as
     * NULL.
     */
    @ColumnInfo(name = "position")
    @Nullable
    private Integer position = 0;
    @ColumnInfo(name = "coursewareCode")
    @Nullable
    private String coursewareCode = "";

    @Nullable
    public final String getCoursewareCode() {
        return this.coursewareCode;
    }

    @Nullable
    public final Integer getPosition() {
        return this.position;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setCoursewareCode(@Nullable String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public final void setPosition(@Nullable Integer position) {
        this.position = position;
    }

    public final void setRemark(@Nullable String remark) {
        this.remark = remark;
    }

    public final void set_id(long id) {
        this._id = id;
    }
}
