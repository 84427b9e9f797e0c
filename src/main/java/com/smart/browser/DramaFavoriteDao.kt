/*
 * Room generates the SQL access for like rows. Count queries answer whether a drama id is present,
 * insert adds or overwrites a row, and two LiveData queries let screens watch the table.
 */
package com.smart.browser

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvotia.dramavideo.db.bean.LikeItem

/** Room DAO of table like_item, keyed by drama_id (LikeItem.id). */
@Dao
interface DramaFavoriteDao {
    /**
     * COUNT(*) > 0 yields true or false. This variant blocks the calling thread, while isLiked
     * suspends.
     */
    @Query("SELECT COUNT(*) > 0 FROM like_item WHERE id = :dramaId")
    fun exists(dramaId: String): Boolean

    @Query("SELECT COUNT(*) > 0 FROM like_item WHERE id = :dramaId")
    suspend fun isLiked(dramaId: String): Boolean

    @Query("DELETE FROM like_item WHERE id = :dramaId")
    fun delete(dramaId: String)

    /**
     * REPLACE overwrites a row with the same id, so liking again stores the new time and moves the
     * drama to the front of observeAll.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: LikeItem)

    @Query("SELECT * FROM like_item ORDER BY time DESC")
    fun observeAll(): LiveData<List<LikeItem>>

    @Query("SELECT id FROM like_item")
    fun allIds(): LiveData<List<String>>
}
