/*
 * Room data-access interface for remarks attached to a courseware code. It reads them in position
 * order, inserts or replaces a batch, and deletes either given rows or every remark of one code.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.garvebex.huohua.core.db.entity.CoursewareRemark;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface CoursewareRemarkDao {
    /**
     * Remarks with a null position come first, since SQLite sorts NULL before values in ascending
     * order.
     */
    @Query("SELECT * FROM coursewareRemark WHERE  coursewareCode=:coursewareCode ORDER BY position ASC")
    public @Nullable List<CoursewareRemark> getCoursewareRemark(@NotNull String coursewareCode);

    /**
     * Returns one rowid per remark, in argument order.
     */
    @Insert(onConflict = REPLACE)
    public @NotNull List<Long> saveCoursewareRemark(@NotNull CoursewareRemark... remark);

    @Delete()
    public void deleteCoursewareRemark(@NotNull CoursewareRemark... remark);

    @Query("DELETE FROM coursewareRemark WHERE coursewareCode=:coursewareCode ")
    public void deleteCoursewareRemark(@NotNull String coursewareCode);
}
