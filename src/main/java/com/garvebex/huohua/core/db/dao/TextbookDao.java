/*
 * Declares the textbook table operations for one user: insert that replaces on key conflict,
 * update, listing as LiveData or as a plain list, matching by name text, and deleting or fetching
 * one book by textBookId together with userId.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.Textbook;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Des: 架子操作
 */
@Dao
public interface TextbookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveTextbook(@NotNull Textbook book);

    @Update
     void updateTextbook( @NotNull Textbook book);

    @Query(" SELECT * FROM textbook WHERE (userId = :userId ) ORDER BY _id DESC")
     @Nullable LiveData<List<Textbook>> getTextbook(@NotNull String userId);

    /**
     * The search text is wrapped in % on both sides, so any name containing it matches; a % or _
     * typed in the search also acts as a wildcard.
     */
    @Query(" SELECT * FROM textbook WHERE (name LIKE '%' || :search || '%' )  AND (userId = :userId )")
     @Nullable LiveData<List<Textbook>> getTextbook(@NotNull String search ,@NotNull String userId);

    @Query(" SELECT * FROM textbook WHERE userId = :userId")
     @Nullable List<Textbook> getTextbooks(@NotNull String userId);

    @Query("DELETE FROM textbook WHERE textBookId = :id and userId = :userId ")
     void deleteTextbookById(@NotNull String id, @NotNull String userId);


    @Query(" SELECT * FROM textbook")
     @Nullable List<Textbook> getAllTextbook();

    @Query("SELECT * FROM textbook WHERE textBookId = :id and userId = :userId ")
     @Nullable Textbook getTextbookByUserId(@NotNull String id,@NotNull String userId);


}
