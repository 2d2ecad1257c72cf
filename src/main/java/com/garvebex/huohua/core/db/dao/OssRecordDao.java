/*
 * Room DAO for ossRecord rows, looked up by userId and id (optionally narrowed by url) or by local
 * path alone. Inserts and updates replace rows on conflict, and deletes and updates report the
 * number of rows they changed.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.OssRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface OssRecordDao {

    @Query("DELETE FROM 'ossRecord' WHERE userId=:userId AND id=:id")
    int deleteOssRecord(@NotNull String userId, @NotNull String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveOssRecord(@NotNull OssRecord ossRecord);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateOssRecord(@NotNull OssRecord ossRecord);

    @Delete
    int deleteOssRecord(@NotNull OssRecord ossRecord);

    @Query(" SELECT * FROM ossRecord WHERE userId=:userId AND id=:id AND url=:url")
    @Nullable
    OssRecord getOssRecord(@NotNull String userId, @NotNull String id, @NotNull String url);

    @Query(" SELECT * FROM ossRecord WHERE userId=:userId AND id=:id")
    @Nullable
    List<OssRecord> getOssRecordList(@NotNull String userId, @NotNull String id);

    /**
     * With no ORDER BY, SQLite decides which row comes back when several share a path.
     */
    @Query(" SELECT * FROM ossRecord WHERE path=:path  LIMIT 1")
    @Nullable
    OssRecord getOssRecordWithPath(@NotNull String path);

}
