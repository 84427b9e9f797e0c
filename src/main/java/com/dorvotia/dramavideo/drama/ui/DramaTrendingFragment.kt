/*
 * Shows a drama feed from the "short_tv" source on top of BaseSTFragment's list, adapter and play
 * presenter. Each list update from the view model either refreshes or appends items. About 300 ms
 * later it selects the first item to start play and shows a play guide the first time only.
 * Playback is switched off when the page is hidden or the history tab is entered, and back on when
 * shown or when the history tab is left. Opening a detail item records a play and reports a click.
 */
package com.dorvotia.dramavideo.drama.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvotia.dramavideo.drama.ui.viewholder.PlayerViewHolder
import com.smart.browser.Analytics
import com.smart.browser.DramaSourceInfo
import com.smart.browser.EventBus
import com.smart.browser.PlayGuide
import com.smart.browser.PlayGuideState
import com.smart.browser.PlayStats
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class DramaTrendingFragment : BaseSTFragment() {
    /**
     * Play needs both a resumed fragment and the presenter's playable flag, which the hide and
     * EventBus handlers toggle.
     */
    override fun isPlaybackAllowed(): Boolean {
        return isResumed && playPresenter.isPlayable()
    }

    override val PVE: String get() = "/Homepage/Shorts/Drama"

    override val portal: String get() = "home_tab"

    override fun onItemSelected(position: Int, viewHolder: PlayerViewHolder) {
        super.onItemSelected(position, viewHolder)
        // Load the next page when the user gets close to the end of the list
        if (position >= adapter.items.size - 4) {
            viewModel.loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page that is not resumed is left alone, so hide events arriving outside the resumed
        // state do not change the flag.
        if (!isResumed) return
        if (hidden) {
            playPresenter.setPlayable(false)
        } else {
            playPresenter.setPlayable(true)
        }
    }

    override fun onUserVisibleHintChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleHintChanged(isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.load(DramaSourceInfo("short_tv", ""))

        viewModel.dramaList.observe(viewLifecycleOwner) {
            // Empty updates are ignored. A true first value marks a refresh, which resets the
            // presenter before the items are replaced rather than appended.
            if (it.second.isNotEmpty()) {
                binding.errorLayout.visibility = View.GONE
                if (it.first) {
                    playPresenter.reset()
                }

                adapter.replaceItems(it.second, it.first)
                val recyclerView: RecyclerView =
                    binding.playerList.getChildAt(0) as RecyclerView
                lifecycleScope.launch {
                    // The delay gives the list time to lay out. If position 0 has no holder by
                    // then, nothing is selected and no guide is shown.
                    delay(300)
                    (recyclerView.findViewHolderForAdapterPosition(0))?.let { holder ->
                        onItemSelected(0, holder as PlayerViewHolder)
                        // The guide appears once overall, and only when an activity is attached.
                        if (!PlayGuideState.isPlayGuideShown()) {
                            activity?.let { fragmentActivity ->
                                PlayGuide(fragmentActivity, binding.playerList, false).show()
                                PlayGuideState.markPlayGuideShown()
                            }
                        }
                    }
                }
            }
        }

        viewModel.detailDrama.observe(viewLifecycleOwner) { bean ->
            PlayStats.startPlay(requireContext(), bean, "trending", null, false)
            val params = mutableMapOf<String, String>().apply {
                put("drama_id", bean.drama_id)
                put("name", bean.title)
                put("source", bean.sourceName)
            }
            Analytics.reportClick("/Homepage/Shorts/AllSeries/X", null, params)
        }

        // These two keys are delivered to `onListenerChange` below.
        EventBus.getInstance().register("quit_tab_history", this)
        EventBus.getInstance().register("enter_tab_history", this)
    }

    override fun onListenerChange(key: String?, msg: Any?) {
        if ("quit_tab_history" == key) {
            // Leaving the history tab allows play again and entering it stops play.
            playPresenter.setPlayable(true)
        }
        if ("enter_tab_history" == key) {
            playPresenter.setPlayable(false)
        }
    }
}
