/*
 * Room data-access interface for the curriculum table, where every query is scoped to one userId.
 * Calls that rely on the default parentId "0" only see rows whose parentId is exactly "0". The
 * LiveData query variants re-emit when the table changes, while the plain List variants run once
 * on the calling thread.
 */
package com.garvebex.huohua.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garvebex.huohua.core.db.entity.TableCurriculum

@Dao
interface CurriculumDao{

    /**
     * Removes every row matching both keys in a single statement; with no parentId passed, only
     * rows whose parentId is "0" go.
     */
    @Query(" DELETE FROM curriculum WHERE userId=:userId AND parentId=:parentId")
    fun deleteSubCurriculum(userId: String, parentId: String = "0")

    /**
     * REPLACE overwrites a row with the same primary key; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCurriculum(curriculum: TableCurriculum): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCurriculumArray(vararg curriculum: TableCurriculum): List<Long>

    /**
     * A call with only userId resolves to the one-argument overload below, since Kotlin prefers
     * the candidate needing no defaults, so this default is only reachable by naming parentId.
     */
    @Query(" SELECT * FROM  curriculum WHERE userId=:userId AND parentId=:parentId ORDER BY createTime DESC ")
    fun getCurriculumList(userId: String, parentId: String = "0"): List<TableCurriculum>?

    @Query(" SELECT * FROM  curriculum WHERE userId=:userId AND parentId=:parentId ORDER BY createTime DESC ")
    fun getCurriculumLiveData(userId: String, parentId: String = "0"): LiveData<List<TableCurriculum>>

    /**
     * Unlike the overload above, this returns rows of every parentId for the user, newest
     * createTime first.
     */
    @Query(" SELECT * FROM  curriculum WHERE userId=:userId ORDER BY createTime DESC ")
    fun getCurriculumList(userId: String) : List<TableCurriculum>?

    @Query(" SELECT * FROM  curriculum WHERE userId=:userId AND id=:id ORDER BY updateTime DESC ")
    fun getCurriculum(userId: String, id: String) : TableCurriculum?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateCurriculum(vararg curriculum: TableCurriculum)

    /**
     * A single-argument call binds here rather than to the vararg overload, so it uses Room's
     * default ABORT conflict strategy.
     */
    @Update
    fun updateCurriculum(curriculum: TableCurriculum)

    @Delete
    fun deleteCurriculum(vararg curriculum: TableCurriculum)

    /**
     * Observes only rows with ossStatus 2, across all parents.
     */
    @Query(" SELECT * FROM  curriculum WHERE userId=:userId AND ossStatus=2")
    fun getCurriculumDownloadedLiveData(userId: String): LiveData<List<TableCurriculum>>

}
