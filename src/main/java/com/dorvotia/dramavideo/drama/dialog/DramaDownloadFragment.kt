/*
 * Shows a bottom sheet listing the current drama's episodes so the user can pick some to download,
 * then passes the picks to DownloadLauncher. The episode list comes from the activity-scoped
 * ShortTVViewModel. The selection lives in a fragment-scoped DownloadViewModel that
 * DownloadAdapter and the select-all controls both write. The list and a row of tabs, one per
 * 30-episode page, follow each other both ways. scrollSyncEnabled stops a tab change made by the
 * list from scrolling the list again.
 */
package com.dorvotia.dramavideo.drama.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorvotia.dramavideo.drama.layoutmanager.DramaScrollTopLayoutManager
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.R
import com.downloader.dramvideo.databinding.FragmentDramaDownloadListBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.smart.browser.Analytics
import com.smart.browser.DownloadLauncher

class DramaDownloadFragment: BottomSheetDialogFragment() {
    val shortTVViewModel: ShortTVViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the selection starts fresh for each new sheet instance and is
     * not shared with the activity.
     */
    val downloadViewModel: DownloadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, or the bottom-sheet style is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.DramaBottomSheetDialog)
    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDramaDownloadListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDramaDownloadListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the flag that onViewCreated set to true, before the normal dismiss runs.
        shortTVViewModel.showTip.value = false
        super.onDismiss(dialog)
    }

    // False while the list itself moves the tab selection, so the tab does not scroll the list back
    var scrollSyncEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shortTVViewModel.showTip.value = true
        // The scroll and tab listeners below use this same instance to read visible positions and
        // to jump to a page start.
        val layout = DramaScrollTopLayoutManager(context, 5)
        binding.catalog.layoutManager = layout
        val adapter = DownloadAdapter(downloadViewModel, this)
        binding.catalog.adapter = adapter

        val videos = shortTVViewModel.dramaList.value
        // With no episodes, no tabs or listeners are set up, but the show event is still reported.
        if (videos == null || videos.second.isEmpty()) {
            Analytics.reportShow("/ShortTV/Download/X")
            return
        }
        adapter.setVideos(videos.second)

        val itemCount = videos.second.size
        binding.tabIndicator.visibility = View.VISIBLE

        // One tab per page of 30 episodes, tagged with the page's first position
        if (itemCount > 30) {
            for (pageStart in 0 until itemCount step 30) {
                val tab = binding.tabIndicator.newTab()
                // For 75 episodes, pages start at 0, 30 and 60 and end at 30, 60 and 75, giving
                // "1-30", "31-60" and "61-75". For 61 episodes, the last page is 60 to 61 and is
                // labelled "61".
                val end = (pageStart + 30).coerceAtMost(itemCount)
                tab.text = if (pageStart + 1 == end) {
                    "${pageStart + 1}"
                } else {
                    "${pageStart + 1}-${end}"
                }
                // Zero-based adapter position that the tab scrolls to when tapped.
                tab.tag = pageStart
                binding.tabIndicator.addTab(tab)
            }
        } else {
            val tab = binding.tabIndicator.newTab()
            // 1 episode gives "1", and 12 give "1-12"; an empty list never reaches here.
            tab.text = if (1 == itemCount) "1" else "1-${itemCount}"
            tab.tag = 0
            binding.tabIndicator.addTab(tab)
        }

        binding.catalog.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisible = layout.findFirstVisibleItemPosition()
                    val lastVisible = layout.findLastVisibleItemPosition()

                    // At the bottom of the list, the first visible row can belong to the previous
                    // page. For 75 episodes with 45 to 74 visible, this picks 74, which is page 2,
                    // instead of 45, which is page 1.
                    val pos = if (lastVisible == adapter.itemCount - 1) {
                        lastVisible
                    } else {
                        firstVisible
                    }

                    val pageIndex = pos / 30
                    // selectTab fires onTabSelected, or onTabReselected if that tab is already
                    // chosen; the callback sees false, skips scrolling and sets the flag back
                    // itself. The delayed post below also sets it back after 1500 ms.
                    scrollSyncEnabled = false
                    binding.tabIndicator.selectTab(binding.tabIndicator.getTabAt(pageIndex))
                    recyclerView.postDelayed({
                        scrollSyncEnabled = true
                    }, 1500)
                }
            }
        })

        binding.tabIndicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (scrollSyncEnabled) {
                    // Puts the page's first episode at the top of the list with no offset.
                    layout.scrollToPositionWithOffset(tab?.tag as Int, 0)
                }
                // Re-arms scrolling so the user's next tap moves the list.
                scrollSyncEnabled = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (scrollSyncEnabled) {
                    layout.scrollToPositionWithOffset(tab?.tag as Int, 0)
                }
                scrollSyncEnabled = true
            }
        })
        val current = shortTVViewModel.currentDrama.value
        // Returns -1 when the current episode is not in the list; the tabs are then left as added.
        val currentIndex = videos.second.indexOf(current)
        if (currentIndex >= 0) {
            binding.catalog.scrollToPosition(currentIndex)
            // Episode 45 maps to page 1, the "31-60" tab.
            val pageIndex = currentIndex / 30
            binding.tabIndicator.selectTab(binding.tabIndicator.getTabAt(pageIndex))
        }

        // Runs on every selection change. The button is enabled only with at least one pick, and
        // select-all shows as selected only when every episode is picked, for example 75 of 75.
        downloadViewModel.selectedItems.observe(viewLifecycleOwner) {
            binding.itemBtn.setBackgroundResource(
                if (it.isNotEmpty()) {
                    R.drawable.drama_download_btn_enabled
                } else {
                    R.drawable.drama_download_btn_disabled
                }
            )
            binding.itemBtn.isEnabled = it.isNotEmpty()

            binding.selectAllIcon.isSelected = it.size == videos.second.size
        }

        // Toggles between an empty list and a full copy of the episodes; the observer above then
        // recomputes the button state.
        binding.selectAllIcon.setOnClickListener {
            if (binding.selectAllIcon.isSelected) {
                downloadViewModel.selectedItems.value = mutableListOf()
                binding.selectAllIcon.isSelected = false
            } else {
                downloadViewModel.selectedItems.value = videos.second.toMutableList()
                binding.selectAllIcon.isSelected = true
            }
        }

        // Same toggle as the icon, so the label is also a tap target.
        binding.selectAllText.setOnClickListener {
            if (binding.selectAllIcon.isSelected) {
                downloadViewModel.selectedItems.value = mutableListOf()
                binding.selectAllIcon.isSelected = false
            } else {
                downloadViewModel.selectedItems.value = videos.second.toMutableList()
                binding.selectAllIcon.isSelected = true
            }
        }

        binding.itemBtn.setOnClickListener {
            val selected = downloadViewModel.selectedItems.value
            if (!selected.isNullOrEmpty()) {
                // Only each item's dramaVideo is passed on to the launcher.
                val selectVideos = selected.map { it.dramaVideo }
                DownloadLauncher.startDownload(context, selectVideos, "shorttv")
                Analytics.reportClick("/ShortTV/Download/OK")
            }

            // Closes the sheet whether or not a download was started.
            dismiss()
        }

        Analytics.reportShow("/ShortTV/Download/X")
    }

    companion object {
        /**
         * Shows the sheet under the tag "catalog" and returns it so the caller can keep a
         * reference.
         */
        fun show(fragmentManager: FragmentManager): DramaDownloadFragment {
            val fragment = DramaDownloadFragment()
            fragment.show(fragmentManager, "catalog")
            return fragment
        }
    }
}
