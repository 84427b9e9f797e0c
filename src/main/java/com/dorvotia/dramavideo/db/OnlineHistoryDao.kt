/*
 * Declares Room access to online_history: a replacing insert and a paged read filtered by type.
 * Page n of size count is read with offset n * count; for example, the third page of 20 uses
 * offset 40 and count 20.
 */
package com.dorvotia.dramavideo.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dorvotia.dramavideo.db.bean.OnlineHistoryItem

/** Room DAO of table online_history (the online items played), keyed by item id. */
@Dao
interface OnlineHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: OnlineHistoryItem)

    /** One page of the items of one type, newest first. */
    @Query("SELECT * FROM online_history WHERE type = :type ORDER BY time DESC LIMIT :count OFFSET :offset")
    fun getPage(type: String, offset: Int, count: Int): List<OnlineHistoryItem>
}
