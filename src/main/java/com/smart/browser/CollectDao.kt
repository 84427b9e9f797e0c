/*
 * Room DAO for collected dramas. exists and isCollected run the same query, one blocking and one
 * suspending. insert replaces any row with the same id. observeAll and allIds return LiveData that
 * Room refreshes when the table changes.
 */
package com.smart.browser

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvotia.dramavideo.db.bean.CollectItem

/** Room DAO of table collect, keyed by drama_id (CollectItem.id). */
@Dao
interface CollectDao {
    @Query("SELECT COUNT(*) > 0 FROM collect WHERE id = :dramaId")
    fun exists(dramaId: String): Boolean

    @Query("SELECT COUNT(*) > 0 FROM collect WHERE id = :dramaId")
    suspend fun isCollected(dramaId: String): Boolean

    @Query("DELETE FROM collect WHERE id = :dramaId")
    fun delete(dramaId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: CollectItem)

    @Query("SELECT * FROM collect ORDER BY time DESC")
    fun observeAll(): LiveData<List<CollectItem>>

    @Query("SELECT id FROM collect")
    fun allIds(): LiveData<List<String>>
}
