/*
 * Drives a vertical pager of drama pages with a single shared player. Page selections and adapter
 * refreshes both go through selectWhenBound, which polls every 50 ms until the pager has bound the
 * target holder. onItemSelected then lets the view model's source block the page or hands it to
 * PlayPresenter.play. PlayPresenter keeps the current holder and item, puts one lazily created
 * VideoPlayerView into that page, forwards player state, progress and errors to it, and pages
 * forward on completion. Card actions from the activity-scoped ShortTVViewModel arrive as one-shot
 * LiveData events and go to dialogs, a share chooser or the presenter; the fragment lifecycle
 * starts, pauses and releases the player.
 */
package com.dorvotia.dramavideo.drama.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.drama.dialog.DramaDownloadFragment
import com.dorvotia.dramavideo.drama.dialog.DramaSubtitleSettingFragment
import com.dorvotia.dramavideo.drama.ui.adapter.ImmersiveAdapter
import com.dorvotia.dramavideo.drama.ui.viewholder.PlayerViewHolder
import com.dorvotia.dramavideo.drama.viewbinding.BaseVBFragment
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.databinding.FragmentShortTvTrendingBinding
import com.smart.browser.DefaultPlayerPresenter
import com.smart.browser.LoadState
import com.smart.browser.MediaEventListener
import com.smart.browser.PlayError
import com.smart.browser.PlayerEventAdapter
import com.smart.browser.PlayerPresenter
import com.smart.browser.ScreenUtils
import com.smart.browser.VideoPlayerView

/**
 * The immersive vertical short-drama player list: a vertical ViewPager2 of ImmersiveAdapter pages,
 * one player moved into the current page, and the card actions of the activity's ShortTVViewModel
 * handed on (collect, like, share, download, subtitles, seek, tap, retry).
 */
abstract class BaseSTFragment : BaseVBFragment<FragmentShortTvTrendingBinding>(), MediaEventListener {

    /**
     * activityViewModels uses the activity's store, so this view model is shared with the activity
     * and its other fragments and outlives this fragment's view.
     */
    val viewModel: ShortTVViewModel by activityViewModels()
    lateinit var adapter: ImmersiveAdapter
    /**
     * One presenter per fragment instance: the same object stays in place when the view is
     * destroyed and created again, and release() only clears what it holds.
     */
    val playPresenter = PlayPresenter()

    /** Native-ad rows to insert into the list; the ad stand-in serves none. */
    val nativeAdIndexes = ArrayList<Int>()
    /** Ad rows in front of the items. */
    val adOffset: Int get() = adapter.items.count { it.id == "AD" }

    /** The locked episode (1-based) and item waiting for a rewarded ad. */
    var pendingIndex = -1
    var lockedItem: DramaItem? = null
    var isLoadingMore = false

    open fun isDetailMode(): Boolean = false

    /** The gate checked before a page starts playing. */
    open fun isPlaybackAllowed(): Boolean = isResumed

    /** Called when the list runs past its last item and the next drama should load. */
    open fun onNextItem(item: DramaItem?) {}

    /**
     * Left empty: the list reacts to no listener changes.
     */
    override fun onListenerChange(key: String?, msg: Any?) {}

    /**
     * Called when the rewarded ad closes, just before the current page is selected again.
     */
    fun clearPendingItem() {
        pendingIndex = -1
        lockedItem = null
    }

    /** A new episode list of total items replaces the old one: the current play is dropped. */
    fun selectEpisode(total: Int, selectedIndex: Int) {
        playPresenter.reset()
    }

