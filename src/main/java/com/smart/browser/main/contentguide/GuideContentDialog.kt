/*
 * Shows a dialog with a gallery banner of guide entities and plays the current page's drama inside
 * that page. Each time the banner settles, the scroll listener reports a show event, updates the
 * description and blurred background, and starts the player in the page's video container. Button
 * and item clicks go to onClick, which opens a web page, opens the player from a background
 * coroutine, or hands off a generic action, depending on actionType. Listeners are registered in
 * onCreateView and removed in onDestroyView. The player's completion event opens the full player
 * for the finished item, and hasClicked decides whether an "exit" click is reported when the view
 * is destroyed.
 */
package com.smart.browser.main.contentguide

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.bean.DramaVideo
import com.dorvotia.dramavideo.db.DramaDatabase
import com.martrix.shorts.alsavex.R
import com.smart.browser.AppContext
import com.smart.browser.Analytics
import com.smart.browser.AppLogger
import com.smart.browser.CoverBitmapTransformation
import com.smart.browser.CoverTransformation
import com.smart.browser.DensityUtils
import com.smart.browser.DownloadIntent
import com.smart.browser.DramaItemConverter
import com.smart.browser.EventBus
import com.smart.browser.GuideEntity
import com.smart.browser.MediaEventListener
import com.smart.browser.Navigator
import com.smart.browser.OnlineVideoItem
import com.smart.browser.PlayError
import com.smart.browser.PlayHistoryRepo
import com.smart.browser.PlayStats
import com.smart.browser.PlayerEventAdapter
import com.smart.browser.PlayerManager
import com.smart.browser.PortalParamUtils
import com.smart.browser.ScreenUtils
import com.smart.browser.StatsReporter
import com.smart.browser.TaskRunner
import com.smart.entity.item.DramaSubtitles
import com.smart.entity.item.SZItem
import com.smart.widget.dialog.base.BaseDialogFragment
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The value "exit" of type switches the report paths, portal params and description text; entities
 * are indexed by the banner's real (unlooped) position.
 */
class GuideContentDialog(val type: String, val entities: List<GuideEntity>) : BaseDialogFragment() {
    private lateinit var des: TextView
    private lateinit var bgImg: ImageView
    private lateinit var banner: Banner<GuideEntity, GuideBannerAdapter>

    /**
     * Real index of the page that last settled, set by the scroll listener and read by the play
     * statistics.
     */
    private var currentPosition = 0
    /**
     * Set by onClick; onDestroyView reports an "exit" action only while this is still false.
     */
    private var hasClicked = false

    /**
     * Turns player callbacks into statistics for the current page; added to PlayerManager in
     * onCreateView and removed in onDestroyView.
     */
    private val playListener: PlayerEventAdapter = object : PlayerEventAdapter() {
        override fun onPlayStart() {
            super.onPlayStart()
            statsPlayStart()
        }

        override fun onError(error: PlayError?) {
            super.onError(error)
            statsPlayError(error)
        }

        override fun onStateChanged(playbackState: Int) {
            super.onStateChanged(playbackState)
            // state 4 is reported as the prepare event
            if (playbackState == 4) {
                statsPlayPrepare()
            }
        }

        private fun statsPlayStart() {
            try {
                val fields = currentStatsParams()
                if (fields != null) {
                    StatsReporter.report(AppContext.getContext(), "guide_content_play_start", fields)
                }
            } catch (e: Exception) {
                AppLogger.error("GuideContentDialog", "statsPlayStart error : " + e.message)
            }
        }

        private fun statsPlayPrepare() {
            try {
                val fields = currentStatsParams()
                if (fields != null) {
                    StatsReporter.report(AppContext.getContext(), "guide_content_play_prepare", fields)
                }
            } catch (e: Exception) {
                AppLogger.error("GuideContentDialog", "statsPlayPrepare error : " + e.message)
            }
        }

        private fun statsPlayError(error: PlayError?) {
            try {
                val fields = currentStatsParams()
                if (fields != null && error != null) {
                    // Null or empty error text and state both fall back to fixed placeholders, so
                    // the map never holds an empty value.
                    fields["error_msg"] = if (TextUtils.isEmpty(error.message)) "unknown_error" else error.message ?: "unknown_error"
                    fields["error_state"] = if (TextUtils.isEmpty(error.errorState())) "unknown_state" else error.errorState() ?: "unknown_state"
                    StatsReporter.report(AppContext.getContext(), "guide_content_play_error", fields)
                }
            } catch (e: Exception) {
                AppLogger.error("GuideContentDialog", "statsPlayError error : " + e.message)
            }
        }

        // Returns null when the banner's real position is out of range, which makes every caller
        // skip its report; otherwise builds a fresh map that statsPlayError can extend with error
        // keys.
        private fun currentStatsParams(): MutableMap<String, String>? {
            if (banner.adapter.getRealPosition(banner.currentItem) < 0 || banner.adapter.getRealPosition(banner.currentItem) >= entities.size) return null

            // Uses currentPosition, which is only updated once a page has settled.
            val entity: GuideEntity = entities[currentPosition]
            val fields: MutableMap<String, String> = LinkedHashMap()
            fields["type"] = if (TextUtils.isEmpty(entity.itemType)) "no_type" else entity.itemType
            fields["drama_id"] = if (TextUtils.isEmpty(entity.dramaId)) "no_dId" else entity.dramaId
            fields["id"] = if (TextUtils.isEmpty(entity.id)) "no_id" else entity.id
            fields["source_id"] = if (TextUtils.isEmpty(entity.sourceId)) "no_sId" else entity.sourceId
            fields["source_name"] = if (TextUtils.isEmpty(entity.sourceName)) "no_sName" else entity.sourceName
            return fields
        }
    }

