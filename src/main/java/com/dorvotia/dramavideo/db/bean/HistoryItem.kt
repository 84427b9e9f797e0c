/*
 * Room entity for the history table, keeping a drama's display fields, an optional videoId and its
 * JSON, which getDramaItem parses back into a DramaItem.
 */
package com.dorvotia.dramavideo.db.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvotia.dramavideo.bean.DramaItem
import com.smart.browser.DramaItemProvider
import com.smart.browser.JsonSerializer

/**
 * Title, cover and type have no defaults; only hasShow is mutable.
 */
@Keep
@Entity(tableName = "history")
data class HistoryItem(
    @PrimaryKey
    val id: String = "",
    val title: String,
    val cover: String,
    val type: String,
    val videoId: String?,
    val json: String = "",
    val time: Long = 0L,
    var hasShow: Boolean = false
) : DramaItemProvider {
    override fun getDramaItem(): DramaItem {
        return JsonSerializer.createModel(json, DramaItem::class.java)
    }
}
