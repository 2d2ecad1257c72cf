/*
 * Room data-access interface for the coursewarelocal table. It looks up rows by code and user,
 * deletes them, and does insert-or-replace and update. It also lists one user's rows ordered by
 * updateTime with the newest first, either as observable LiveData or as a plain list. Several
 * queries also accept rows whose userId is null, so those ownerless rows are visible to any user.
 */
package com.garvebex.huohua.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garvebex.huohua.core.db.entity.CoursewareLocal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface CoursewareLocalDao {

    /**
     * Matches the user's row or an ownerless row with this code. A null userId finds only
     * ownerless rows, because userId=NULL is never true in SQL. Only one object is returned even
     * when several rows match.
     */
    @Query("SELECT * FROM coursewarelocal WHERE (code=:code) AND ( userId=:userId OR userId IS null)")
    public @Nullable
    CoursewareLocal getCoursewareLocal(@Nullable String code, @Nullable String userId);

    /**
     * Deletes the user's row and any ownerless row with this code together. With a null userId
     * only ownerless rows go.
     */
    @Query("DELETE FROM coursewarelocal WHERE (code=:code) AND ( userId=:userId OR userId IS null)")
    public void deleteCoursewareLocal(@Nullable String code, @Nullable String userId);

    /**
     * Needs an exact userId and version, so ownerless rows are not found here. A null version
     * matches nothing.
     */
    @Query("SELECT * FROM coursewarelocal WHERE  code=:code AND userId=:userId AND version=:version LIMIT 1")
    public @Nullable
    CoursewareLocal getCourseware(@NotNull String userId, @NotNull String code, @Nullable String version);

    /**
     * REPLACE deletes any row that clashes on a key or unique constraint before inserting. The
     * returned long is the new rowid.
     */
    @Insert(onConflict = REPLACE)
    public long saveCourseware(@NotNull CoursewareLocal couseware);

    /**
     * Matches rows by primary key and returns how many rows changed, 0 when none are stored.
     */
    @Update(onConflict = REPLACE)
    public int updateCouseware(@NotNull CoursewareLocal... couseware);


    /**
     * Unlike the search query, ownerless rows are left out. The LiveData re-queries whenever the
     * table changes.
     */
    @Query(" SELECT * FROM  coursewarelocal WHERE userId=:userId ORDER BY updateTime DESC")
    public @NotNull LiveData<List<CoursewareLocal>> getAllCoursewareLocal(@Nullable String userId);

    /**
     * Same query as getAllCoursewareLocal, but run once and returned directly.
     */
    @Query(" SELECT * FROM  coursewarelocal WHERE userId=:userId ORDER BY updateTime DESC")
    public @NotNull List<CoursewareLocal> getArrayCoursewareLocal(@NotNull String userId);

    /**
     * The keyword is matched as a substring of title or author, so any % or _ in it acts as a LIKE
     * wildcard.
     */
    @Query("SELECT * FROM coursewarelocal WHERE (title LIKE '%' || :keyword || '%' OR author LIKE '%' || :keyword || '%' ) AND (userId =:userId OR userId IS null) ORDER BY updateTime DESC")
    public @NotNull LiveData<List<CoursewareLocal>> searchCoursewareLocal(@NotNull String keyword, @NotNull String userId);
}
