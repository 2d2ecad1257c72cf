/*
 * Describes one row of the coursewarelocal table in Room: an auto-numbered key, descriptive text
 * columns that mostly start as empty strings, and a recommend flag kept only in memory. Two
 * objects count as equal when their code and version match, and hashCode is built from the same
 * pair, so hash-based collections treat rows with the same code and version as one entry whatever
 * their _id. The nested Constant class offers two aspect-ratio strings.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "coursewarelocal")
public final class CoursewareLocal {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long _id;

    @ColumnInfo(name = "code")
    @Nullable
    private String code="";

    @ColumnInfo(name = "title")
    @Nullable
    private String title="";

    /**
     * Unlike the other text columns it starts as null, not an empty string.
     */
    @ColumnInfo(name = "thumbnails")
    @Nullable
    private String thumbnails;

    @ColumnInfo(name = "createTime")
    @Nullable
    private String createTime="";

    @ColumnInfo(name = "updateTime")
    @Nullable
    private String updateTime="";

    @ColumnInfo(name = "image")
    @Nullable
    private String image="";

    @ColumnInfo(name = "author")
    @Nullable
    private String author="";

    @ColumnInfo(name = "userId")
    @Nullable
    private String userId="";

    @ColumnInfo(name = "tag")
    @Nullable
    private String tag="";

    @Ignore
    @Nullable
    private Boolean recommend = false;

    @ColumnInfo(name = "version")
    @Nullable
    private String version="";

    @ColumnInfo(name = "ratio")
    @Nullable
    private String ratio="";

    @Nullable
    public final String getAuthor() {
        return this.author;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final String getImage() {
        return this.image;
    }

    @Nullable
    public final String getRatio() {
        return this.ratio;
    }

    @Nullable
    public final Boolean getRecommend() {
        return this.recommend;
    }

    @Nullable
    public final String getTag() {
        return this.tag;
    }

    @Nullable
    public final String getThumbnails() {
        return this.thumbnails;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getUpdateTime() {
        return this.updateTime;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final String getVersion() {
        return this.version;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setAuthor(@Nullable String author) {
        this.author = author;
    }


    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final void setRatio(@Nullable String ratio) {
        this.ratio = ratio;
    }

    public final void setRecommend(@Nullable Boolean recommend) {
        this.recommend = recommend;
    }

    public final void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    public final void setThumbnails(@Nullable String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setVersion(@Nullable String version) {
        this.version = version;
    }

    public final void set_id(long id) {
        this._id = id;
    }

    /**
     * Null and non-CoursewareLocal arguments give false. For the rest, Intrinsics.areEqual
     * compares code and version null-safely, so two objects with code "A" and version null are
     * equal; when either field differs the call falls back to Object.equals, which is true only
     * for the very same instance.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof CoursewareLocal))
            return false;

        CoursewareLocal coursewareLocal=(CoursewareLocal) obj;
        if(Intrinsics.areEqual(coursewareLocal.code,this.code)&&
                Intrinsics.areEqual(coursewareLocal.version,this.version)){
            return true;
        }
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Built from code and version, the same fields that equals compares.
        int result = code != null ? code.hashCode() : 0;
        // With both fields null the result is 0; with only code set it is 31 times the code's
        // hash, so swapping values between code and version generally changes the result.
        return 31 * result + (version != null ? version.hashCode() : 0);
    }
    /**
     * Holds the two ratio strings "16:9" and "4:3" as static constants, with a Companion instance
     * that carries no members of its own.
     */
    public static final class Constant {
        @NotNull
        public static final String RATIO_16_9 = "16:9";
        @NotNull
        public static final Constant.Companion Companion = new Constant.Companion((DefaultConstructorMarker)null);
        @NotNull
        public static final String RATIO_4_3 = "4:3";

        /**
         * Has only constructors; the public one takes a DefaultConstructorMarker, ignores it and
         * delegates to the private one, which is how the Companion field above is created with a
         * null marker.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
