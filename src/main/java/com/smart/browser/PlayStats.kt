/*
 * Routes a drama to one of three player screens. startPlay picks the screen from the item's source
 * name and type, while openPlayer takes raw fields instead of a DramaItem. For the short-play
 * path, openPlayer packs the play into ps_ extras, which Reader later turns back into a ShortPlay.
 * Both methods add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android
 * requires it for a start from a non-activity context.
 */
package com.smart.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.dorvotia.dramavideo.activity.DramaPlayerActivity
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.drama.detail.ShortTVDetailActivity
import com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivity

/**
 * Opens the right player screen for a drama: the short-play player for Pangle dramas, the
 * short-TV detail for short-TV dramas, the drama player for the others.
 */
object PlayStats {
    private const val TAG = "PlayStats"

    fun startPlay(ctx: Context?, item: DramaItem, portal: String, videoId: String?, showCatalog: Boolean) {
        // A null context only logs the request and returns, so no screen opens.
        if (ctx == null) {
            AppLogger.log(TAG, "startPlay ${item.drama_id} source=${item.sourceName} type=${item.type} video=$videoId portal=$portal: no context")
            return
        }
        when {
            // The short-play check comes first, so a drama that passes both checks goes to
            // PGShortPlayDetailActivity rather than to the short-TV detail.
            DramaItem.isPangleVideo(item.sourceName) -> PGShortPlayDetailActivity.launchFromDrama(ctx, portal, item.generateShortPlay(), item)
            item.isShortTV() -> ShortTVDetailActivity.launcher.start(ctx, item, videoId, portal, showCatalog)
            else -> ctx.startActivity(Intent(ctx, DramaPlayerActivity::class.java).putExtra("portal_from", portal)
                .putExtra("data_key", AppContext.toJson(item)).putExtra("content_id", item.id).putExtra("enter_video_id", videoId)
                .apply { if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }

    fun openPlayer(
        isPangle: Boolean, ctx: Context?, sourceId: Long, title: String, episodeCount: Int, description: String,
        cover: String, lang: String, portal: String, dramaId: String, videoId: String, showCatalog: Boolean
    ) {
        // Only the short-play case with a context builds the ps_ extras; their keys must match the
        // keys Reader reads back.
        if (isPangle && ctx != null) {
            ctx.startActivity(Intent(ctx, PGShortPlayDetailActivity::class.java).putExtra("ps_id", sourceId)
                .putExtra("ps_title", title).putExtra("ps_total", episodeCount).putExtra("ps_desc", description)
                .putExtra("ps_cover", cover).putExtra("ps_lang", lang).putExtra("short_tv_id", dramaId)
                .putExtra("portal_from", portal).apply { if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            return
        }
        // Every other call is logged, and a null context then opens nothing; with a context, the
        // short-TV detail opens by drama id even when isPangle is true.
        AppLogger.log(TAG, "openPlayer $dramaId pangle=$isPangle video=$videoId portal=$portal")
        if (ctx != null) {
            ShortTVDetailActivity.launcher.startById(ctx, dramaId, videoId, portal, showCatalog)
        }
    }

    /** Reads back the short play that openPlayer put in the extras. */
    object Reader {
        @JvmStatic
        fun readShortPlay(intent: Intent): Parcelable? {
            // An intent without ps_id was not built by openPlayer's short-play path, so there is
            // nothing to read and null is returned.
            if (!intent.hasExtra("ps_id")) return null
            // Missing int extras come back as 0 and missing strings as null; the fourth argument
            // is always passed as 0.
            return ShortPlay(intent.getLongExtra("ps_id", 0), intent.getStringExtra("ps_title"), intent.getIntExtra("ps_total", 0), 0,
                intent.getStringExtra("ps_desc"), intent.getStringExtra("ps_cover"), intent.getStringExtra("ps_lang"))
        }
    }
}
