/*
 * Backs a short-drama playback screen by loading drama lists and publishing them, along with
 * playback and UI state, through LiveData the screen observes. Fetching goes through loadData,
 * where an AtomicBoolean gate lets one fetch run at a time and page, lastId and hasMore carry the
 * paging cursor between calls. A fetch either pages a feed or expands one request into one item
 * per episode, and every item is marked collected or liked from the local DAOs. The toggle methods
 * flip those marks on the IO dispatcher and also write a history row; updateUnlock publishes the
 * current drama with its unlocked episode count.
 */
package com.dorvotia.dramavideo.drama.viewmodel

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvotia.dramavideo.bean.DramaItem
import com.dorvotia.dramavideo.db.DramaDatabase
import com.smart.browser.Analytics
import com.smart.browser.DramaHistoryFactory
import com.smart.browser.DramaRepository
import com.smart.browser.DramaRequest
import com.smart.browser.DramaSource
import com.smart.browser.DramaSourceInfo
import com.smart.browser.JsonSerializer
import com.smart.browser.ListResult
import com.smart.browser.LoadState
import com.smart.browser.DownloadStore
import com.smart.browser.PlayHistoryRepo
import com.smart.browser.VipStatus
import com.smart.entity.item.DramaSubtitles
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ShortTVViewModel : ViewModel() {

    /**
     * Counts pages already delivered; while it is 0 the next list is flagged as the first page so
     * observers replace rather than append.
     */
    private var page = 0
    var index = 0
    var source: DramaSource? = null
    private var dramaSource: DramaSourceInfo? = null
    var request: DramaRequest? = null

    // ---- LiveData ----
    val isSeeking = MutableLiveData<Boolean>()
    val sourceName = MutableLiveData<String>()
    /**
     * Starts at 100 before any observer writes to it.
     */
    val unlockLimit = MutableLiveData<Int>(100)
    val currentDrama = MutableLiveData<DramaItem>()
    val shareDrama = MutableLiveData<DramaItem>()
    val downloadDrama = MutableLiveData<DramaItem>()
    val subtitleDrama = MutableLiveData<DramaItem>()
    val collectUpdate = MutableLiveData<ListResult<String, DramaItem>>()
    val likeUpdate = MutableLiveData<ListResult<String, DramaItem>>()
    val progress = MutableLiveData<Int>()
    val togglePlay = MutableLiveData<Boolean>()
    val dramaList = MutableLiveData<ListResult<Boolean, List<DramaItem>>>()
    /**
     * Starts as Null so observers can tell that no load has been attempted yet.
     */
    val loadState = MutableLiveData<LoadState>(LoadState.Null)

    val subtitles = MutableLiveData<DramaSubtitles>()

    // ---- pagination ----
    private var lastId: String = ""
    /**
     * Cleared when a feed page comes back empty or a request load finishes, after which loadData
     * launches nothing until a reset.
     */
    private var hasMore: Boolean = true
    //loading flag
    private val loadingFlag = AtomicBoolean(false)

    private val repository = DramaRepository()

    /**
     * Keeps the previous page, lastId and hasMore, so a new source continues the old cursor; use
     * reload to start over.
     */
    fun load(source: DramaSourceInfo?= null, request: DramaRequest?= null) {
        this.dramaSource =source
        this.request = request
        loadData()
    }

    /**
     * Returns true only when a coroutine was launched; false if a load is already running, no more
     * data is expected, or neither a source nor a request is set.
     */
    fun loadData(reset: Boolean = false): Boolean {
        if (!loadingFlag.compareAndSet(false, true)) return false

        if (reset) {
            page = 0
            lastId = ""
            hasMore = true
        }

        // When both are set, the source branch wins and the request is ignored.
        if (hasMore && (dramaSource != null || request != null)) {
            viewModelScope.launch {
                loadState.value = LoadState.Loading
                val sourceInfo = dramaSource
                val req = request
                if (sourceInfo != null) {
                    // The source only chooses this branch; paging uses lastId and page.
                    repository.firstPage(lastId, page, "browser_drama_immersive")
                        .catch {
                            loadState.value = LoadState.Failed
                            loadingFlag.set(false)
                        }
                        .map { resp ->
                            resp.second.forEach {
                                // Marks are read per item inside the flow, so a list reflects the
                                // collect and like tables at the time it arrives.
                                it.collected = collectRepo.isCollected(it.drama_id)
                                it.liked = likeRepo.isLiked(it.drama_id)
                            }
                            resp
                        }
                        .collect {
                            loadingFlag.set(false)
                            // The source name is set first: the feed chooser reads it when the list arrives.
                            sourceName.value = it.first
                            // Example: the first response of 10 items gives ListResult(true,
                            // items), stores the tenth item's id as lastId, bumps page to 1 and
                            // reports Success; a later empty response reports NoMore and sets
                            // hasMore to false.
                            dramaList.value = ListResult(page == 0, it.second)
                            hasMore = if (it.second.isNotEmpty()) {
                                lastId = it.second.last().id
                                page++
                                true
                            } else {
                                false
                            }
                            loadState.value = if (hasMore)LoadState.Success else LoadState.NoMore
                        }
                } else if (req != null) {
                    // An item that already has a downloaded copy is shown at once as a one-item
                    // first page, before the network result arrives.
                    val item = req.item()
                    if (item?.dramaVideo?.mLocalItem != null){
                        dramaList.value = ListResult(page == 0, listOf(item))
                    }
                    repository.nextPage(req.params())
                        .flowOn(Dispatchers.IO)
                        .map { drama ->
                            drama.collected = collectRepo.isCollected(drama.drama_id)
                            drama.liked = likeRepo.isLiked(drama.drama_id)
                            // Splits one drama into one clone per episode, each holding a single
                            // video, and attaches a downloaded copy where DownloadStore knows that
                            // video id.
                            drama.dramVideoList.map {
                                val copy = drama.clone()
                                DownloadStore.getInstance().findByVideoId(it.video_id)?.contentItem?.apply {
                                    it.mLocalItem = this
                                }
                                copy.dramVideoList = listOf(it)
                                copy
                            }
                        }
                        .flowOn(Dispatchers.Main)
                        .catch {
                            it.printStackTrace()
                            loadState.value = LoadState.Failed
                            loadingFlag.set(false)
                        }
                        .collect {
                            loadingFlag.set(false)
                            // A request is loaded in one pass, so success always ends paging.
                            loadState.value = LoadState.NoMore
                            hasMore = false
                            dramaList.value = ListResult(page == 0, it)
                        }
                }
            }
            return true
        }
        // nothing was launched, so release the flag again
        loadingFlag.set(false)
        return false
    }

    /**
     * Resets the cursor before loading; it still returns early and does nothing if a load is in
     * flight.
     */
    fun reload(){
        loadData(true)
    }

    // ---- Collect ----
    val collectRepo = DramaDatabase.DaoHolder.instance.collectDao
    /**
     * Read once when the view model is created.
     */
    val collectIds = collectRepo.allIds()

    /**
     * Checks the stored state and inverts it, so two quick calls can interleave; each path logs an
     * event with status save or un_save.
     */
    fun toggleCollect(dramaItem: DramaItem, pve: String, childFragmentManager: FragmentManager) {

        viewModelScope.launch(Dispatchers.IO) {
            if (collectRepo.isCollected(dramaItem.drama_id)) {
                collectRepo.delete(dramaItem.drama_id)
                Analytics.trackEvent(pve, "", mapOf(
                    "drama_id" to dramaItem.drama_id, "name" to dramaItem.title,
                    "categorie" to JsonSerializer.toJson(dramaItem.categories), "status" to "un_save"
                ))
            } else {
                collectRepo.insert(DramaHistoryFactory.collectItem(dramaItem))
                Analytics.trackEvent(pve, "", mapOf(
                    "drama_id" to dramaItem.drama_id, "name" to dramaItem.title,
                    "categorie" to JsonSerializer.toJson(dramaItem.categories), "status" to "save"
                ))
            }
            // Runs on both paths, so un-collecting also writes a history row.
            DramaDatabase.DaoHolder.instance.historyDao.insert(
                DramaHistoryFactory.historyItem(dramaItem, dramaItem.sourceId))
        }
    }

    // ---- Like ----
    val likeRepo = DramaDatabase.DaoHolder.instance.likeDao
    /**
     * Read once when the view model is created, like collectIds.
     */
    val likeIds = likeRepo.allIds()

    /**
     * Same flow as toggleCollect against the like table, with the same event status strings.
     */
    fun toggleLike(dramaItem: DramaItem, pve: String, childFragmentManager: FragmentManager) {
        viewModelScope.launch(Dispatchers.IO) {
            if (likeRepo.isLiked(dramaItem.drama_id)) {
                likeRepo.delete(dramaItem.drama_id)
                Analytics.trackEvent(pve, "", mapOf(
                    "drama_id" to dramaItem.drama_id, "name" to dramaItem.title,
                    "categorie" to JsonSerializer.toJson(dramaItem.categories), "status" to "un_save"))
            } else {
                likeRepo.insert(DramaHistoryFactory.likeItem(dramaItem))
                Analytics.trackEvent(pve, "", mapOf(
                    "drama_id" to dramaItem.drama_id, "name" to dramaItem.title,
                    "categorie" to JsonSerializer.toJson(dramaItem.categories), "status" to "save"))
            }
            DramaDatabase.DaoHolder.instance.historyDao.insert(
                DramaHistoryFactory.historyItem(dramaItem, dramaItem.sourceId))
        }
    }

    // ---- detail & unlock ----
    val retryPlay = MutableLiveData<Boolean>()
    val detailDrama = MutableLiveData<DramaItem>()
    val showTip = MutableLiveData<Boolean>()
    val rewardAdShowing = MutableLiveData<Boolean>()
    val playItem = MutableLiveData<DramaItem>()
    val catalogEvent = MutableLiveData<DramaItem>()
    val playIndex = MutableLiveData<Int>()

    fun selectDrama(item: DramaItem) {
        playItem.value = item
    }

    fun updateUnlock(item: DramaItem?) {
        // Example: with 5 unlocked episodes a non-VIP user sees 5, while a VIP sees Int.MAX_VALUE
        // so every episode counts as unlocked; a null item skips both writes and publishes null.
        val n = PlayHistoryRepo.getUnlockEpisodeNum(item)
        item?.unlockEpisodeNum = n
        item?.displayUnlockEpisodeNum = if (VipStatus.isVip()) Int.MAX_VALUE else n

        currentDrama.value = item
    }
}
