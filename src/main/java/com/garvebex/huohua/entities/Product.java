/*
 * Describes one product record: string identifiers, title and image fields, and a numeric version.
 * Every field has a plain getter and setter, and each starts at a non-null default.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.Nullable;

public final class Product {

    /**
     * Strings default to "" so unset fields read as empty, though every setter accepts null.
     */
    @Nullable
    private String id = "";
    @Nullable
    private String bizId = "";
    @Nullable
    private String prodId = "";
    @Nullable
    private String mediaType = "";
    @Nullable
    private String code = "";
    /**
     * version is a boxed Long starting at 0. setVersion(null) is allowed, and after that, unboxing
     * getVersion() into a long throws NullPointerException, so check for null first.
     */
    @Nullable
    private Long version = 0L;
    @Nullable
    private String title = "";
    @Nullable
    private String avatar = "";
    @Nullable
    private String coverImage = "";


    /**
     * Getters return the stored reference as is; once null has been set, they do not fall back to
     * the defaults.
     */
    @Nullable
    public final String getAvatar() {
        return this.avatar;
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
    public final String getCoverImage() {
        return this.coverImage;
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
    public final String getProdId() {
        return this.prodId;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final Long getVersion() {
        return this.version;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setMediaType(@Nullable String mediaType) {
        this.mediaType = mediaType;
    }

    public final void setProdId(@Nullable String prodId) {
        this.prodId = prodId;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setVersion(@Nullable Long version) {
        this.version = version;
    }
}
