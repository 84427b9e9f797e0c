/*
 * Room entity for the collect table: each row keeps a drama's display fields and its full JSON
 * form, which getDramaItem turns back into a DramaItem.
 */
package com.dorvotia.dramavideo.db.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvotia.dramavideo.bean.DramaItem
import com.smart.browser.DramaItemProvider
import com.smart.browser.JsonSerializer

@Keep
@Entity(tableName = "collect")
data class CollectItem(
    @PrimaryKey
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val type: String = "",
    val json: String = "",
    val time: Long = 0L,
) : DramaItemProvider {
    /**
     * Parses json anew on every call; nothing is cached.
     */
    override fun getDramaItem(): DramaItem {
        return JsonSerializer.createModel(json, DramaItem::class.java)
    }
}
