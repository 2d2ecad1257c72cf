/*
 * Wraps either a section title or a curriculum item as one row of a multi-type list, and reports
 * which kind it is through MultiItemEntity.
 */
package com.garvebex.huohua.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CurriculumWrapper implements MultiItemEntity {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_BEAN = 2;

    public CurriculumWrapper(@NotNull String title, @Nullable Curriculum curriculum) {
        super();
        this.title = title;
        this.curriculum = curriculum;
    }

    /**
     * A null curriculum marks a title row (1), and any non-null curriculum makes an item row (2),
     * whatever the title holds.
     */
    @Override
    public int getItemType() {

        if (curriculum == null) {
            return TYPE_TITLE;
        }
        return TYPE_BEAN;

    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final Curriculum getCurriculum() {
        return this.curriculum;
    }

    @NotNull
    private final String title;
    @Nullable
    private final Curriculum curriculum;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Holds nothing; its private constructor keeps the static instance as the only one.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
