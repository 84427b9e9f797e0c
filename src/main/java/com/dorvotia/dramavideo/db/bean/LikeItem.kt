/*
 * Room entity for the like_item table, keeping a drama's display fields and its JSON, which
 * getDramaItem parses back into a DramaItem on every call.
 */
package com.dorvotia.dramavideo.db.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dorvotia.dramavideo.bean.DramaItem
import com.smart.browser.DramaItemProvider
import com.smart.browser.JsonSerializer

@Keep
@Entity(tableName = "like_item")
data class LikeItem(
    @PrimaryKey
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val type: String = "",
    val json: String = "",
    val time: Long = 0L,
) : DramaItemProvider {
    override fun getDramaItem(): DramaItem {
        return JsonSerializer.createModel(json, DramaItem::class.java)
    }
}
