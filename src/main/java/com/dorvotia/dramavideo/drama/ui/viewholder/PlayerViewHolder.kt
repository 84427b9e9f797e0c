/*
 * A RecyclerView holder draws one short drama in a vertical player list and turns each tap into a
 * value posted on a ShortTVViewModel LiveData field; it does no playback or storage work itself.
 * bind() sets the cover, title, playlist label and which action buttons show, then reads the
 * stored collect and like flags in a coroutine. The player drives the holder through
 * PlayerListener callbacks: attachPlayerView() moves the shared VideoPlayerView into this row, and
 * the state callbacks switch the loading, start, cover and error views. Progress updates pause
 * while the user drags the seek bar, and collect and like flags are also refreshed from id sets
 * the view model publishes.
 */
package com.dorvotia.dramavideo.drama.ui.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.R
import com.downloader.dramvideo.databinding.ItemShortTvPlayerBinding
import com.smart.browser.AppContext
import com.smart.browser.DensityUtils
import com.smart.browser.DeviceUtils
import com.smart.browser.DurationFormatter
import com.smart.browser.ImageLoader
import com.smart.browser.ListResult
import com.smart.browser.NetworkUtils
import com.smart.browser.PlayError
import com.smart.browser.PlayerListener
import com.smart.browser.VideoPlayerView
import kotlinx.coroutines.launch

/**
 * isDetailMode switches between the detail layout (download and subtitle buttons, a taller bottom
 * margin on tablets) and the feed layout, and picks the source path sent with collect and like
 * updates.
 */
