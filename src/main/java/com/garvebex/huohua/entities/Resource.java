/*
 * Describes one stored resource: identifiers, titles, a file reference, an md5 string, size, view
 * count, and create and update times. Every field is nullable and starts null, unlike Product and
 * PermissionComponent, whose strings start empty. Callers must handle null for any field they
 * read.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.Nullable;

public final class Resource {
    @Nullable
    private String bizId;
    @Nullable
    private String coverImage;
    /**
     * createTime and updateTime are stored as text and never parsed.
     */
    @Nullable
    private String createTime;
    /**
     * file and md5 are kept as given; nothing here reads the file or checks the digest against it.
     */
    @Nullable
    private String file;
    @Nullable
    private String id;
    @Nullable
    private String md5;
    @Nullable
    private String originTitle;
    /**
     * size and viewCount are boxed and start null, so an unboxing read such as long n = getSize()
     * throws NullPointerException until a setter has stored a value.
     */
    @Nullable
    private Long size;
    /**
     * title and originTitle are separate fields; setting one leaves the other unchanged.
     */
    @Nullable
    private String title;
    @Nullable
    private String type;
    @Nullable
    private String updateTime;
    @Nullable
    private Integer viewCount;

    @Nullable
    public final String getBizId() {
        return this.bizId;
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
    public final String getFile() {
        return this.file;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getMd5() {
        return this.md5;
    }

    @Nullable
    public final String getOriginTitle() {
        return this.originTitle;
    }

    @Nullable
    public final Long getSize() {
        return this.size;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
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
    public final Integer getViewCount() {
        return this.viewCount;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    public final void setFile(@Nullable String file) {
        this.file = file;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setMd5(@Nullable String md5) {
        this.md5 = md5;
    }

    public final void setOriginTitle(@Nullable String originTitle) {
        this.originTitle = originTitle;
    }

    public final void setSize(@Nullable Long size) {
        this.size = size;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setViewCount(@Nullable Integer viewCount) {
        this.viewCount = viewCount;
    }
}
