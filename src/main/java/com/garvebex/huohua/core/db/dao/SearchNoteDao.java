/*
 * Room DAO for search-history rows held per userId. getSearchNote(userId) returns just the search
 * strings of the six newest entries by createTime. The two-argument form fetches the row for one
 * exact search text.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.SearchNote;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface SearchNoteDao {

    @Query(" SELECT * FROM searchnote WHERE userId=:userId AND search=:search")
    @Nullable SearchNote getSearchNote(@NotNull String userId, @NotNull String search);

    /**
     * Not filtered by userId, so it reads every user's rows.
     */
    @Query(" SELECT * FROM searchnote")
    @Nullable List<SearchNote> getAllSearchNote();

    /**
     * LIMIT 6 caps the result; older entries stay in the table until they are deleted.
     */
    @Query(" SELECT search FROM searchnote WHERE userId=:userId  ORDER BY createTime DESC LIMIT 6")
    @Nullable List<String> getSearchNote(@NotNull String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveSearchNote(@NotNull SearchNote... searchNote);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateSearchNote(@NotNull SearchNote... searchNote);

    @Delete
    void deleteSearchNote(@NotNull SearchNote... searchNote);

    /**
     * Clears the whole history of one user and leaves other users' rows in place.
     */
    @Query("DELETE FROM searchnote WHERE userId=:userId")
    void deleteSearchNote(@NotNull String userId);
}
