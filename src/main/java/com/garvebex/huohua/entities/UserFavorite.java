/*
 * Stores one saved favorite: who saved it, its subject, school level and press, and a searchType
 * code chosen from the two int constants; the fields have only plain accessors.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserFavorite {

    /**
     * Codes for searchType: 0 for knowledge, 1 for press; setSearchType accepts any Integer,
     * including null, without comparing it to these.
     */
    public static final int USERFAVORITE_KNOWLEDGE = 0;
    public static final int USERFAVORITE_PRESS = 1;

    /**
     * Companion declares nothing but a private constructor, so this static instance offers no
     * members to call.
     */
    @NotNull
    public static final Companion Companion = new Companion();


    @Nullable
    private String id = "";

    @Nullable
    private String press = "";

    @Nullable
    private String schoolLevel = "";

    /**
     * Starts at 0, equal to USERFAVORITE_KNOWLEDGE, so a new favorite reads as the knowledge kind
     * until set otherwise.
     */
    @Nullable
    private Integer searchType = 0;

    @Nullable
    private String subject = "";

    @Nullable
    private String userId = "";

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getPress() {
        return this.press;
    }

    @Nullable
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    @Nullable
    public final Integer getSearchType() {
        return this.searchType;
    }

    @Nullable
    public final String getSubject() {
        return this.subject;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setPress(@Nullable String press) {
        this.press = press;
    }

    public final void setSchoolLevel(@Nullable String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public final void setSearchType(@Nullable Integer searchType) {
        this.searchType = searchType;
    }

    public final void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public static final class Companion {

        private Companion() {
        }

    }
}
