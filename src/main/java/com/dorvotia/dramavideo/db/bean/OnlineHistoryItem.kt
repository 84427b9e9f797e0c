/*
 * Stores one played online item as a Room row and converts between that row and the feed's SZItem
 * and SZCard types. of() snapshots an SZItem with the current time and replaces its null fields
 * with empty strings. toCard() goes the other way: it rebuilds an SZItem from a JSON object using
 * the same field keys and wraps it in a card holding only that item.
 */
package com.dorvotia.dramavideo.db.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.smart.entity.card.SZCard
import com.smart.entity.card.SZContentCard
import com.smart.entity.item.SZItem
import org.json.JSONObject

/**
 * An online item the short-video feed played, keyed by item id: playing it again moves it to the
 * top. type is the content server's "item_type" ("short_video", "series", ...).
 */
@Keep
@Entity(tableName = "online_history")
data class OnlineHistoryItem(
    @PrimaryKey
    val id: String,
    val type: String,
    val title: String,
    val cover: String,
    val playUrl: String,
    val duration: Long,
    val time: Long
) {
    /** The one-item card the online lists show, built as the feed builds it from the server's JSON. */
    fun toCard(): SZCard {
        val item = SZItem(JSONObject().put("id", id).put("item_type", type).put("title", title)
            .put("cover", cover).put("play_url", playUrl).put("duration", duration))
        // The card reuses the item id as its own id and passes the literal "history" as its third
        // argument.
        return SZContentCard(id, SZCard.CardStyle.VIDEO, "history", listOf(item))
    }

    companion object {
        /** The row of an item that starts playing now. */
        @JvmStatic
        fun of(item: SZItem) = OnlineHistoryItem(item.id, item.itemType ?: "", item.title ?: "",
            item.thumbnailUrl ?: "", item.playUrl ?: "", item.duration, System.currentTimeMillis())
    }
}
