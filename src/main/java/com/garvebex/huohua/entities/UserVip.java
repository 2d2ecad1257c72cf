/*
 * Holds an end date and school level as two strings marked @NotNull that start empty; the setters
 * store values as given, without parsing or checking.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.NotNull;

public final class UserVip {

    @NotNull
    private String endDate = "";

    @NotNull
    private String schoolLevel = "";

    @NotNull
    public final String getEndDate() {
        return this.endDate;
    }

    @NotNull
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    public final void setEndDate(@NotNull String endDate) {
        this.endDate = endDate;
    }

    public final void setSchoolLevel(@NotNull String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }
}
