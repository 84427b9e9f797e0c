/*
 * Shows a list of dramas, each as a cover, a title and a popularity label, and sends a show event
 * for each drama and a click event that opens the player. The adapter owns the item list and a set
 * of drama ids already reported as shown. replaceItems resets both and redraws. Both the click
 * path and the show path run on one shared IO coroutine scope. Each picks a video id in the same
 * order before calling Analytics: the played episode from PlayHistoryRepo, then the database's
 * last video id, then the first id in videoIds.
 */
package com.smart.browser.main.me.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.db.DramaDatabase
import com.martrix.shorts.alsavex.R
import com.smart.browser.Analytics
import com.smart.browser.AppContext
import com.smart.browser.PlayHistoryRepo
import com.smart.browser.PlayStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * type sets the analytics route: "type_like" and "type_collect" each have their own path, and any
 * other value uses the Recent path. portal is only passed on to PlayStats.openPlayer.
 */
class DramaHistoryAdapter(val type: String, val portal: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<DramaItem>()
    /**
     * Holds the drama ids whose show event was sent since the last replaceItems, so a row that is
     * bound again on scroll is not reported twice.
     */
    private val seenDramaIds = mutableSetOf<String>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Dispatchers.IO is used
     * because the coroutines do repository and database lookups.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_drama_history, parent, false)
        return ThreeColumnHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as ThreeColumnHolder).bind(type, portal, item, scope)
        // Runs on every bind, but reportCardShow skips dramas that were already reported.
        reportCardShow(item)
    }

    fun replaceItems(newItems: List<DramaItem>) {
        items.clear()
        items.addAll(newItems)
        // Clearing the set means every drama in the new list is reported as shown again once it is
        // bound.
        seenDramaIds.clear()
        notifyDataSetChanged()
    }

    class ThreeColumnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumb: ImageView = itemView.findViewById(R.id.thumb)
        private val titleView: TextView = itemView.findViewById(R.id.title_text)
        private val popularityView: TextView = itemView.findViewById(R.id.tvPopularity)
        private val playIcon: ImageView = itemView.findViewById(R.id.play_btn_icon)

        fun bind(type: String, portal: String, item: DramaItem, scope: CoroutineScope) {
            titleView.text = item.title
            // Glide is called only for a cover that is non-null and non-empty, and it center-crops
            // the image into thumb.
            item.cover?.takeIf { it.isNotEmpty() }?.let {
                Glide.with(thumb.context).load(item.cover).centerCrop().into(thumb)
            }
            popularityView.text = formatPopularity(item)
            playIcon.setImageResource(R.drawable.ic_drama_play)
            itemView.setOnClickListener {
                try {
                    // An empty or non-numeric sourceId is reported as 0.
                    val pgId: Long = if (!TextUtils.isEmpty(item.sourceId)) item.sourceId.toLongOrNull() ?: 0 else 0
                    scope.launch {
                        // Video to open: last played episode, then the stored history entry, then the first episode
                        var videoId =""
                        val history = PlayHistoryRepo.get(AppContext.getContext(), item.drama_id ?: item.id)
                        if ((history?.index ?: 0) > 0 && !item.videoIds.isNullOrEmpty()) {
                            // history.index is 1-based: an index of 3 opens videoIds[2]. An index
                            // of 0 or past the list, or no history, skips to the stored lookup.
                            videoId = item.videoIds.getOrNull(history!!.index - 1) ?: ""
                        }
                        if (TextUtils.isEmpty(videoId)) {
                            // Second choice: the last video id stored in historyDao for drama_id.
                            // A null drama_id skips this lookup.
                            videoId =
                                item.drama_id?.let { DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(it) }
                                    ?: ""
                        }
                        if (TextUtils.isEmpty(videoId) && !item.videoIds.isNullOrEmpty()) {
                            videoId = item.videoIds[0]
                        }
                        // Only the exact, case-sensitive value "pangle" picks the Pangle path in
                        // openPlayer.
                        val isPangle = "pangle" == item.sourceName
                        PlayStats.openPlayer(
                            isPangle,
                            itemView.context,
                            pgId,
                            item.title,
                            item.videoCount,
                            item.description ?: "",
                            item.cover ?: "",
                            item.lang ?: "",
                            portal,
                            item.drama_id ?: item.id,
                            videoId,
                            false
                        )
                        // Missing ids are sent as empty strings. pgId is sent as decimal text, for
                        // example "0" when sourceId is empty or not numeric.
                        val mapExt = mutableMapOf<String, String>()
                        mapExt["item_id"] = item.id ?: ""
                        mapExt["drama_id"] = item.drama_id ?: ""
                        mapExt["video_id"] = videoId
                        mapExt["pg_id"] = pgId.toString()
                        Analytics.reportClick(
                            if (type == "type_like") "/Me/MyLike/detail" else if (type == "type_collect") "/Me/MyList/detail" else "/Me/Recent/detail",
                            null,
                            mapExt
                        )
                    }
                } catch (e: Throwable) {
                    // failures are ignored
                }
            }
        }

        /**
         * A positive hot_count wins, then a positive view_count, else "0". Counts of 1000 and
         * above are scaled to one decimal: 1500 gives "1.5 K" and 2340000 gives "2.3 M".
         * String.format uses the default locale, so the decimal separator can be a comma.
         */
        fun formatPopularity(item: DramaItem): String {
            return when {
                item.hot_count > 0 -> {
                    when {
                        item.hot_count >= 1000000 -> String.format("%.1f M", item.hot_count / 1000000.0)
                        item.hot_count >= 1000 -> String.format("%.1f K", item.hot_count / 1000.0)
                        else -> item.hot_count.toString()
                    }
                }
                item.view_count > 0 -> {
                    when {
                        item.view_count >= 1000000 -> String.format("%.1f M", item.view_count / 1000000.0)
                        item.view_count >= 1000 -> String.format("%.1f K", item.view_count / 1000.0)
                        else -> item.view_count.toString()
                    }
                }
                else -> "0"
            }
        }
    }

    fun reportCardShow(item: DramaItem) {
        try {
            // Items with no drama_id are never reported as shown.
            val dramaId = item.drama_id ?: return
            if (seenDramaIds.contains(dramaId)) return
            // The id is stored before the coroutine runs, so a report that fails later is not
            // retried for this drama.
            seenDramaIds.add(dramaId)

            // Repeats the click handler's choice of video, so the show and click events for an
            // item carry the same video_id.
            scope.launch {
                val pgId: Long = if (!TextUtils.isEmpty(item.sourceId)) item.sourceId.toLongOrNull() ?: 0 else 0
                var videoId = ""
                val history = PlayHistoryRepo.get(AppContext.getContext(), item.drama_id ?: item.id)
                if ((history?.index ?: 0) > 0 && !item.videoIds.isNullOrEmpty()) {
                    videoId = item.videoIds.getOrNull(history!!.index - 1) ?: ""
                }
                if (TextUtils.isEmpty(videoId)) {
                    videoId = item.drama_id?.let { DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(it) } ?: ""
                }
                if (TextUtils.isEmpty(videoId) && !item.videoIds.isNullOrEmpty()) {
                    videoId = item.videoIds[0]
                }

                val mapExt = mutableMapOf<String, String>()
                mapExt["item_id"] = item.id ?: ""
                mapExt["drama_id"] = item.drama_id ?: ""
                mapExt["video_id"] = videoId
                mapExt["pg_id"] = pgId.toString()
                // Uses the same route rule as the click event, but reports a show instead.
                Analytics.reportShow(
                    if (type == "type_like") "/Me/MyLike/detail" else if (type == "type_collect") "/Me/MyList/detail" else "/Me/Recent/detail",
                    null,
                    mapExt
                )
            }
        } catch (e: Throwable) {
            // failures are ignored
        }
    }

}
