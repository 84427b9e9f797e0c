/*
 * Shows a bottom sheet listing the episodes in ShortTVViewModel.dramaList, with tabs that group
 * them into pages of 30. Tabs and list stay in sync both ways: picking a tab scrolls the list to
 * that page's start, and when scrolling stops the tab for the visible position is selected.
 * scrollSyncEnabled keeps those two paths from triggering each other. The header and collect
 * button use the first entity in the list, and the button's state follows collectIds. showTip is
 * true while the sheet is shown and false once it is dismissed.
 */
package com.dorvotia.dramavideo.drama.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.dorvotia.dramavideo.drama.layoutmanager.DramaScrollTopLayoutManager
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.smart.browser.Analytics
import com.smart.browser.ListResult
import com.smart.browser.ResUtils

class DramaCatalogFragment : BottomSheetDialogFragment() {
    private val viewModel: ShortTVViewModel by activityViewModels()
    /**
     * False means the next tab selection came from the list scrolling, so it must not scroll the
     * list. It is set back to true by the tab callbacks or after 1500ms.
     */
    private var scrollSyncEnabled = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.L, container, false)
    }


    override fun onDismiss(dialog: DialogInterface) {
        viewModel.showTip.value = false
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.showTip.value = true
        val tabLayout = view.findViewById<TabLayout>(R.id.C1)
        val catalogView = view.findViewById<RecyclerView>(R.id.i)


        val layoutManager = DramaScrollTopLayoutManager(context, 5)
        catalogView.layoutManager = layoutManager

        val catalogAdapter = CatalogAdapter(viewModel, this)

        catalogView.adapter = catalogAdapter
        // Tabs, the scroll listener and the initial position are set up only when the list is
        // non-empty. Otherwise the tab layout keeps its visibility from the layout.
        val listResult = viewModel.dramaList.value
        if (listResult != null && listResult.second.isNotEmpty()) {

            val dramaEntities = listResult.second
            catalogAdapter.setVideos(dramaEntities)
            val itemCount = dramaEntities.size
            tabLayout.visibility = View.VISIBLE

            // One tab per page of 30 episodes; the tag holds the page's first position
            if (itemCount > 30) {
                (0 until itemCount step 30).forEach {
                    // Example: with 65 items, the steps 0, 30 and 60 give tabs "1-30", "31-60" and
                    // "61-65" with tags 0, 30 and 60. With 61 items the last tab reads "61".
                    val start = it + 1
                    val end = (it + 30).coerceAtMost(itemCount)
                    val tab = tabLayout.newTab()
                    tab.text = if (start == end) "$start" else "$start-$end"
                    tab.tag = start - 1
                    tabLayout.addTab(tab)
                }
            } else {
                // Example: 12 items give one tab "1-12" and a single item gives "1".
                val end = 30.coerceAtMost(itemCount)
                val tab = tabLayout.newTab()
                tab.text = if (1 == end) "1" else "1-$end"
                tab.tag = 0
                tabLayout.addTab(tab)
            }
            catalogView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                        // When the list's last item is visible, its position is used so the last
                        // page's tab is selected. Example: with 65 items, first visible 55 and
                        // last 64, the result is 64 / 30 = 2, the third tab.
                        val position = if (lastVisibleItem == catalogAdapter.itemCount - 1) {
                            lastVisibleItem
                        } else {
                            firstVisibleItem
                        }
                        // Select the matching tab without scrolling the list back
                        scrollSyncEnabled = false
                        tabLayout.selectTab(tabLayout.getTabAt(position / 30))
                        // Restores syncing even if no tab callback clears the flag.
                        recyclerView.postDelayed({
                            scrollSyncEnabled = true
                        }, 1500)
                    }
                }
            })
            // Scrolls to the current drama and selects its page, for example index 45 selects tab
            // 1 ("31-60"). This runs before the tab listener is added, so the selection does not
            // scroll the list again.
            dramaEntities.indexOf(this.viewModel.currentDrama.value).takeIf { it >= 0 }
                ?.let {
                    catalogView.scrollToPosition(it)
                    tabLayout.selectTab(tabLayout.getTabAt(it / 30))
                }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (scrollSyncEnabled) {
                        // The tag is the page's first position, and the offset 0 puts it at the
                        // top.
                        layoutManager.scrollToPositionWithOffset(tab?.tag as Int, 0)
                    }
                    // Reset after every selection, so only the one selection triggered by a scroll
                    // is skipped.
                    scrollSyncEnabled = true
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (scrollSyncEnabled) {
                        layoutManager.scrollToPositionWithOffset(tab?.tag as Int, 0)
                    }
                    scrollSyncEnabled = true
                }
            })
        }

        val mTitle = view.findViewById<TextView>(R.id.H1)
        val mCount = view.findViewById<TextView>(R.id.Q1)
        // The title and count come from the first entity. The analytics event fires each time the
        // view is created with a non-empty list.
        viewModel.dramaList.value?.let { result ->
            result.second.firstOrNull()?.let {
                mTitle.text = it.title
                mCount.text = getString(R.string.x, it.videoCount)
                Analytics.trackEvent("/ShortDetail/AllSeries/X")
            }
        }
        val mCollect = view.findViewById<TextView>(R.id.n)
        mCollect.setOnClickListener {
            viewModel.dramaList.value?.let {
                // Sends the event path together with the first entity. An empty list returns from
                // the click listener without changing collectUpdate.
                viewModel.collectUpdate.value =
                    ListResult("/ShortDetail/AllSeries/Save", it.second.firstOrNull() ?: return@setOnClickListener)
            }
        }
        // Tied to viewLifecycleOwner. The selected state and label show whether the first entity's
        // drama_id is in collectIds.
        viewModel.collectIds.observe(viewLifecycleOwner) { ids ->
            viewModel.dramaList.value?.let { result ->
                result.second.firstOrNull()?.let {
                    mCollect.isSelected = ids.contains(it.drama_id)
                    mCollect.text = ResUtils.getString(if (mCollect.isSelected) R.string.i else R.string.h)
                }
            }
        }
    }

    companion object {
        /**
         * Shows a new instance under the tag "catalog" and returns it.
         */
        fun show(fragmentManager: FragmentManager): DramaCatalogFragment {
            return DramaCatalogFragment().also {
                it.show(fragmentManager, "catalog")
            }
        }
    }
}
