/*
 * Mutable holder for an item's id, cover image, title and status. Each field starts as an empty
 * string or 0, and each can be set to null.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.Nullable;

public final class CollectionMicrolecture {
    @Nullable
    private String id = "";
    @Nullable
    private String coverImage = "";
    /**
     * Status is a boxed Integer, so after setStatus(null), unboxing getStatus() into an int throws
     * NullPointerException.
     */
    @Nullable
    private Integer status = 0;
    @Nullable
    private String title = "";

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getCoverImage() {
        return this.coverImage;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
