/*
 * Room entity stored in table "curriculum" and keyed by the string id. It holds a curriculum
 * item's descriptive fields (title, teacher, subject, school, price, cover image, parent, type,
 * versions) together with per-user local fields such as userId, ossStatus, byte sizes, fileURL and
 * upload. Fields without @ColumnInfo are stored under their own field names, which is Room's
 * default. equals and hashCode both use only id, so two instances with the same id count as the
 * same item whatever their other fields hold. The class is not final, so subclasses inherit this
 * id-only equality.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "curriculum")
public class TableCurriculum {
    /**
     * Every field from here down to version has no initializer, so on a new instance each one is
     * null until set.
     */
    @Nullable
    private String authorId;
    @Nullable
    private String bizId;
    @Nullable
    private String code;
    @Nullable
    private String cost;
    @Nullable
    private String coverImage;
    @Nullable
    private String createTime;
    @Nullable
    private String description;
    @Nullable
    private String file;
    @Nullable
    private String mediaType;
    @Nullable
    private String parentId;
    /**
     * price is a boxed Double while cost is a separate String; the two are stored independently
     * and nothing in this class keeps them in step.
     */
    @Nullable
    private Double price;
    @Nullable
    private Boolean recommend;
    @Nullable
    private String resourceId;
    @Nullable
    private String schoolLevel;
    @Nullable
    private String schoolName;
    @Nullable
    private Integer status;
    @Nullable
    private String subject;
    @Nullable
    private String teacher;
    @Nullable
    private String title;
    @Nullable
    private String type;
    @Nullable
    private String updateTime;
    /**
     * version has no default and is null until set, while localVersion below starts at 0.
     */
    @Nullable
    private Long version;
    @PrimaryKey
    @NotNull
    private String id = "";
    /**
     * These boxed fields start at 0 or at an empty string rather than null, but each setter
     * accepts null.
     */
    @Nullable
    private Integer level = 0;
    @Nullable
    private Long localVersion = 0L;
    @ColumnInfo(
            name = "userId"
    )
    @Nullable
    private String userId = "";
    @ColumnInfo(
            name = "ossStatus"
    )
    @Nullable
    private Integer ossStatus = 0;
    @ColumnInfo(
            name = "totalSize"
    )
    @Nullable
    private Long totalSize = 0L;
    @ColumnInfo(
            name = "currentSize"
    )
    @Nullable
    private Long currentSize = 0L;

    @Nullable
    private String fileURL = "";
    @Nullable
    private String upload = "";

    /**
     * Compares only id, through Intrinsics.areEqual; null or an object of another type gives
     * false. Two rows with id "c1", one with ossStatus 0 and one with ossStatus 2, are equal.
     */
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof TableCurriculum) {
            return Intrinsics.areEqual(this.id, ((TableCurriculum)obj).id);
        } else {
            return false;
        }
    }

    @Nullable
    public final String getAuthorId() {
        return this.authorId;
    }

    @Nullable
    public final String getBizId() {
        return this.bizId;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getCost() {
        return this.cost;
    }

    @Nullable
    public final String getCoverImage() {
        return this.coverImage;
    }

    @Nullable
    public final String getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final Long getCurrentSize() {
        return this.currentSize;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final String getFile() {
        return this.file;
    }

    @Nullable
    public final String getFileURL() {
        return this.fileURL;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Integer getLevel() {
        return this.level;
    }

    @Nullable
    public final Long getLocalVersion() {
        return this.localVersion;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    @Nullable
    public final Integer getOssStatus() {
        return this.ossStatus;
    }

    @Nullable
    public final String getParentId() {
        return this.parentId;
    }

    @Nullable
    public final Double getPrice() {
        return this.price;
    }

    @Nullable
    public final Boolean getRecommend() {
        return this.recommend;
    }

    @Nullable
    public final String getResourceId() {
        return this.resourceId;
    }

    @Nullable
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    @Nullable
    public final String getSchoolName() {
        return this.schoolName;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getSubject() {
        return this.subject;
    }

    @Nullable
    public final String getTeacher() {
        return this.teacher;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final Long getTotalSize() {
        return this.totalSize;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getUpdateTime() {
        return this.updateTime;
    }

    @Nullable
    public final String getUpload() {
        return this.upload;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final Long getVersion() {
        return this.version;
    }

    public int hashCode() {
        // Uses id alone so that it agrees with equals. id must be non-null here: a null id makes
        // this throw NullPointerException, while equals would not throw.
        return this.id.hashCode();
    }

    public final void setAuthorId(@Nullable String authorId) {
        this.authorId = authorId;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setCost(@Nullable String cost) {
        this.cost = cost;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    public final void setCurrentSize(@Nullable Long currentSize) {
        this.currentSize = currentSize;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setFile(@Nullable String file) {
        this.file = file;
    }

    public final void setFileURL(@Nullable String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * Changing id changes hashCode, so an instance must not be re-keyed while it sits in a HashSet
     * or serves as a HashMap key, or lookups will miss it.
     */
    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setLevel(@Nullable Integer level) {
        this.level = level;
    }

    public final void setLocalVersion(@Nullable Long localVersion) {
        this.localVersion = localVersion;
    }

    public final void setMediaType(@Nullable String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Takes any Integer, null included; this class defines no set of valid ossStatus values.
     */
    public final void setOssStatus(@Nullable Integer ossStatus) {
        this.ossStatus = ossStatus;
    }

    public final void setParentId(@Nullable String parentId) {
        this.parentId = parentId;
    }

    public final void setPrice(@Nullable Double price) {
        this.price = price;
    }

    public final void setRecommend(@Nullable Boolean recommend) {
        this.recommend = recommend;
    }

    public final void setResourceId(@Nullable String resourceId) {
        this.resourceId = resourceId;
    }

    public final void setSchoolLevel(@Nullable String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public final void setSchoolName(@Nullable String schoolName) {
        this.schoolName = schoolName;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public final void setTeacher(@Nullable String teacher) {
        this.teacher = teacher;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * totalSize and currentSize are set independently, and nothing here keeps currentSize at or
     * below totalSize.
     */
    public final void setTotalSize(@Nullable Long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUpload(@Nullable String upload) {
        this.upload = upload;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setVersion(@Nullable Long version) {
        this.version = version;
    }
}
