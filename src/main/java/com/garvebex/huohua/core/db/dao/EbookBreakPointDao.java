/*
 * Room data-access interface for ebook reading positions, looked up by userId and bookId. It
 * fetches one, deletes by that pair or by entity, inserts or replaces, and updates one or several.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.EbookBreakpoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EbookBreakPointDao {

    /**
     * If several rows share the pair, only one comes back.
     */
    @Query("SELECT * FROM ebookBreakpoint WHERE userId=:userId AND bookId=:bookId")
    @Nullable
    EbookBreakpoint getEBookBreakPoint(@NotNull String userId,@NotNull String bookId);

    @Query("DELETE FROM ebookBreakpoint WHERE userId=:userId AND bookId=:bookId")
    void deleteEBookBreakPoint(@NotNull String userId, @NotNull String bookId);

    /**
     * Deletes by the entity's primary key, not by userId and bookId.
     */
    @Delete()
    void deleteEBookBreakPoint(@NotNull EbookBreakpoint ebookBreakPoint);

    @Insert(onConflict = REPLACE)
    long saveEBookBreakPoint(@NotNull EbookBreakpoint ebookBreakPoint);

    @Update(onConflict = REPLACE)
    int updateEBookBreakPoint(@NotNull EbookBreakpoint ebookBreakPoint);

    /**
     * Returns the total number of rows changed across all entities.
     */
    @Update(onConflict = REPLACE)
    int updateEBookBreakPoint(@NotNull EbookBreakpoint... ebookBreakPoint);
}
