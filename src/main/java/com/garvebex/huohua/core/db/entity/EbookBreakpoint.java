/*
 * Records where a user stopped in an e-book as one row of the ebookBreakpoint table in Room: user
 * and book ids, chapter, section and page indexes, a buy value and the last read time. The only
 * constructor takes every column except _id, so Room builds loaded rows through it by matching
 * parameter names to fields and fills _id through set_id. Every field apart from _id may be null,
 * and nothing here ties the three indexes to one another.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.Nullable;

/**
 * 电子书阅读断点
 * */
@Keep
@Entity(tableName = "ebookBreakpoint")
public final class EbookBreakpoint {
    /**
     * Not a constructor parameter, so a newly built breakpoint has 0 here and Room treats it as
     * unset and assigns a key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long _id;
    @ColumnInfo(name = "userId")
    @Nullable
    private String userId;
    @ColumnInfo(name = "bookId")
    @Nullable
    private String bookId;
    @ColumnInfo(name = "chapterIndex")
    @Nullable
    private Integer chapterIndex;
    @ColumnInfo(name = "sectionIndex")
    @Nullable
    private Integer sectionIndex;
    @ColumnInfo(name = "pageIndex")
    @Nullable
    private Integer pageIndex;
    /**
     * Stored as a nullable Integer, so a missing value stays null rather than becoming 0 or false.
     */
    @ColumnInfo(name = "buy")
    @Nullable
    private Integer buy;
    /**
     * Kept as a String, so ordering rows by this column sorts text, not time values.
     */
    @ColumnInfo(name = "lastReadTime")
    @Nullable
    private String lastReadTime;

    /**
     * Assigns each argument as given with no checks, so null ids or indexes pass straight into the
     * stored row.
     */
    public EbookBreakpoint(@Nullable String userId, @Nullable String bookId, @Nullable Integer chapterIndex, @Nullable Integer sectionIndex, @Nullable Integer pageIndex, @Nullable Integer buy, @Nullable String lastReadTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.sectionIndex = sectionIndex;
        this.pageIndex = pageIndex;
        this.buy = buy;
        this.lastReadTime = lastReadTime;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    /**
     * <p>Title: getBookId</p>
     * <p>Description:图书id </p>
     */
    @Nullable
    public final String getBookId() {
        return this.bookId;
    }

    /**
     * <p>Title: getChapterIndex</p>
     * <p>Description:当前阅读的章索引 </p>
     */
    @Nullable
    public final Integer getChapterIndex() {
        return this.chapterIndex;
    }

    /**
     * <p>Title: getSectionIndex</p>
     * <p>Description:当前阅读的节索引 </p>
     */
    @Nullable
    public final Integer getSectionIndex() {
        return this.sectionIndex;
    }

    /**
     * <p>Title: getPageIndex</p>
     * <p>Description:当前阅读的页数 </p>
     */
    @Nullable
    public final Integer getPageIndex() {
        return this.pageIndex;
    }

    /**
     * <p>Title: getBuy</p>
     * <p>Description:是否购买图书 </p>
     */
    @Nullable
    public final Integer getBuy() {
        return this.buy;
    }

    /**
     * <p>Title: getLastReadTime</p>
     * <p>Description:上一次阅读时间 </p>
     */
    @Nullable
    public final String getLastReadTime() {
        return this.lastReadTime;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setBookId(@Nullable String bookId) {
        this.bookId = bookId;
    }

    public final void setChapterIndex(@Nullable Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public final void setSectionIndex(@Nullable Integer sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public final void setPageIndex(@Nullable Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setBuy(@Nullable Integer buy) {
        this.buy = buy;
    }

    public final void setLastReadTime(@Nullable String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public final void set_id(long id) {
        this._id = id;
    }

}
