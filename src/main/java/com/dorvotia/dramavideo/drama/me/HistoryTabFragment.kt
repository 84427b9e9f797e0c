/*
 * Shows the user's watch history as a three-column grid, filtered by the video_type argument, and
 * turns taps on its cards into playback, downloads and analytics events. The history LiveData is
 * created with the fragment and observed on the view lifecycle. Each table change refilters the
 * rows, then either refills the adapter or shows the empty state. Exposures are reported once per
 * item id. Every click or action is reported with an element type chosen by the view type.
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

class HistoryTabFragment : BaseVBFragment<FragmentVideoListBinding>() {

    lateinit var adapter: DramaGridListAdapter
    /**
     * Created once per fragment instance rather than per view. onItemClick also reads its current
     * value synchronously to find the history row for a tapped drama.
     */
    private val historyLiveData = DramaDatabase.DaoHolder.instance.historyDao.observeAll()
    /**
     * Item ids already reported as exposures, so scrolling back over a card does not report it
     * again. It is never cleared, so it lasts for the fragment's whole life.
     */
    private val reportedIds = arrayListOf<String>()
    val sourceTag: String
        get() = "/me/history/X"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives null, and the observer compares each row's type with this value
        // as is.
        val videoType = arguments?.getString("video_type")

        // 1. 初始化适配器并注册曝光监听器
        adapter = DramaGridListAdapter(RequestManagers.of(this)).apply {
            setOnExposureListener { holder, position ->
                val item = holder?.getData() as DramaBean
                if (item is DramaItem) {
                    val itemId = item.id
                    if (!reportedIds.contains(itemId)) {
                        reportedIds.add(itemId)
                        DramaReporter.reportExposure(item, sourceTag, holder.adapterPosition.toString())
                    }
                }
            }
            setItemClickListener(object : ItemSelectionCallback<DramaBean> {

                override fun onItemClick(holder: BaseRecyclerViewHolder<DramaBean>, viewType: Int) {
                    val item = holder.getData()
                    val pos = holder.adapterPosition.toString()
                    var elementType = "card"
                    if (item is DramaItem) {
                        val historyItems = historyLiveData.value
                        // This is null until the LiveData has delivered a value, or when no row
                        // matches drama_id. In either case playback gets a null videoId.
                        val historyItem = historyItems?.firstOrNull { it.id == item.drama_id }
                        // For view types 1 and 27 the element type stays "card". Any other type
                        // starts nothing, but the click is still reported.
                        when (viewType) {
                            121 -> {
                                PlayStats.startPlay(context, item, "history", historyItem?.videoId, false)
                                elementType = "btn_play"
                            }

                            120, 13 -> {
                                startDownload(item)
                                elementType = "btn_down"
                            }

                            1, 27 -> {
                                PlayStats.startPlay(context, item, "history", historyItem?.videoId, false)
                            }
                        }
                    }
                    // Runs for every click, including items that are not DramaItem.
                    DramaReporter.reportClick(item, sourceTag, pos, elementType)
                }

                override fun onItemAction(holder: BaseRecyclerViewHolder<DramaBean>, childId: Int, childData: Any, viewType: Int) {
                    val item = holder.getData()
                    val pos = holder.adapterPosition.toString()
                    var elementType = "card"
                    if (item is DramaItem) {
                        when (viewType) {
                            121 -> {
                                // Unlike onItemClick, actions pass sourceTag as the source and a
                                // null videoId, so the history row is not used.
                                PlayStats.startPlay(context, item, sourceTag, null, false)
                                elementType = "btn_play"
                            }

                            120, 13 -> {
                                startDownload(item)
                                elementType = "btn_down"
                            }

                            1, 27 -> {
                                PlayStats.startPlay(context, item, sourceTag, null, false)
                            }
                        }
                    }
                    DramaReporter.reportClick(item, sourceTag, pos, elementType)
                }
            })
        }
        binding.videoList.adapter = adapter
        // 2. 布局
        binding.videoList.layoutManager = GridLayoutManager(context, 3)
        // 3. 数据监听
        historyLiveData.observe(viewLifecycleOwner) { list ->
            val historyList = list.filter {
                it.type == videoType
            }.map {
                it.dramaItem
            }
            // The adapter is not updated here, so it keeps its previous rows while the list is
            // hidden.
            if (historyList.isEmpty()) {
                binding.videoList.visibility = View.GONE
                binding.emptyIcon.visibility = View.VISIBLE
                binding.retryBtn.visibility = View.VISIBLE
            } else {
                // The whole grid is redrawn after the data swap. For example, 5 history rows of
                // which 2 match videoType leave 2 cards.
                adapter.updateData(historyList, true)
                adapter.notifyDataSetChanged()
                binding.videoList.visibility = View.VISIBLE
                binding.emptyIcon.visibility = View.GONE
                binding.retryBtn.visibility = View.GONE
            }
        }
    }

    /**
     * 下载按钮点击处理
     */
    private fun startDownload(item: DramaItem?) {
        // A null item is ignored. Otherwise the drama's video and this tab's tag go to the
        // download launcher.
        if (item == null) {
            return
        }
        DownloadLauncher.startDownload(context, item.dramaVideo, sourceTag)
    }
}
