/*
 * Shows a bottom sheet listing every episode of the current short play, with one tab per block of
 * 30 episodes. Tabs and list stay in sync: when scrolling stops, the tab for the visible block is
 * selected, and picking a tab scrolls the list to that block's start. The canScrollToTab flag
 * keeps a tab selection made by the scroll listener from scrolling the list back. The view model's
 * loading flag is raised while the sheet is shown and cleared on dismiss. The sheet also shows the
 * title, the episode count and a save toggle that posts the changed drama to the shared view
 * model.
 */
package com.dorvotia.dramavideo.pangle.feedlist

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
import com.dorvotia.dramavideo.drama.viewmodel.PGShortTVViewModel
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.smart.browser.Analytics
import com.smart.browser.ListResult
import com.smart.browser.ResUtils

class PGDramaCatalogFragment : BottomSheetDialogFragment() {

    companion object Launcher {
        fun show(fm: FragmentManager): PGDramaCatalogFragment {
            val fragment = PGDramaCatalogFragment()
            fragment.show(fm, "catalog")
            return fragment
        }
    }

    /**
     * activityViewModels shares both view models with the host activity, so changes made here
     * reach other screens of the same activity.
     */
    val pgViewModel by activityViewModels<PGShortTVViewModel>()
    val shortTvViewModel by activityViewModels<ShortTVViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.L, container, false)
    }

    /**
     * Clears the loading flag raised in onViewCreated before the dialog goes away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        pgViewModel.loadingLiveData.value = false
        super.onDismiss(dialog)
    }

    /**
     * False while the scroll listener selects a tab, so the tab listener skips scrolling; the
     * listener resets it, and so does a post 1500 ms later.
     */
    var canScrollToTab = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pgViewModel.loadingLiveData.value = true

        val tabLayout = view.findViewById<TabLayout>(R.id.C1)
        val recyclerView = view.findViewById<RecyclerView>(R.id.i)
        val layoutManager = DramaScrollTopLayoutManager(context, 5)
        recyclerView.layoutManager = layoutManager
        val adapter = PGCatalogAdapter(pgViewModel, this)
        recyclerView.adapter = adapter
        // Requires shortPlayLiveData to be set already; the items are the episode numbers
        // 1..total, for example [1, 2, 3] for total 3.
        val total = pgViewModel.shortPlayLiveData.value!!.total
        adapter.updateVideos((1..total).toList())

        tabLayout.visibility = View.VISIBLE

        // One tab per block of 30 episodes; the tag holds the block's first position
        if (total > 30) {
            // For total 65 this gives tabs 1-30, 31-60 and 61-65 with tags 0, 30 and 60; for total
            // 61 the last block holds one episode and is labelled just 61.
            for (start in 0 until total step 30) {
                val end = (start + 30).coerceAtMost(total)
                tabLayout.addTab(
                    tabLayout.newTab().apply {
                        text = if (start + 1 == end) "${start + 1}" else "${start + 1}-${end}"
                        tag = start
                    }
                )
            }
        } else {
            // Up to 30 episodes fit one tab: total 1 gives 1, and total 12 gives 1-12.
            val end = 30.coerceAtMost(total)
            tabLayout.addTab(
                tabLayout.newTab().apply {
                    text = if (1 == end) "1" else "1-${end}"
                    tag = 0
                }
            )
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    var position = first
                    // When the last item is visible it decides the tab, so the final short block
                    // gets selected even though its rows never reach the top.
                    if (last == adapter.itemCount - 1) {
                        position = last
                    }
                    // Maps a 0-based position to its block, so position 45 selects tab 1 (31-60).
                    val tab = position / 30
                    canScrollToTab = false
                    tabLayout.selectTab(tabLayout.getTabAt(tab))

                    recyclerView.postDelayed({ canScrollToTab = true }, 1500)
                }
            }
        })

        // Holds a 1-based episode number, so 31 scrolls to position 30 and selects tab 1. This
        // runs before the tab listener is attached, so the selection does not trigger a second
        // scroll.
        pgViewModel.indexLiveData.value?.also {
            if (it >= 0) {
                recyclerView.scrollToPosition(it - 1)
                tabLayout.selectTab(tabLayout.getTabAt((it - 1) / 30))
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (canScrollToTab) {
                    // The tag is the block's first 0-based position, and offset 0 puts it at the
                    // top of the list.
                    layoutManager.scrollToPositionWithOffset(tab?.tag as Int, 0)
                }
                canScrollToTab = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (canScrollToTab) {
                    layoutManager.scrollToPositionWithOffset(tab?.tag as Int, 0)
                }
                canScrollToTab = true
            }
        })

        view.findViewById<TextView>(R.id.H1).text = pgViewModel.shortPlayLiveData.value?.title
        view.findViewById<TextView>(R.id.Q1).text =
            getString(R.string.x, pgViewModel.shortPlayLiveData.value?.total)

        Analytics.trackEvent("/PGShortDetail/AllSeries/X")
        view.findViewById<TextView>(R.id.n).apply {
            setOnClickListener {
                // Does nothing when no drama is loaded. Otherwise it flips collected on the shared
                // object, posts it with the event path, and refreshes the label.
                val drama = pgViewModel.dramaLiveData.value ?: return@setOnClickListener
                drama.collected = !drama.collected
                shortTvViewModel.collectUpdate.value = ListResult("/PGShortDetail/AllSeries/Save", drama)
                isSelected = drama.collected
                text = ResUtils.getString(if (isSelected) R.string.i else R.string.h)
            }
            // The initial state mirrors the drama's collected flag, and a missing drama counts as
            // not collected.
            isSelected = pgViewModel.dramaLiveData.value?.collected ?: false
            text = ResUtils.getString(if (isSelected) R.string.i else R.string.h)
        }
    }

}