    /**
     * When playback of a guide item completes, opens the full player for that DramaItem, marks the
     * matching entity as clicked, closes the dialog and reports an "auto_play" click.
     */
    private val mMediaEventListener = MediaEventListener { key, data ->
        if (TextUtils.equals(key, "play_media_complete") && data != null) {
            runCatching {
                // A new scope on the IO dispatcher is made for each event, so the history and
                // database lookups below run off the main thread.
                val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                coroutineScope.launch {
                    if (data is DramaItem) {
                        // A null or empty sourceId becomes 0; otherwise the string is parsed as a
                        // Long.
                        val dramaId = data.sourceId?.let { if (TextUtils.isEmpty(data.sourceId)) 0L else data.sourceId.toLong() } ?: 0L

                        // Picks the second id when two or more exist, for example ["a","b","c"]
                        // gives "b"; with exactly one it takes element 0 of videoIds; with none it
                        // gives "".
                        val vid = if (data.video_ids != null && data.video_ids.isNotEmpty()) {
                            if (data.video_ids.size > 1) {
                                data.video_ids[1]
                            } else {
                                data.videoIds[0]
                            }
                        } else {
                            ""
                        }
                        var videoId = vid
                        // Play history stores a 1-based episode index: index 3 selects
                        // videoIds[2], and index 0 is skipped.
                        if (TextUtils.isEmpty(videoId)) {
                            val history = PlayHistoryRepo.get(AppContext.getContext(), if (data.drama_id == null) data.id else data.drama_id)
                            if (history != null && history.index > 0 && data.videoIds != null && !data.videoIds.isEmpty()) {
                                videoId = data.videoIds[history.index - 1]
                            }
                        }

                        // Last fallback is the most recent video id stored in the history DAO for
                        // drama_id; if that is also missing, the id stays "".
                        if (TextUtils.isEmpty(videoId)) {
                            val id = if (data.drama_id == null) null else DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(data.drama_id)
                            videoId = id ?: ""
                        }

                        // The first flag is true only when sourceName is "pangle"; null text
                        // fields are passed as "" and the portal path embeds the dialog type.
                        PlayStats.openPlayer(TextUtils.equals("pangle", data.sourceName), this@GuideContentDialog.context, dramaId, data.title, data.videoNum, if (data.description == null) "" else data.description, if (data.cover == null) "" else data.cover, if (data.lang == null) "" else data.lang, "/Guide/$type/x", if (data.drama_id == null) "" else data.drama_id, videoId, false)


                        // The entity is matched by id and saved to both the manager and the cache,
                        // so the clicked state is kept in both.
                        val entity = entities.firstOrNull { it.id == data.id }
                        if (entity != null) {
                            entity.setClicked(true)
                            GuideContentManager.getInstance().updateEntity(entity)
                            GuideContentCache.getInstance().updateEntity(entity)
                        }

                        dismissAllowingStateLoss()

                        // Empty fields are reported with placeholders such as "no_type", unlike
                        // the detail path, which reports empty strings.
                        val statsParams: MutableMap<String, String> = LinkedHashMap()
                        statsParams["action"] = "auto_play"
                        statsParams["type"] = if (TextUtils.isEmpty(data.type)) "no_type" else data.type
                        statsParams["drama_id"] = if (TextUtils.isEmpty(data.drama_id)) "no_dId" else data.drama_id
                        statsParams["id"] = if (TextUtils.isEmpty(data.id)) "no_id" else data.id
                        statsParams["source_id"] = if (TextUtils.isEmpty(data.sourceId)) "no_sId" else data.sourceId
                        statsParams["source_name"] = if (TextUtils.isEmpty(data.sourceName)) "no_sName" else data.sourceName
                        Analytics.reportClick(if ("exit" == type) "/main/exit/dialog" else "/main/guide/dialog", "", statsParams)
                    }
                }
            }
        }
    }

