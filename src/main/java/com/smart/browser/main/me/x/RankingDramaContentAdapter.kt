/*
 * Shows RankingDramaItem entries as fixed-size cards, four to a row, with a formatted popularity
 * label, and opens the player when one is tapped. Card sizing, list replacement and binding follow
 * the same path: onCreateViewHolder, then setItems, then onBindViewHolder calling
 * ContentViewHolder.bind. A tap runs an IO coroutine that resolves a video id from play history,
 * then the database's last video id, then the first id in videoIds. It then calls
 * PlayStats.openPlayer and sends page and click events from that coroutine afterwards. Each bind
 * also reports a "show" event.
 */
package com.smart.browser.main.me.x

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvotia.dramavideo.db.DramaDatabase
import com.martrix.shorts.alsavex.R
import com.smart.browser.Analytics
import com.smart.browser.AppContext
import com.smart.browser.DensityUtils
import com.smart.browser.MediaStats
import com.smart.browser.PlayHistoryRepo
import com.smart.browser.PlayStats
import com.smart.browser.RankingDramaItem
import com.smart.browser.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RankingDramaContentAdapter : RecyclerView.Adapter<RankingDramaContentAdapter.ContentViewHolder>() {

    /**
     * Backing list read by onBindViewHolder and getItemCount; being public, direct edits bypass
     * the change notification that setItems sends.
     */
    val items = mutableListOf<RankingDramaItem>()

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.yo, parent, false)
        val screenWidth = ScreenUtils.getScreenWidth(parent.context)
        // Four cards share the width left after two 16 dp, two 14 dp and three 8 dp gaps; with dp
        // results of 48, 42 and 24 on a 1080 px screen this gives 207.
        val itemWidth =
            (screenWidth - DensityUtils.dp(16f) * 2 - DensityUtils.dp(14f) * 2 - DensityUtils.dp(8f) * 3) / 4
        // Integer 3:4 cover: 207 * 4 / 3 = 276, and the card adds dp(20f) under it.
        val coverHeight = itemWidth * 4 / 3
        val itemHeight = coverHeight + DensityUtils.dp(20f)
        view.layoutParams.width = itemWidth
        view.layoutParams.height = itemHeight
        val cover = view.findViewById<ConstraintLayout>(R.id.ny)
        cover.layoutParams.height = coverHeight
        cover.layoutParams.width = itemWidth
        return ContentViewHolder(view)
    }

    /**
     * Clears then adds, so an empty list shows nothing and every visible row is rebound.
     */
    fun setItems(newItems: List<RankingDramaItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cover: ImageView = view.findViewById(R.id.afd)
        val title: TextView = view.findViewById(R.id.bmp)
        val progress: TextView = view.findViewById(R.id.b1a)
        val popularity: TextView = view.findViewById(R.id.bme)
        /**
         * SupervisorJob lets later taps launch even after one coroutine failed; Dispatchers.IO
         * runs the lookups off the main thread.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val popularityLayout: LinearLayout = view.findViewById(R.id.b0m)

        fun bind(item: RankingDramaItem) {
            // Set visible on every bind because reused holders share a layout whose popularity
            // area can be hidden.
            popularityLayout.visibility = View.VISIBLE
            progress.visibility = View.GONE
            Glide.with(itemView.context).load(item.cover).into(cover)
            title.text = item.title
            // For example, a popularity of 12345 is shown as "12.3 K".
            popularity.text = formatPopularity(item.popularity.toDouble())
            // Replaced on every bind so the listener captures the current item.
            itemView.setOnClickListener {
                // A null, empty or non-numeric sourceId becomes 0L.
                val sourceId = item.sourceId?.takeIf { !TextUtils.isEmpty(it) }?.toLongOrNull() ?: 0L
                scope.launch {
                    // Resume from play history, else the last watched episode, else the first episode.
                    var videoId: String = ""
                    // Keyed by dramaId, or id when dramaId is null, matching the id given to
                    // openPlayer.
                    val playHistory = PlayHistoryRepo.get(AppContext.getContext(),item.dramaId ?: item.id)
                    // A saved index of 3 selects videoIds[2]; an index past the end leaves videoId
                    // empty so the database fallback runs.
                    if (playHistory != null && playHistory.index > 0 && !item.videoIds.isNullOrEmpty()) {
                        videoId = item.videoIds.getOrNull(playHistory.index - 1) ?: ""
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        // Only consulted when dramaId is non-null; null becomes empty.
                        videoId = item.dramaId?.let { DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(it) } ?: ""
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        videoId = if (item.videoIds.isNullOrEmpty()) "" else item.videoIds[0]
                    }
                    // videoNum supplies the episode count, and true is passed as the last
                    // argument.
                    PlayStats.openPlayer(
                        "pangle" == item.sourceName,
                        itemView.context,
                        sourceId,
                        item.title,
                        item.videoNum,
                        item.description ?: "",
                        item.cover ?: "",
                        item.lang ?: "",
                        "/browser/new_me/drama",
                        item.dramaId ?: item.id,
                        videoId,
                        true
                    )
                    // Sent from the IO coroutine, and only after openPlayer returns without
                    // throwing.
                    Analytics.trackPage("/browser/new_me/drama")
                    MediaStats.report(
                        "media-stats",
                        item.id,
                        "drama",
                        "click",
                        "/browser/new_me/x",
                        "/browser/new_me/x"
                    )

                }
            }
            // Runs on each bind, so rebinding the same row reports "show" again.
            MediaStats.report(
                "media-stats",
                item.id,
                "drama",
                "show",
                "/browser/new_me/x",
                "/browser/new_me/x"
            )
        }

        /**
         * 1500000 gives "1.5 M", 2345 gives "2.3 K", and 999 gives "999.0"; String.format uses the
         * default locale, so the decimal separator can differ.
         */
        fun formatPopularity(number: Double): String {
            return if (number >= 1000000) {
                String.format("%.1f M", number / 1000000)
            } else if (number >= 1000) {
                String.format("%.1f K", number / 1000)
            } else {
                number.toString() + ""
            }
        }

    }

}
