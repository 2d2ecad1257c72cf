/*
 * Room data-access interface for the ebook table. It looks books up by bookId alone or with
 * userId, inserts or replaces, updates, and deletes by book and user. It also lists each user's
 * books newest updateTime first, searches by name or author, and sets ossStatus on every row of
 * one bookId.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.Ebook;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EbookDao {
    /**
     * Ignores the user, so when several users hold the same book any one of their rows may come
     * back.
     */
    @Query("SELECT * FROM ebook WHERE bookId=:bookId LIMIT 1")
    @Nullable
    Ebook getEbook(@NotNull String bookId);

    /**
     * Has no LIMIT, yet only one row is returned if several match.
     */
    @Query("SELECT * FROM ebook WHERE bookId=:bookId AND userId=:userId ")
    @Nullable
    Ebook getEbook(@NotNull String bookId, @NotNull String userId);

    @Update(onConflict = REPLACE)
    void updateEbook(@NotNull Ebook ebook);

    /**
     * REPLACE removes any row clashing on a key or unique constraint first. Returns one rowid per
     * ebook, in argument order.
     */
    @Insert(onConflict = REPLACE)
    @NotNull
    List<Long> saveEbook(@NotNull Ebook... ebooks);

    /**
     * Returns how many rows were deleted, 0 when none matched.
     */
    @Query("DELETE FROM ebook WHERE bookId=:bookId AND userId=:userId ")
    int deleteEbook(@NotNull String bookId, @NotNull String userId);

    @Query("SELECT * FROM ebook WHERE userId=:userId ORDER BY updateTime DESC")
    @NotNull
    LiveData<List<Ebook>> getAllEbook(@NotNull String userId);

    @Query("SELECT * FROM ebook WHERE userId=:userId ORDER BY updateTime DESC")
    @NotNull
    List<Ebook> getEbooks(@NotNull String userId);
    /**
     * Has no user filter and returns every user's books.
     */
    @Query("SELECT * FROM ebook")
    @NotNull
    List<Ebook> getAllEbooks();
    /**
     * The search text is matched as a substring of name or author, so any % or _ in it acts as a
     * wildcard.
     */
    @Query(" SELECT * FROM ebook WHERE ((name LIKE '%' || :search || '%' ) OR (author LIKE '%' || :search || '%' ))  AND (userId=:userId ) ORDER BY updateTime DESC")
    @NotNull
    LiveData<List<Ebook>> getAllEbook(@NotNull String search, @NotNull String userId);

    /**
     * Changes ossStatus on every row with this bookId, whatever its userId.
     */
    @Query("UPDATE ebook SET ossStatus=:ossStatus WHERE bookId=:id")
    public void updateGroupEbook(@NotNull String id, int ossStatus);
}