    /**
     * Only the idle scroll state is handled; the other callbacks are left empty.
     */
    private val mBannerScrollListener = object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // 0 is the ViewPager2 idle state, meaning the page has finished moving.
            if (state == 0) {
                // Looks up the bound holder of banner.currentItem in ViewPager2's inner
                // RecyclerView; any exception, including a detached activity at the Glide call, is
                // swallowed by runCatching.
                runCatching {
                    ((banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(
                        banner.currentItem) as? GuideViewItemHolder)?.let { holder ->
                        currentPosition = banner.adapter.getRealPosition(banner.currentItem)
                        // This return leaves onPageScrollStateChanged entirely, so an out-of-range
                        // position ends handling without scheduling a retry.
                        if (currentPosition < 0 || currentPosition >= entities.size) return
                        val entity = entities[currentPosition]

                        val statsParams: MutableMap<String, String> = LinkedHashMap()
                        statsParams["type"] = if (TextUtils.isEmpty(entity.itemType)) "no_type" else entity.itemType
                        statsParams["drama_id"] = if (TextUtils.isEmpty(entity.dramaId)) "no_dId" else entity.dramaId
                        statsParams["id"] = if (TextUtils.isEmpty(entity.id)) "no_id" else entity.id
                        statsParams["source_id"] = if (TextUtils.isEmpty(entity.sourceId)) "no_sId" else entity.sourceId
                        statsParams["source_name"] = if (TextUtils.isEmpty(entity.sourceName)) "no_sName" else entity.sourceName
                        Analytics.reportShow(if ("exit" == type) "/main/exit/dialog" else "/main/guide/dialog", null, statsParams)

                        // The exit dialog keeps the fixed text set in onViewCreated; other dialogs
                        // show the current entity's title.
                        if ("exit" != type) {
                            des.text = entity.title
                        }
                        // Loads the cover into the background with a colour placeholder, full disk
                        // caching, the cover transformation and a 300 ms cross-fade.
                        Glide.with(activity!!).load(entity.coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(
                            R.color.f_).transform(CoverTransformation(CoverBitmapTransformation(true, 50, 4))).transition(
                            DrawableTransitionOptions.withCrossFade(300)).into(bgImg)
                        val videoContainer = holder.itemView.findViewById<FrameLayout>(R.id.ayo)

                        // Stops the previous page's playback before starting this one, so only one
                        // page plays at a time.
                        PlayerManager.getInstance().stop()
                        val item = entity.toDramaItem()
                        // Without a drama item or its current video nothing is played, but the
                        // show report and background were already updated.
                        if (item == null) {
                            return
                        }
                        val dramaVideo = item.dramaVideo
                        if (dramaVideo == null) return

                        // The chosen subtitle language drives the conversion; the current video is
                        // the list entry whose id matches dramaVideo, otherwise it is converted on
                        // its own.
                        val subtitles = pickSubtitles(dramaVideo)
                        val lang = if (subtitles == null) "" else subtitles.lang
                        val items = DramaItemConverter.toSZItemList(item, lang)
                        var currentVideo: SZItem? = null
                        for (sz in items) {
                            if (TextUtils.equals(sz.id, dramaVideo.id)) {
                                currentVideo = sz
                                break
                            }
                        }
                        if (currentVideo == null) {
                            currentVideo = DramaItemConverter.toSZItem(dramaVideo, lang)
                        }

                        // Plays into this page's own frame, so the video appears inside the
                        // selected banner item.
                        PlayerManager.getInstance().play(item, videoContainer, items, currentVideo, "", false)
                        return
                    }

                    // The item holder is not bound yet, try again shortly
                    TaskRunner.runDelayed(object : TaskRunner.TaskCallback() {
                        // Re-enters with state 0, so the whole lookup repeats every 50 ms until
                        // the holder is bound or an out-of-range position returns.
                        override fun callback(e: Exception?) {
                            onPageScrollStateChanged(0)
                        }
                    }, 50L)
                }
            }
        }
    }

