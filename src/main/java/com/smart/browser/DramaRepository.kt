/*
 * Wraps two content-server calls as cold flows, each of which runs only when collected. flowOn
 * moves the blocking request and the JSON parsing to the IO dispatcher, while results reach the
 * collector in its own context.
 */
package com.smart.browser

import com.dorvotia.dramavideo.bean.DramaItem
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

/**
 * The short-drama feed from the content server (setting "content_base_url", read by
 * TrendingDataLoader.get). Each flow fetches on Dispatchers.IO and throws failures into the flow.
 */
class DramaRepository {

    /** One feed page after the drama lastId ("" = the start): the feed's source name and its dramas. */
    fun firstPage(lastId: String, page: Int, scene: String): Flow<Pair<String, List<DramaItem>>> = flow {
        // cursor and scene are URL-encoded, so values with an ampersand or spaces cannot break the
        // query. page goes in as a number. An empty lastId gives cursor= with nothing after it.
        val json = JSONObject(TrendingDataLoader.get("dramas?cursor=" + URLEncoder.encode(lastId, "UTF-8")
                + "&page=" + page + "&scene=" + URLEncoder.encode(scene, "UTF-8")))
        // getJSONArray throws when items is missing, and the exception reaches the collector. A
        // missing source_name gives an empty string.
        val items = json.getJSONArray("items")
        emit(Pair(json.optString("source_name"), (0 until items.length()).map { DramaItem(items.getJSONObject(it)) }))
    }.flowOn(Dispatchers.IO)

    /** The drama with its full episode list. */
    fun nextPage(dramaId: String?): Flow<DramaItem> = flow {
        emit(RelateRepository.loadDetail(dramaId))
    }.flowOn(Dispatchers.IO)
}
