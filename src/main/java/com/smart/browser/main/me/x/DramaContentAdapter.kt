/*
 * Shows DramaItem entries as fixed-size cards, four to a row, and opens the player when one is
 * tapped. onCreateViewHolder sizes each inflated card from the screen width. setItems replaces the
 * backing list and refreshes every row, and onBindViewHolder passes each item to
 * ContentViewHolder.bind. bind fills the cover and title, reports a "show" event and sets a click
 * handler. That handler picks a video id on an IO coroutine (play history, then the database's
 * last video id, then the first id) and calls PlayStats.openPlayer. The page and click events are
 * sent from the click handler itself.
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
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.db.DramaDatabase
import com.martrix.shorts.alsavex.R
import com.smart.browser.Analytics
import com.smart.browser.AppContext
import com.smart.browser.DensityUtils
import com.smart.browser.MediaStats
import com.smart.browser.PlayHistoryRepo
import com.smart.browser.PlayStats
import com.smart.browser.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DramaContentAdapter : RecyclerView.Adapter<DramaContentAdapter.ContentViewHolder>() {

    /**
     * Backing list read by onBindViewHolder and getItemCount; it is public, so edits made outside
     * setItems are not announced to the RecyclerView.
     */
    val items = mutableListOf<DramaItem>()

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.yo, parent, false)
        val screenWidth = ScreenUtils.getScreenWidth(parent.context)
        // Subtracts two 16 dp gaps, two 14 dp gaps and three 8 dp gaps between four cards, then
        // splits the rest by four; for a 1080 px screen where dp(16f), dp(14f) and dp(8f) return
        // 48, 42 and 24, that is (1080 - 96 - 84 - 72) / 4 = 207.
        val itemWidth = (screenWidth - DensityUtils.dp(16f) * 2 - DensityUtils.dp(14f) * 2 - DensityUtils.dp(8f) * 3) / 4
        // Integer 3:4 portrait cover, for example 207 * 4 / 3 = 276, with dp(20f) added below it
        // for the card height.
        val coverHeight = itemWidth * 4 / 3
        val itemHeight = coverHeight + DensityUtils.dp(20f)
        view.layoutParams.width = itemWidth
        view.layoutParams.height = itemHeight
        // The cover container gets the same computed size so the image area matches the card
        // width.
        val cover= view.findViewById<ConstraintLayout>(R.id.ny)
        cover.layoutParams.height = coverHeight
        cover.layoutParams.width = itemWidth
        return ContentViewHolder(view)
    }

    /**
     * Duplicates in newItems are kept, and an empty list leaves zero rows; notifyDataSetChanged
     * rebinds every visible row.
     */
    fun setItems(newItems: List<DramaItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val cover: ImageView = view.findViewById(R.id.afd)
        val title: TextView = view.findViewById(R.id.bmp)
        val progress: TextView = view.findViewById(R.id.b1a)
        /**
         * Each holder owns its scope; SupervisorJob keeps one failed launch from cancelling the
         * scope for later taps, and Dispatchers.IO keeps the history and database lookups off the
         * main thread.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val popularityLayout: LinearLayout = view.findViewById(R.id.b0m)

        fun bind(item: DramaItem) {
            // Holders are reused and the layout also carries progress and popularity views, so
            // both are hidden on every bind.
            progress.visibility = View.GONE
            popularityLayout.visibility = View.GONE
            Glide.with(itemView.context).load(item.cover).into(cover)
            title.text = item.title

            // Replaced on every bind, so the listener always captures the item currently shown.
            itemView.setOnClickListener {
                // A null, empty or non-numeric sourceId becomes 0.
                val sourceId = item.sourceId?.takeIf { !TextUtils.isEmpty(it) }?.toLongOrNull() ?: 0L
                scope.launch {
                    // Resume from play history, else the last watched episode, else the first episode.
                    var videoId: String = ""
                    // Keyed by drama_id, or id when drama_id is null; openPlayer receives the same
                    // key.
                    val playHistory = PlayHistoryRepo.get(AppContext.getContext(),item.drama_id ?: item.id)
                    // The history index is 1-based: index 1 maps to videoIds[0]. Zero or less, or
                    // past the list, means no saved position.
                    if (playHistory != null && playHistory.index > 0 && !item.videoIds.isNullOrEmpty()) {
                        videoId = item.videoIds.getOrNull(playHistory.index - 1) ?: ""
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        // Only queried when drama_id is non-null; a null result becomes empty so
                        // the next fallback runs.
                        videoId = item.drama_id?.let { DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(it) } ?: ""
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        // With null or empty videoIds, openPlayer receives an empty videoId.
                        videoId = if (item.videoIds.isNullOrEmpty()) "" else item.videoIds[0]
                    }
                    // The first argument is true only when sourceName equals "pangle"; false is
                    // passed as the last argument.
                    PlayStats.openPlayer(
                        "pangle" == item.sourceName,
                        itemView.context,
                        sourceId,
                        item.title,
                        item.videoCount,
                        item.description ?: "",
                        item.cover ?: "",
                        item.lang ?: "",
                        "/browser/new_me/drama",
                        item.drama_id ?: item.id,
                        videoId,
                        false
                         )
                }
                // Runs on the click thread right after launch, so these events are sent before the
                // coroutine has chosen a video.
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
            // Runs on every bind, so a row scrolled away and back reports "show" again.
            MediaStats.report(
                "media-stats",
                item.id,
                "drama",
                "show",
                "/browser/new_me/x",
                "/browser/new_me/x"
            )
        }
    }
}
