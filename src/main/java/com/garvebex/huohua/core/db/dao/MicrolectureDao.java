/*
 * Room DAO for microlecture rows, with every read scoped to one authorId. The two full-list reads
 * return the same rows newest first by createTime. One returns LiveData that re-emits when the
 * table changes; the other returns a plain List read once. The search read adds a name filter, and
 * inserts replace rows on key conflict.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.Microlecture;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微讲列表本地数据源
 */
@Dao
public interface MicrolectureDao {

    @Query(" SELECT * FROM microlecture WHERE authorId=:authorId ORDER BY createTime DESC")
    @NotNull LiveData<List<Microlecture>> getAllMicrolecture(@NotNull String authorId);

    @Query(" SELECT * FROM microlecture WHERE authorId=:authorId ORDER BY createTime DESC")
    @NotNull List<Microlecture> getAllMicrolectureList(@NotNull String authorId);

    /**
     * searchText is wrapped in % on both sides, so an empty string matches every non-null name,
     * and any % or _ inside it acts as a wildcard.
     */
    @Query(" SELECT * FROM microlecture WHERE (microlectureName LIKE '%' || :searchText || '%') AND authorId=:authorId ORDER BY createTime DESC")
    @NotNull LiveData<List<Microlecture>> getAllMicrolecture(@NotNull String searchText, @NotNull String authorId);


    @Query(" SELECT * FROM microlecture WHERE authorId=:authorId AND id=:id")
    @Nullable
    Microlecture getMicrolecture(@NotNull String authorId, @NotNull String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveMicrolecture(@NotNull Microlecture microlecture);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull List<Long> saveMicrolectures(@NotNull Microlecture... microlectures);

    @Update
    void updateMicrolecture(@NotNull Microlecture... microlectures);

    @Delete
    void deleteMicrolecture(@NotNull Microlecture microlecture);

    /**
     * Rows whose ossStatus is NULL are also left out, because a comparison with NULL is never
     * true.
     */
    @Query(" SELECT * FROM microlecture WHERE authorId=:authorId AND ossStatus <> 2")
    @NotNull List<Microlecture> recoveryMicrolecture(@NotNull String authorId);

}
