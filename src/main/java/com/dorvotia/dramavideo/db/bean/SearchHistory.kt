/*
 * Room entity for search_history; key is the primary key, so there is one row per search string.
 */
package com.dorvotia.dramavideo.db.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "search_history")
data class SearchHistory(
    @PrimaryKey
    val key: String,
    val time: Long,
)
