/*
 * Shows the collected dramas of one video type in a three-column grid and reports exposures and
 * clicks for them. The fragment observes every collect record from the database and keeps only
 * those whose type equals the "video_type" argument. It passes their drama items to
 * DramaGridListAdapter, or switches to an empty state when none match. The click and action
 * callbacks map a click type to play or download and then report the click with an action label.
 * Exposures are reported at most once per drama id, tracked in reportedIds.
 */
package com.dorvotia.dramavideo.drama.me

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvotia.dramavideo.bean.DramaBean
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.db.DramaDatabase
import com.dorvotia.dramavideo.drama.viewbinding.BaseVBFragment
import com.dorvotia.dramavideo.list.adapter.DramaGridListAdapter
import com.downloader.dramvideo.databinding.FragmentVideoListBinding
import com.smart.base.holder.BaseRecyclerViewHolder
import com.smart.browser.DownloadLauncher
import com.smart.browser.DramaReporter
import com.smart.browser.ItemSelectionCallback
import com.smart.browser.PlayStats
import com.smart.browser.RequestManagers

class CollectTabFragment : BaseVBFragment<FragmentVideoListBinding>() {
    /**
     * Created in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: DramaGridListAdapter
    /**
     * Holds all collect records unfiltered; the observer in onViewCreated narrows them to the
     * requested type.
     */
    private val collectItems = DramaDatabase.DaoHolder.instance.getCollectDao().observeAll()
    /**
     * Drama ids already reported as exposed; it belongs to the fragment instance rather than its
     * view, so ids stay reported when the view is recreated.
     */
    private val reportedIds = ArrayList<String>()

    /**
     * Constant source label passed to every report and to the download launcher.
     */
    private val sourcePath: String
        get() = "/me/collect/X"

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Null when no argument is set; the filter below then keeps only records whose type is
        // also null.
        val type = arguments?.getString("video_type")
        adapter = DramaGridListAdapter(RequestManagers.of(this))

        adapter.setOnExposureListener { holder, position ->
            reportItemExposure(holder)
        }

        adapter.setItemClickListener(object : ItemSelectionCallback<DramaBean?> {
            override fun onItemClick(holder: BaseRecyclerViewHolder<DramaBean?>, clickType: Int) {
                val drama = holder.data
                val position = holder.adapterPosition.toString()
                // Stays "card" for click types 1 and 27, for unmapped types and when the data is
                // not a DramaItem; the click is still reported.
                var action = "card"
                if (drama is DramaItem) {
                    when (clickType) {
                        121 -> {
                            action = "btn_play"
                            PlayStats.startPlay(context, drama, "collect", null, false)
                        }

                        120 -> {
                            action = "btn_down"
                            startDownload(drama)
                        }

                        1, 27 -> {
                            PlayStats.startPlay(context, drama, "collect", null, false)
                        }

                        13 -> {
                            action = "btn_down"
                            startDownload(drama)
                        }
                    }
                }
                // Runs after the when, so every click is reported, including ones that started
                // nothing; for example, click type 120 on a DramaItem is reported with action
                // btn_down.
                DramaReporter.reportClick(drama, sourcePath, position, action)

            }

            override fun onItemAction(
                holder: BaseRecyclerViewHolder<DramaBean?>,
                pos: Int,
                otherData: Any,
                clickType: Int
            ) {
                val drama = holder.data
                val position = holder.adapterPosition.toString()
                var action = "card"
                if (drama is DramaItem) {
                    // Same mapping as onItemClick.
                    when (clickType) {
                        121 -> {
                            action = "btn_play"
                            PlayStats.startPlay(context, drama, "collect", null, false)
                        }

                        120 -> {
                            action = "btn_down"
                            startDownload(drama)
                        }

                        1, 27 -> {
                            PlayStats.startPlay(context, drama, "collect", null, false)
                        }

                        13 -> {
                            action = "btn_down"
                            startDownload(drama)
                        }
                    }
                }
                DramaReporter.reportClick(drama, sourcePath, position, action)
            }

        })
        binding.videoList.setAdapter(adapter)
        binding.videoList.setLayoutManager(GridLayoutManager(context, 3))
        // Runs on each change to the collect records while the view exists; for example, three
        // records with two matching the type give two dramas, and the grid is shown.
        collectItems.observe(viewLifecycleOwner) { list ->
            val collected = list.filter { item ->
                item.type == type
            }
            val dramas = collected.map { item ->
                item.dramaItem
            }
            // An empty result hides the grid and shows the empty icon and retry button without
            // passing anything to the adapter.
            if (dramas.isEmpty()) {
                binding.videoList.visibility = View.GONE
                binding.emptyIcon.visibility = View.VISIBLE
                binding.retryBtn.visibility = View.VISIBLE
            } else {
                // The whole list is replaced and redrawn with notifyDataSetChanged instead of
                // per-item updates.
                adapter.updateData(dramas, true)
                adapter.notifyDataSetChanged()
                binding.videoList.visibility = View.VISIBLE
                binding.emptyIcon.visibility = View.GONE
                binding.retryBtn.visibility = View.GONE
            }
        }
    }

    // Each drama's exposure is reported only once per fragment
    private fun reportItemExposure(holder: BaseRecyclerViewHolder<*>) {
        // Beans that are not DramaItem are skipped, and ids are looked up with a linear search of
        // the list.
        val drama = holder.data as DramaBean
        if (drama is DramaItem) {
            val id = drama.id
            if (!reportedIds.contains(id)) {
                reportedIds.add(id)
                DramaReporter.reportExposure(drama, sourcePath, holder.adapterPosition.toString())
            }
        }
    }

    private fun startDownload(item: DramaItem?) {
        // A null item is ignored; otherwise the drama's video is handed to DownloadLauncher with
        // this screen's source path.
        if (item == null) return
        DownloadLauncher.startDownload(context, item.dramaVideo, sourcePath)
    }
}