    /**
     * Maps the banner's current item to its real position and ignores clicks when the list is
     * empty or the index is out of range.
     */
    private fun onGuideButtonClick(view: View) {
        runCatching {
            val position = banner.adapter.getRealPosition(
                banner.currentItem)
            if (entities.isNotEmpty() && 0 <= position && position < entities.size) {
                val entity = entities[position]
                onClick(view.context, entity)
            }
        }
    }

    /**
     * Sets hasClicked first for every action type, so onDestroyView will not report an "exit"
     * action after any click.
     */
    private fun onClick(context: Context, entity: GuideEntity) {
        this.hasClicked = true
        if (TextUtils.equals(entity.actionType, "h5")) {
            if (entity.actionValue != null) {
                activity?.let {
                    // The portal parameter differs between the exit dialog and the guide dialog.
                    Navigator.openWebPage(it, "", PortalParamUtils.processPortalParameter(entity.actionValue, if ("exit" == type) "main_exit_dialog" else "main_guide_dialog"))
                }
            }
            dismiss()
        } else if (TextUtils.equals(entity.actionType, "detail")) {
            runCatching {
                val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                // The lookups run on an IO coroutine, while the stop and dismiss at the end of
                // this block run right after launch, before the coroutine finishes.
                coroutineScope.launch {
                    val dramaItem = entity.toDramaItem() ?: return@launch

                    // A null or empty sourceId becomes 0; otherwise it is parsed as a Long.
                    val dramaId = dramaItem.sourceId?.let { if (TextUtils.isEmpty(dramaItem.sourceId)) 0L else dramaItem.sourceId.toLong() } ?: 0L
                    // Video id priority: history episode (1-based, so index 2 gives videoIds[1]),
                    // then the last id in the history DAO, then the first id, else "".
                    var videoId = ""
                    val history = PlayHistoryRepo.get(AppContext.getContext(), if (dramaItem.drama_id == null) dramaItem.id else dramaItem.drama_id)
                    if (history != null && history.index > 0 && dramaItem.videoIds != null && !dramaItem.videoIds.isEmpty()) {
                        videoId = dramaItem.videoIds[history.index - 1]
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        val id = if (dramaItem.drama_id == null) null else DramaDatabase.DaoHolder.instance.historyDao.getLastVideoId(dramaItem.drama_id)
                        videoId = id ?: ""
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        videoId = if (dramaItem.videoIds == null || dramaItem.videoIds.isEmpty()) "" else dramaItem.videoIds[0]
                    }
                    // The drama id argument falls back to the item id, and the language comes from
                    // the entity rather than the drama item.
                    PlayStats.openPlayer(TextUtils.equals("pangle", dramaItem.sourceName), context, dramaId, dramaItem.title, dramaItem.videoNum, if (dramaItem.description == null) "" else dramaItem.description, if (dramaItem.cover == null) "" else dramaItem.cover, if (entity.lang == null) "" else entity.lang, "/Guide/$type/x", if (dramaItem.drama_id == null) dramaItem.id else dramaItem.drama_id, videoId, false)

                    entity.setClicked(true)
                    GuideContentManager.getInstance().updateEntity(entity)
                    GuideContentCache.getInstance().updateEntity(entity)
                    dismissAllowingStateLoss()

                    // Empty fields are reported here as empty strings, not placeholders.
                    val statsParams: MutableMap<String, String> = LinkedHashMap()
                    statsParams["action"] = "play"
                    statsParams["type"] = if (TextUtils.isEmpty(dramaItem.type)) "" else dramaItem.type
                    statsParams["drama_id"] = if (TextUtils.isEmpty(dramaItem.drama_id)) "" else dramaItem.drama_id
                    statsParams["id"] = if (TextUtils.isEmpty(dramaItem.id)) "" else dramaItem.id
                    statsParams["source_id"] = if (TextUtils.isEmpty(dramaItem.sourceId)) "" else dramaItem.sourceId
                    statsParams["source_name"] = if (TextUtils.isEmpty(dramaItem.sourceName)) "" else dramaItem.sourceName
                    Analytics.reportClick(if ("exit" == type) "/main/exit/dialog" else "/main/guide/dialog", "", statsParams)
                }

                // Stops the banner's inline playback before the dialog closes and the full player
                // opens.
                PlayerManager.getInstance().stop()
                dismiss()
            }
        } else {
            if (entity.actionValue != null) {
                activity?.let {
                    // Any other action type is passed to Navigator together with the dialog's
                    // report path.
                    Navigator.handleAction(it, if ("exit" == type) "/main/exit/dialog" else "/main/guide/dialog", entity.actionValue)
                }
            }
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        des = view.findViewById(R.id.v6)
        val isExit = "exit" == type

        // Only the exit dialog gets fixed text here; other dialogs set it per page in the scroll
        // listener.
        if (isExit) {
            des.text = getString(R.string.a19)
        }

        bgImg = view.findViewById(R.id.h7)
        banner = view.findViewById(R.id.a80)

        view.findViewById<Button>(R.id.ko).setOnClickListener { this.onGuideButtonClick(it) }

        // Width is the screen width, and height is (width minus 80 dp) times 16/9 in integer math;
        // with a 1080 px width and 80 dp = 240 px, the height is 840*16/9 = 1493.
        banner.isAutoLoop(false)
        val params = banner.layoutParams
        params.width = ScreenUtils.getScreenWidth(AppContext.getContext())
        params.height = (params.width - DensityUtils.dp(80f)) * 16 / 9
        banner.setLayoutParams(params)

        banner.addOnPageChangeListener(mBannerScrollListener)
        activity?.let { banner.addBannerLifecycleObserver(it) }
        banner.setAdapter(GuideBannerAdapter(entities, object : GuideBannerAdapter.OnItemClickListener {
            override fun onItemClick(context: Context, entity: GuideEntity) {
                onClick(context, entity)
            }
        }))
        banner.setBannerGalleryMZ(30)

        // Posted until after layout, so the first page, which never fires a scroll state change,
        // is still reported and played.
        banner.viewPager2.getChildAt(0).post { this.mBannerScrollListener.onPageScrollStateChanged(0) }
    }

    /**
     * Registration here is paired with the removal in onDestroyView, so the listeners live only as
     * long as the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        EventBus.getInstance().register("play_media_complete", mMediaEventListener)
        PlayerManager.getInstance().addPlayListener(playListener)
        return inflater.inflate(R.layout.ld, container, false)
    }

    /**
     * Unregisters both listeners and, if nothing was clicked, reports an "exit" action for this
     * dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val attrs: MutableMap<String, String> = LinkedHashMap()
        EventBus.getInstance().unregister("play_media_complete", mMediaEventListener)
        PlayerManager.getInstance().removePlayListener(playListener)
        if (!this.hasClicked) {
            attrs["action"] = "exit"
            Analytics.reportClick(if ("exit" == type) "/main/exit/dialog" else "/main/guide/dialog", "", attrs)
        }
    }

    /**
     * Returns null when there are no subtitles. It prefers the entry whose url matches the
     * selected subtitle of a local online source, then the device language, and otherwise falls
     * back to the first entry.
     */
    private fun pickSubtitles(video: DramaVideo?): DramaSubtitles? {
        if (video?.subtitles == null || video.subtitles.isEmpty()) return null
        val localItem: DownloadIntent? = video.mLocalItem
        if (localItem is OnlineVideoItem) {
            val source = localItem.getSource()
            if (source is OnlineVideoItem.VideoSource) {
                val subtitleUrl = source.getSubtitleUrl()
                for (item in source.getSubtitles() ?: emptyList()) {
                    if (TextUtils.equals(subtitleUrl, item.url)) {
                        return item
                    }
                }
            }
        }
        val lang = Locale.getDefault().language
        var result: DramaSubtitles? = null
        for (item in video.subtitles) {
            if (TextUtils.equals(lang, item.lang)) {
                result = item
                break
            }
        }
        return result ?: video.subtitles[0]
    }
}
