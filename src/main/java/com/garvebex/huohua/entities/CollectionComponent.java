/*
 * Mutable holder for one collected item with an id, cover image, bizId, title and an integer
 * status, whose values are named by the STATUS_ constants.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectionComponent {
    /**
     * Companion has only a private constructor and no members, so this single instance carries no
     * state or behaviour.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * The status field is a plain int with no initializer, so a new instance starts at 0, which is
     * STATUS_WAIT. Nothing checks that a value passed to setStatus is one of these four.
     */
    public static final int STATUS_DELETED = -2;
    public static final int STATUS_OFF = -1;
    public static final int STATUS_OK = 1;
    public static final int STATUS_WAIT = 0;
    /**
     * The string fields start as empty strings, but the setters accept null, so the getters may
     * still return null.
     */
    @Nullable
    private String id = "";
    @Nullable
    private String coverImg = "";
    @Nullable
    private String bizId = "";
    private int status;
    @Nullable
    private String title = "";

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getCoverImg() {
        return this.coverImg;
    }

    @Nullable
    public final String getBizId() {
        return this.bizId;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setCoverImg(@Nullable String coverImg) {
        this.coverImg = coverImg;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
