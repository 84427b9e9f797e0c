package com.smart.browser

import android.content.Context
import com.dorvotia.dramavideo.bean.DramaItem

/**
 * Opens the right player screen for a drama. Each player's route is joined here by the issue
 * that brings that player into the build; until then the call is logged and does nothing.
 */
object PlayStats {
    private const val TAG = "PlayStats"

    fun startPlay(ctx: Context?, item: DramaItem, portal: String, videoId: String?, showCatalog: Boolean) {
        AppLogger.log(TAG, "startPlay ${item.drama_id} source=${item.sourceName} type=${item.type} video=$videoId portal=$portal: player not in the build")
    }

    fun reportPlay(
        isPangle: Boolean, ctx: Context?, sourceId: Long, title: String, episodeCount: Int, description: String,
        cover: String, lang: String, portal: String, dramaId: String, videoId: String, flag: Boolean
    ) {
        AppLogger.log(TAG, "reportPlay $dramaId pangle=$isPangle video=$videoId portal=$portal: player not in the build")
    }
}