class PlayerViewHolder(
    private val isDetailMode: Boolean,
    val binding: ItemShortTvPlayerBinding,
    val viewModel: ShortTVViewModel,
    private val fragment: Fragment
) : RecyclerView.ViewHolder(binding.root), PlayerListener {

    /**
     * Set by bind() and null until then; every click handler and observer reads it when the event
     * fires, so they act on whatever item the recycled row shows now.
     */
    private var dramaItem: DramaItem? = null
    /**
     * Local copy of the drag state; while it is true updateProgress() writes nothing, so player
     * ticks do not move the thumb under the user's finger.
     */
    private var isSeeking = false

    init {
        binding.root.setOnClickListener {
            // A tap anywhere on the row only posts a toggle request; whatever observes togglePlay
            // does the actual pause or resume.
            viewModel.togglePlay.value = true
        }

        binding.feedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel.isSeeking.value = true
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.isSeeking.value = false
                isSeeking = false
                // The seek target is posted only on release, in the bar's 0 to 1000 scale, so 250
                // means a quarter of the video; onProgressChanged is empty, so dragging alone
                // never seeks.
                seekBar?.let { viewModel.progress.value = it.progress }
            }
        })

        binding.playListBg.setOnClickListener {
            // Posts null if bind() has not run yet.
            viewModel.detailDrama.value = dramaItem
        }

        binding.shareText.setOnClickListener {
            viewModel.shareDrama.value = dramaItem
        }
        binding.shareIcon.setOnClickListener {
            viewModel.shareDrama.value = dramaItem
        }

        binding.collectIcon.setOnClickListener {
            // Icon and text share this logic: flip the flag on the bound item in place, post the
            // item with a source path that tells detail from feed, then set both views from the
            // flag so they stay in step. With no item bound nothing is posted and both views end
            // up deselected.
            dramaItem?.let {
                it.collected = !it.collected
                viewModel.collectUpdate.value = ListResult(
                    source = if (isDetailMode) "/ShortDetail/X/Save" else "/ShortFeed/X/Save",
                    data = it
                )
            }
            binding.collectIcon.isSelected = dramaItem?.collected == true
            binding.collectText.isSelected = dramaItem?.collected == true
        }
        binding.collectText.setOnClickListener {
            dramaItem?.let {
                it.collected = !it.collected
                viewModel.collectUpdate.value = ListResult(
                    source = if (isDetailMode) "/ShortDetail/X/Save" else "/ShortFeed/X/Save",
                    data = it
                )
            }
            binding.collectIcon.isSelected = dramaItem?.collected == true
            binding.collectText.isSelected = dramaItem?.collected == true
        }

        binding.likeIcon.setOnClickListener {
            dramaItem?.let {
                // Same flip, post and refresh pattern as collect, on liked and likeUpdate.
                it.liked = !it.liked
                viewModel.likeUpdate.value = ListResult(
                    source = if (isDetailMode) "/ShortDetail/X/Like" else "/ShortFeed/X/Like",
                    data = it
                )
            }
            binding.likeIcon.isSelected = dramaItem?.liked == true
            binding.likeText.isSelected = dramaItem?.liked == true
        }
        binding.likeText.setOnClickListener {
            dramaItem?.let {
                it.liked = !it.liked
                viewModel.likeUpdate.value = ListResult(
                    source = if (isDetailMode) "/ShortDetail/X/Like" else "/ShortFeed/X/Like",
                    data = it
                )
            }
            binding.likeIcon.isSelected = dramaItem?.liked == true
            binding.likeText.isSelected = dramaItem?.liked == true
        }
        binding.downloadIcon.setOnClickListener {
            viewModel.downloadDrama.value = dramaItem
        }
        binding.downloadText.setOnClickListener {
            viewModel.downloadDrama.value = dramaItem
        }

        // Observers are tied to the fragment's view lifecycle, not to this holder, and they act on
        // whichever item is bound when a new id set arrives.
        viewModel.collectIds.observe(fragment.viewLifecycleOwner) {
            // Each new id set recomputes the bound item's flag by whether the set contains its
            // drama_id, which overrides any local toggle made before it arrived.
            dramaItem?.let { item ->
                item.collected = it.contains(item.drama_id)
                binding.collectIcon.isSelected = dramaItem?.collected == true
                binding.collectText.isSelected = dramaItem?.collected == true
            }
        }
        viewModel.likeIds.observe(fragment.viewLifecycleOwner) {
            dramaItem?.let { item ->
                item.liked = it.contains(item.drama_id)
                binding.likeIcon.isSelected = dramaItem?.liked == true
                binding.likeText.isSelected = dramaItem?.liked == true
            }
        }
        binding.subtitleIcon.setOnClickListener {
            viewModel.subtitleDrama.value = dramaItem
        }
        binding.subtitleText.setOnClickListener {
            viewModel.subtitleDrama.value = dramaItem
        }
    }

    fun bind(item: DramaItem) {
        // Sides are always 20dp; the bottom is 64dp only in detail mode on a tablet, otherwise
        // 20dp. The params object is changed in place.
        val margin = DensityUtils.dp(20f)
        val params = binding.playListBg.layoutParams as ConstraintLayout.LayoutParams
        if (isDetailMode && DeviceUtils.isPad()) {
            params.setMargins(margin, 0, margin, DensityUtils.dp(64f))
        } else {
            params.setMargins(margin, 0, margin, DensityUtils.dp(20f))
        }

        dramaItem = item
        binding.videoTitle.text = item.dramaVideo.title
        // Each bind resets the row to cover shown and loading hidden; onPlaying() later hides the
        // cover.
        binding.feedLoadingView.visibility = View.GONE
        binding.coverImage.visibility = View.VISIBLE
        // Uses item.cover when the first-frame URL is null or empty.
        ImageLoader.load(
            AppContext.getContext(),
            if (item.dramaVideo?.first_frame.isNullOrEmpty()) item.cover else item.dramaVideo?.first_frame,
            binding.coverImage,
            R.color.placeholder
        )
        // Load the stored collect and like state for this drama.
        fragment.lifecycleScope.launch {
            // Collect is read before like, and each pair of views is updated right after its
            // lookup; the coroutine is cancelled with the fragment's lifecycle.
            val dramaId = item.drama_id
            item.collected = viewModel.collectRepo.isCollected(dramaId)
            binding.collectIcon.isSelected = dramaItem?.collected == true
            binding.collectText.isSelected = dramaItem?.collected == true
            item.liked = viewModel.likeRepo.isLiked(item.drama_id)
            binding.likeIcon.isSelected = dramaItem?.liked == true
            binding.likeText.isSelected = dramaItem?.liked == true
        }
        if (isDetailMode) {
            binding.playListTitle.text =
                AppContext.getContext().getString(R.string.playlist_episode_count, item.videoCount)
            binding.downloadIcon.visibility = View.VISIBLE
            binding.downloadText.visibility = View.VISIBLE
            // Subtitle buttons show only in detail mode and only for a non-null, non-empty
            // subtitle list; the feed branch always hides download and subtitle.
            if (item.dramaVideo.subtitles == null || item.dramaVideo.subtitles.isEmpty()) {
                binding.subtitleIcon.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
            } else {
                binding.subtitleIcon.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.VISIBLE
            }
        } else {
            // The feed label adds the drama title to the episode count; the detail label has only
            // the count.
            binding.playListTitle.text =
                AppContext.getContext().getString(R.string.playlist_title_with_count, item.title, item.videoCount)
            binding.downloadIcon.visibility = View.GONE
            binding.downloadText.visibility = View.GONE
            binding.subtitleIcon.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
        }
    }

    override fun onBuffering() {
        binding.feedLoadingView.visibility = View.VISIBLE
        binding.feedStartButton.visibility = View.GONE
        binding.errorView.visibility = View.GONE
    }

    override fun onPlaying() {
        binding.feedStartButton.visibility = View.GONE
        binding.feedLoadingView.visibility = View.GONE
        // The cover stays until frames actually play, then the container is shown and every
        // overlay is cleared.
        binding.coverImage.visibility = View.GONE
        binding.videoContainer.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
    }

    override fun onPaused() {
        // onPaused, onEnded and onStopped only bring back the start button; the cover and error
        // views keep their state.
        binding.feedStartButton.visibility = View.VISIBLE
    }

    override fun onEnded() {
        binding.feedStartButton.visibility = View.VISIBLE
    }

    @SuppressLint("UseKtx")
    override fun onProgress(position: Long, buffered: Long, duration: Long) {
        updateProgress(position, buffered, duration)
    }

    private fun updateProgress(position: Long, buffered: Long, duration: Long) {
        if (isSeeking) {
            return
        }
        // Both bars go through toPercent(): position 30000 of 120000 gives 250, buffered 60000
        // gives 500.
        binding.feedSeekBar.progress = toPercent(position, duration)
        binding.feedSeekBar.secondaryProgress = toPercent(buffered, duration)
    }

    override fun onError(error: PlayError) {
        try {
            binding.feedLoadingView.visibility = View.GONE
            binding.feedStartButton.visibility = View.GONE
            // With a connection the error code is shown, otherwise a no-network retry; any
            // exception thrown while doing so is swallowed.
            if (NetworkUtils.isConnected(AppContext.getContext())) {
                showPlayError(error)
            } else {
                showRetry()
            }
        } catch (e: Exception) {
        }
    }

    override fun onStopped() {
        binding.feedStartButton.visibility = View.VISIBLE
    }

    private fun showPlayError(error: PlayError?) {
        binding.feedStartButton.visibility = View.GONE
        // The message is DurationFormatter.format applied to the error code, or to 0 when the
        // error is null.
        binding.playerContinueMessage.setText(DurationFormatter.format(error?.code ?: 0))
        binding.playerContinueBtn.setText(R.string.play_error_action)
        // Both error screens post retryPlay = true; the click listener is replaced on every call.
        binding.playerContinueBtn.setOnClickListener {
            viewModel.retryPlay.value = true
        }
        binding.errorView.visibility = View.VISIBLE

    }

    private fun showRetry() {
        binding.feedStartButton.visibility = View.GONE
        binding.playerContinueMessage.setText(R.string.no_network_message)
        binding.playerContinueBtn.setText(R.string.no_network_action)
        binding.playerContinueBtn.setOnClickListener {
            viewModel.retryPlay.value = true
        }
        binding.playerContinueBtn.visibility = View.VISIBLE
        binding.errorView.visibility = View.VISIBLE

    }

    override fun attachPlayerView(view: VideoPlayerView?): Boolean {
        // A null view throws here. If the view is already in this container the method returns at
        // once, leaving the seek bar as it is.
        if (view!!.parent == binding.videoContainer) {
            return true
        }
        // A View can have only one parent, so it is detached from the previous row first; addView
        // would otherwise throw IllegalStateException.
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }

        // Clears any child left from an earlier attach so the container holds only this player.
        binding.videoContainer.removeAllViews()
        binding.videoContainer.addView(view)

        view.setNoBgColor(true)
        // A newly attached player starts its bars from zero until the next onProgress call.
        binding.feedSeekBar.progress = 0
        binding.feedSeekBar.secondaryProgress = 0
        return true
    }

    // Seek bar progress runs from 0 to 1000.
    private fun toPercent(value: Long, total: Long): Int {
        // A total of 0 would divide by zero, and Long.MAX_VALUE also maps to 0. Otherwise 45000 of
        // 90000 gives 45000000 / 90000 = 500.
        if (total == Long.MAX_VALUE || total == 0L) {
            return 0
        }
        return ((value * 1000) / total).toInt()
    }
}
