package com.smart.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorvotia.dramavideo.activity.DramaPlayerActivity
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.drama.detail.ShortTVDetailActivity

/**
 * Opens the right player screen for a drama. Each player's route is joined here by the issue
 * that brings that player into the build; until then the call is logged and does nothing.
 */
object PlayStats {
    private const val TAG = "PlayStats"

    fun startPlay(ctx: Context?, item: DramaItem, portal: String, videoId: String?, showCatalog: Boolean) {
        if (ctx != null && item.isShortTV()) {
            ShortTVDetailActivity.launcher.start(ctx, item, videoId, portal, showCatalog)
            return
        }
        if (ctx != null && !DramaItem.isPangeVideo(item.sourceName) && !item.isShortTV()) {
            ctx.startActivity(Intent(ctx, DramaPlayerActivity::class.java).putExtra("portal_from", portal)
                .putExtra("data_key", AppContext.toJson(item)).putExtra("content_id", item.id).putExtra("enter_video_id", videoId)
                .apply { if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            return
        }
        AppLogger.log(TAG, "startPlay ${item.drama_id} source=${item.sourceName} type=${item.type} video=$videoId portal=$portal: player not in the build")
    }

    fun reportPlay(
        isPangle: Boolean, ctx: Context?, sourceId: Long, title: String, episodeCount: Int, description: String,
        cover: String, lang: String, portal: String, dramaId: String, videoId: String, flag: Boolean
    ) {
        AppLogger.log(TAG, "reportPlay $dramaId pangle=$isPangle video=$videoId portal=$portal")
        if (!isPangle && ctx != null) {
            ShortTVDetailActivity.launcher.startById(ctx, dramaId, videoId, portal, flag)
        }
    }
}