    /** A page became current: its unlock state is updated and it plays unless the gate blocks it. */
    open fun onItemSelected(position: Int, viewHolder: PlayerViewHolder) {
        // getOrNull turns a stale position, for example one from a list that shrank since the
        // callback was posted, into a no-op.
        val item = adapter.items.getOrNull(position) ?: return
        // Called for every selected page, whether or not the source then blocks it.
        viewModel.updateUnlock(item)
        // A null source counts as not intercepting, because null == true is false. A blocking
        // source stops the previous page so it does not keep playing under the blocked one.
        if (viewModel.source?.intercept(item) == true) {
            playPresenter.reset()
            return
        }
        playPresenter.play(viewHolder, item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isDetailMode() is read here and once more below, both during view creation, so an
        // override should return a fixed value.
        adapter = ImmersiveAdapter(isDetailMode(), this, viewModel, PVE)
        binding.playerList.adapter = adapter
        binding.playerList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The first attempt plus 20 retries at 50 ms each gives the pager about 21 × 50 = 1050
            // ms to bind the new page.
            override fun onPageSelected(position: Int) = selectWhenBound(position, 20)
        })
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // onChanged fires on notifyDataSetChanged, when the current page may hold a new item
            // without any page change; item-range notifications do not reach this observer.
            override fun onChanged() = selectWhenBound(binding.playerList.currentItem, 20)
        })

        viewModel.collectUpdate.onEvent { viewModel.toggleCollect(it.second, it.first, childFragmentManager) }
        viewModel.likeUpdate.onEvent { viewModel.toggleLike(it.second, it.first, childFragmentManager) }
        viewModel.shareDrama.onEvent {
            // The chooser is titled with the drama's title and lets the user pick where the share
            // text goes.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, ScreenUtils.getShareText(it.title, PVE))
            startActivity(Intent.createChooser(send, it.title))
        }
        viewModel.downloadDrama.onEvent { DramaDownloadFragment.show(childFragmentManager) }
        viewModel.subtitleDrama.onEvent { DramaSubtitleSettingFragment.LAUNCHER.show(childFragmentManager) }
        // progress arrives as a value in 0..1000 and seek scales it by the player's duration.
        viewModel.progress.onEvent { playPresenter.seek(it) }
        viewModel.togglePlay.onEvent { playPresenter.toggle() }
        viewModel.retryPlay.onEvent { playPresenter.restart() }
        // While a rewarded ad shows, the page only pauses. When the ad closes, the pending lock is
        // dropped and the current page is selected again, which runs the unlock and intercept
        // checks once more.
        viewModel.rewardAdShowing.onEvent { showing ->
            if (showing) {
                playPresenter.pause()
            } else {
                clearPendingItem()
                selectWhenBound(binding.playerList.currentItem, 20)
            }
        }
        // Only Failed touches the error layout; other states leave its visibility as it is.
        viewModel.loadState.observe(viewLifecycleOwner) { if (it == LoadState.Failed) binding.errorLayout.visibility = View.VISIBLE }
        binding.retryBtn.setOnClickListener { viewModel.reload() }
        if (isDetailMode()) {
            // The playlist bar of an episode opens the episode catalog.
            viewModel.detailDrama.onEvent { viewModel.catalogEvent.value = it }
        }
    }

    /** Observes one-shot card events: each value is handled once, then cleared. */
    private fun <T> MutableLiveData<T>.onEvent(action: (T) -> Unit) {
        // The value is cleared before the action runs, so re-observing after the view is recreated
        // does not replay an old event. Setting null notifies this observer once more, and the
        // null check absorbs that call.
        observe(viewLifecycleOwner) {
            if (it != null) {
                value = null
                action(it)
            }
        }
    }

    /** Selects the page at position once the pager has bound its holder. */
    private fun selectWhenBound(position: Int, tries: Int) {
        val list = view ?: return
        // The 50 ms delay gives ViewPager2 time to lay out and bind the page before the holder is
        // looked up.
        list.postDelayed({
            // Dropped when the view was destroyed meanwhile or the user has paged elsewhere, so
            // only the latest selection plays.
            if (view == null || position != binding.playerList.currentItem) return@postDelayed
            // ViewPager2's first child is its internal RecyclerView, which is where the holder for
            // an adapter position is looked up.
            val holder = (binding.playerList.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
            if (holder is PlayerViewHolder) {
                onItemSelected(position, holder)
            } else if (holder == null && tries > 0) {
                selectWhenBound(position, tries - 1)
            }
        }, 50)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the page the presenter already holds; start() returns early if no page has been
        // handed to it yet.
        playPresenter.start()
    }

    override fun onPause() {
        super.onPause()
        playPresenter.pause()
    }

    override fun onDestroyView() {
        // The presenter is released before super.onDestroyView, while the binding and page views
        // still exist.
        playPresenter.release()
        super.onDestroyView()
    }

    /** The one player of this list: its view moves into the current page, which gets its callbacks. */
    inner class PlayPresenter {
        /**
         * One player serves every page; its listener is added once in init.
         */
        private val player = DefaultPlayerPresenter(null)
        private var playerView: VideoPlayerView? = null
        private var holder: PlayerViewHolder? = null
        private var item: DramaItem? = null
        private var playable = true

        private val events = object : PlayerEventAdapter() {
            override fun onStateChanged(state: Int) {
                // Events that arrive after reset() or release() find no holder and are dropped.
                val h = holder ?: return
                when (state) {
                    PlayerPresenter.STATE_BUFFERING -> h.onBuffering()
                    PlayerPresenter.STATE_PLAYING -> h.onPlaying()
                    PlayerPresenter.STATE_PAUSED -> h.onPaused()
                    PlayerPresenter.STATE_STOPPED -> h.onStopped()
                    PlayerPresenter.STATE_COMPLETED -> {
                        h.onEnded()
                        // Completion smooth-scrolls the pager one page forward; on the last page
                        // it stays put. With 5 items, for example, the page at 4 ends without
                        // moving because next equals itemCount.
                        val next = binding.playerList.currentItem + 1
                        if (next < adapter.itemCount) binding.playerList.setCurrentItem(next, true)
                    }
                }
            }

            override fun onProgress(position: Long, duration: Long) {
                holder?.onProgress(position, position, duration)
            }

            override fun onError(error: PlayError) {
                holder?.onError(error)
            }
        }

        init {
            player.addPlayListener(events)
        }

        fun isPlayable(): Boolean = playable

        /** Pauses while false; plays the current page again when true. */
        fun setPlayable(playable: Boolean) {
            this.playable = playable
            // true goes through start(), so the isPlaybackAllowed gate or a missing page can still
            // keep it from playing.
            if (playable) start() else player.pause()
        }

        /** Drops the current page (before a refresh or a blocked page). */
        fun reset() {
            player.stop()
            holder = null
            item = null
        }

        /** Plays the page at this adapter position. */
        fun updatePlayIndex(index: Int) {
            // No smooth scroll is used, and the page change plays the page through onPageSelected.
            // An index equal to the current page fires no page change and so does not replay it.
            binding.playerList.setCurrentItem(index, false)
        }

        fun play(h: PlayerViewHolder, it: DramaItem) {
            // Identity comparison: a different item object, even with equal data, stops the
            // current video first, while the same item keeps it so start() can resume.
            if (it !== item) player.stop()
            holder = h
            item = it
            start()
        }

        /** Starts (or resumes) the current page when playback is allowed. */
        fun start() {
            // Does nothing when there is no page, no play URL or the gate refuses; for example,
            // onResume before any page is selected has no effect.
            val h = holder ?: return
            val url = item?.dramaVideo?.play_url ?: return
            if (!isPlaybackAllowed()) return
            // One VideoPlayerView is created lazily and reused for every page.
            val v = playerView ?: VideoPlayerView(requireContext()).also { playerView = it }
            h.attachPlayerView(v)
            val state = player.playbackState
            // Three cases for the current URL. Already playing only refreshes the page's UI;
            // paused or prepared resumes in place. Anything else, such as another URL or a
            // stopped, completed or idle player, binds the view and plays from the URL.
            if (url == player.url && player.isPlaying) {
                h.onPlaying()
            } else if (url == player.url && (state == PlayerPresenter.STATE_PAUSED || state == PlayerPresenter.STATE_PREPARED)) {
                player.resume()
            } else {
                player.setPlayerView(v)
                player.play(url)
            }
        }

        fun restart() {
            // Used for retry: the player is stopped before start() runs again for the same page.
            player.stop()
            start()
        }

        fun pause() = player.pause()

        fun toggle() {
            // When the player is not playing, start() decides between resuming and a fresh play,
            // and the gate still applies.
            if (player.isPlaying) player.pause() else start()
        }

        /** progress: 0..1000 of the duration. */
        fun seek(progress: Int) = player.seekTo(player.duration * progress / 1000)

        fun release() {
            // Clears the page references and the player view so none outlive the destroyed view;
            // the playable flag is kept.
            player.release()
            holder = null
            item = null
            playerView = null
        }
    }
}
