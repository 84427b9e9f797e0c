/*
 * Declares Room queries over the history table: an upsert by primary key, the full list newest
 * first (read once or observed as LiveData), a lookup of one row or only its videoId, and a bulk
 * delete by type.
 */
package com.dorvotia.dramavideo.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvotia.dramavideo.db.bean.HistoryItem

/** Room DAO of table history, keyed by drama_id (HistoryItem.id). */
@Dao
interface HistoryDao {
    /**
     * REPLACE makes a second insert with the same id overwrite the row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: HistoryItem)

    @Query("SELECT * FROM history ORDER BY time DESC")
    fun getAll(): List<HistoryItem>

    @Query("SELECT * FROM history ORDER BY time DESC")
    fun observeAll(): LiveData<List<HistoryItem>>

    @Query("SELECT * FROM history WHERE id = :dramaId")
    fun get(dramaId: String): HistoryItem?

    @Query("SELECT videoId FROM history WHERE id = :dramaId")
    fun getLastVideoId(dramaId: String): String?

    @Query("DELETE FROM history WHERE type = :type")
    suspend fun deleteRecord(type: String)
}
