/*
 * Runs a vertical pager of full-screen video pages that share one player frame. onCreate builds
 * the presenter, arguments, stats helper and preloader; onCreateView wires the pager, adapter,
 * holder callback and scroll listener; onViewCreated builds the player frame and starts the first
 * refresh. Loads run through TaskRunner and land in the adapter; scrolling selects the pager's
 * current item, stops the old page, asks the controller to play the new one, and loads more near
 * the end. Resume, pause, hide, user hint, window attach and main tab changes all reach the
 * controller's setPlayEnabled. Download events become start, progress, pause and finish hooks.
 */
package com.smart.shortvideo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.base.fragment.BaseFragment;
import com.smart.browser.Analytics;
import com.smart.browser.AppLogger;
import com.smart.browser.BasePresenter;
import com.smart.browser.DownloadController;
import com.smart.browser.DownloadError;
import com.smart.browser.DownloadEvents;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStarter;
import com.smart.browser.DownloadStore;
import com.smart.browser.EventData;
import com.smart.browser.FeedItemHolder;
import com.smart.browser.FeedStatsHelper;
import com.smart.browser.FeedViewHolder;
import com.smart.browser.MediaEventListener;
import com.smart.browser.PlayerManager;
import com.smart.browser.RefreshEvent;
import com.smart.browser.RefreshState;
import com.smart.browser.TaskRunner;
import com.smart.browser.VideoDownloader;
import com.smart.browser.VideoViewHolder;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;
import com.smart.online.R;
import com.smart.shortvideo.adapter.FeedDetailPageAdapter;
import com.smart.shortvideo.adapter.base.BaseFeedPagerAdapter;
import com.smart.shortvideo.widget.FeedPager;

import java.util.List;

/**
 * A vertical feed of full-screen videos, one player for the page on screen. The presenter supplies
 * the pages of cards, the feed controller plays the page on screen, and the page follows the
 * downloads it starts.
 */
public abstract class DetailFeedListFragment extends BaseFragment
        implements MediaEventListener, DownloadEvents.Listener, FeedDetailPageAdapter.HolderCallback {
    /**
     * Action strings handed to the presenter; only ACTION_REFRESH is treated apart, as it clears
     * the list and ignores reachedEnd.
     */
    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_LOAD_MORE = "load_more";

    public String portal;
    public String referrer;
    public DetailFeedController feedController;
    public FeedPager viewPager;
    public boolean isDownloading;
    /**
     * The page shown now, as chosen by selectPosition; null before the first selection, after a
     * refresh and after the view is destroyed.
     */
    public FeedItemHolder<SZCard> currentHolder;
    /**
     * The page left at the last change; cleared on refresh and when the view is destroyed.
     */
    public FeedItemHolder<SZCard> previousHolder;
    public FeedStatsHelper statsHelper;
    public FeedPreloader preloader;

    private BasePresenter presenter;
    private BaseFeedPagerAdapter<SZCard> adapter;
    private View errorView;
    private ViewGroup playerFrame;
    /**
     * Lets only one load run at a time; a refresh asked for during a load-more is dropped, not
     * queued.
     */
    private boolean loading;
    /**
     * Set when a load returns an empty list, which stops further load-more; the next successful
     * refresh sets it again from its own result.
     */
    private boolean reachedEnd;
    /**
     * Id of the download last reported as started, so later progress of the same item does not
     * call onDownloadStarted again.
     */
    private String startedDownloadId;
    /**
     * Reset on every page selection, so half_played fires at most once per page.
     */
    private boolean halfPlayedReported;

    public abstract DetailFeedController createFeedController(String portalFrom, String referrer);

    public abstract BasePresenter onPresenterCreate();

    public abstract BaseFeedPagerAdapter<SZCard> createAdapter();

    public abstract String getPagePve();

    public abstract String getPageName();

    public abstract int getPlayerLayoutId();

    public abstract String getCardPve(SZCard card);

    public abstract String getScrollPve(boolean isLandscape);

    public abstract boolean supportLoadMore();

    public abstract boolean showTitleBar();

    public abstract boolean isPlayingItem(SZItem item);

    // ---- setup ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onPresenterCreate();
        // Missing arguments read as an empty bundle, so portal and referrer become null rather
        // than failing.
        initArguments(getArguments() == null ? new Bundle() : getArguments());
        statsHelper = new FeedStatsHelper(getPageName());
        preloader = new FeedPreloader();
        // The base setDownloadController does nothing with the store; subclasses may use it.
        setDownloadController(DownloadStore.getInstance());
    }

    public void initArguments(Bundle bundle) {
        portal = bundle.getString("portal_from");
        referrer = bundle.getString("referrer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment inflates the layout; the pager, title bar and error ids must exist in
        // it, since their results are used without null checks.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewPager = view.findViewById(R.id.feed_pager);
        view.findViewById(R.id.feed_title_bar).setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        errorView = view.findViewById(R.id.feed_error);
        errorView.setOnClickListener(v -> onPageReload());
        ViewGroup gestureContainer = view.findViewById(getGestureContainerId());
        // The gesture view is added only when a subclass gives a container that exists in the
        // layout and a layout id other than 0.
        if (gestureContainer != null && getGestureLayoutId() != 0) {
            View gestureView = inflater.inflate(getGestureLayoutId(), gestureContainer, false);
            gestureContainer.addView(gestureView);
            initGestureView(gestureView);
        }
        // Made after initArguments has read portal and referrer, and before the attach listener
        // below, which calls it.
        feedController = createFeedController(portal, referrer);
        // A page resumed before its window showed starts playing once it is on screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // False while the fragment is paused or hidden, which pauses any play; true
                // resumes a pending play.
                feedController.setPlayEnabled(isPageActive());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adapter = createAdapter();
        // Set before setAdapter, because the trending adapter copies the callback into holders as
        // it creates them; other adapter types get no callback and getAdapter returns null for
        // them.
        if (adapter instanceof FeedDetailPageAdapter) {
            ((FeedDetailPageAdapter) adapter).setHolderCallback(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // A page's visible share is its pixels inside 0 to the pager height over that
                // height: a page from -300 to 1700 in a 2000 px pager shows 1700, so 0.85. Skipped
                // while the pager has no height, so there is no division by zero.
                int count = rv.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = rv.getChildAt(i);
                    RecyclerView.ViewHolder h = rv.getChildViewHolder(child);
                    if (h instanceof VideoViewHolder && rv.getHeight() > 0) {
                        int shown = Math.min(child.getBottom(), rv.getHeight()) - Math.max(child.getTop(), 0);
                        onHolderScrolled((VideoViewHolder) h, h == currentHolder, Math.max(0, shown) / (float) rv.getHeight(), i, count, adapter.getItemCount());
                    }
                }
                // Runs on every scroll step; selectPosition returns early while the current item's
                // holder is unchanged, so only a real page change stops and starts playback.
                selectPosition(viewPager.getCurrentItem());
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                // Only the idle state is passed on; dragging and settling are ignored.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    onListScrollIdle();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The frame must exist before the first load selects a page, because starting a play moves
        // it into that page.
        initPlayer();
        showLoading();
        load(ACTION_REFRESH, false);
    }

    /** Builds the frame the app's player renders into; it moves to the page that plays. */
    public void initPlayer() {
        // Inflated without a parent, so it gets its MATCH_PARENT size only when attachPlayerFrame
        // adds it.
        playerFrame = (ViewGroup) LayoutInflater.from(mContext).inflate(getPlayerLayoutId(), null, false);
    }

    /** Moves the player frame into the holder's player container. */
    ViewGroup attachPlayerFrame(VideoViewHolder holder) {
        // There is one frame, so adding it to a new page first takes it out of the old one; a
        // frame already in this container is left in place.
        if (playerFrame.getParent() != holder.playerContainer) {
            if (playerFrame.getParent() != null) {
                ((ViewGroup) playerFrame.getParent()).removeView(playerFrame);
            }
            holder.playerContainer.addView(playerFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return playerFrame;
    }

    public int getGestureLayoutId() {
        return 0;
    }

    public int getGestureContainerId() {
        return 0;
    }

    public int getMusicTextId() {
        return 0;
    }

    public int getBrightnessIconId() {
        return 0;
    }

    public void initGestureView(View v) {
    }

    public void setSeekBarHidden(boolean hidden) {
        // Only video pages have a seek bar; INVISIBLE keeps its space in the layout.
        if (currentHolder instanceof VideoViewHolder) {
            ((VideoViewHolder) currentHolder).seekBar.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // ---- loading ----

    public BasePresenter getPresenter() {
        return presenter;
    }

    public FeedDetailPageAdapter getAdapter() {
        // Null for other adapter types, which the feed controller treats as an empty feed.
        return adapter instanceof FeedDetailPageAdapter ? (FeedDetailPageAdapter) adapter : null;
    }

    public List<SZCard> loadData(String action) throws Exception {
        // Called from the task's execute step in load; whatever it returns is bound in the
        // callback.
        return presenter.loadData(action);
    }

    private void load(final String action, final boolean fromUser) {
        // A second load while one runs is ignored, and load-more is ignored after an empty page;
        // refresh passes whenever nothing is loading. Reaching the last two pages twice during one
        // load sends a single load-more.
        if (loading || (!ACTION_REFRESH.equals(action) && reachedEnd)) {
            return;
        }
        loading = true;
        final boolean refresh = ACTION_REFRESH.equals(action);
        if (refresh) {
            // Refresh state goes from None to Refreshing here and from Refreshing to Finished in
            // the callback, also when the load fails.
            onRefreshStateChanged(new RefreshEvent(fromUser), RefreshState.None, RefreshState.Refreshing);
        }
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            List<SZCard> result;

            @Override
            public void execute() throws Exception {
                result = loadData(action);
            }

            @Override
            public void callback(Exception error) {
                // Cleared before the view check, so a result arriving after the view is gone still
                // frees the next load.
                loading = false;
                // No view means onDestroyView has run; the result is dropped rather than bound to
                // a pager that is gone.
                if (getView() == null) {
                    return;
                }
                if (refresh) {
                    onRefreshStateChanged(new RefreshEvent(fromUser), RefreshState.Refreshing, RefreshState.Finished);
                }
                if (error != null) {
                    onLoadError(fromUser, error);
                    return;
                }
                // On success loadData must return a list, not null; an empty list marks the end of
                // the feed.
                reachedEnd = result.isEmpty();
                errorView.setVisibility(View.GONE);
                // The base bindAdapterData ignores the visibility flag; subclasses may use it.
                bindAdapterData(adapter, result, refresh, isPageActive());
                onLoadResult(fromUser, true, result);
                onFeedLoaded(refresh, result);
                if (refresh) {
                    // After a refresh the pager jumps to the top, and selection is posted so it
                    // runs after layout, when the first page's holder can be found.
                    viewPager.scrollToPosition(0);
                    viewPager.post(() -> selectPosition(0));
                }
            }
        });
    }

    public void bindAdapterData(BaseFeedPagerAdapter<SZCard> adapter, List<SZCard> data, boolean isRefresh, boolean isVisibleToUser) {
        if (isRefresh) {
            // Holders of the old data are forgotten, so selectPosition treats the first new page
            // as a fresh selection with the trigger "enter".
            currentHolder = null;
            previousHolder = null;
        }
        adapter.updateData(data, isRefresh);
    }

    public void onLoadResult(boolean fromUser, boolean success, List<SZCard> card) {
    }

    public void onFeedLoaded(boolean isRefresh, List<SZCard> data) {
        showRefreshTip(false);
    }

    public void onLoadError(boolean fromUser, Throwable e) {
        AppLogger.log("DetailFeedList", "load failed: " + e);
        // The error view shows only when nothing is listed; a failed load-more leaves the loaded
        // pages on screen.
        if (adapter.getItemCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void onPageReload() {
        onPullRefresh();
    }

    public void onPullRefresh() {
        load(ACTION_REFRESH, true);
    }

    public void onRefreshStateChanged(@NonNull RefreshEvent event, @NonNull RefreshState previous, @NonNull RefreshState current) {
    }

    public void showLoading() {
    }

    public void showRefreshTip(boolean fromDetailFragment) {
    }

    // ---- pages ----

    @SuppressWarnings("unchecked")
    private void selectPosition(int position) {
        // NO_POSITION means the pager has no current item; the lookup can also give null while the
        // page is not laid out.
        RecyclerView.ViewHolder h = position == RecyclerView.NO_POSITION ? null : viewPager.findViewHolderForAdapterPosition(position);
        // Returns on a missing or non-feed holder and on the holder already current, which keeps
        // the per-scroll call cheap.
        if (!(h instanceof FeedItemHolder) || h == currentHolder) {
            return;
        }
        FeedItemHolder<SZCard> holder = (FeedItemHolder<SZCard>) h;
        // Computed before previousHolder is replaced, so it still sees whether any page was shown
        // before.
        String trigger = getPlayTrigger(currentHolder, holder);
        previousHolder = currentHolder;
        if (previousHolder != null) {
            previousHolder.setActive(false);
            // Reason 0 and the trigger go to onHolderStopped; the base version uses neither.
            onHolderStopped(previousHolder, 0, trigger);
            Analytics.trackEvent(getScrollPve(false), "slide");
        }
        currentHolder = holder;
        adapter.setCurrentPosition(position);
        onHolderSelected(holder);
        // Load-more starts on one of the last two pages: with 10 cards, positions 8 and 9 trigger
        // it.
        if (supportLoadMore() && position >= adapter.getItemCount() - 2) {
            load(ACTION_LOAD_MORE, false);
        }
    }

    public void onHolderSelected(FeedItemHolder<SZCard> holder) {
        halfPlayedReported = false;
        SZItem item = SZContentCard.firstItemOf(holder.getItemData());
        // A page whose item isPlayingItem already reports as playing is not started again.
        if (holder instanceof VideoViewHolder && !isPlayingItem(item)) {
            feedController.play((VideoViewHolder) holder);
        }
    }

    public void onHolderStopped(FeedItemHolder<SZCard> old, int reason, String extraMessage) {
        if (old.getItemData() != null) {
            // The leave report path is the page pve followed by the card pve of the card that was
            // left.
            statsHelper.reportItemLeft(old.getItemData(), getPagePve() + getCardPve(old.getItemData()));
        }
    }

    /** "enter" for the first page shown, "slide" for a page reached by paging. */
    public String getPlayTrigger(FeedItemHolder<SZCard> old, FeedItemHolder<SZCard> now) {
        return old == null ? "enter" : "slide";
    }

    @Override
    public void onHolderAttached(VideoViewHolder holder, int position, int realPosition) {
        // A page coming back into the window is active only if it is the current page and the
        // fragment is resumed and not hidden.
        holder.setActive(holder == currentHolder && isPageActive());
    }

    @Override
    public void onHolderDetached(VideoViewHolder holder, int position, int realPosition) {
    }

    public void onHolderScrolled(VideoViewHolder holder, boolean isItemPlaying, float visibility, int index, int totalVisible, int totalItems) {
    }

    public void onListScrollIdle() {
    }

    public void onHolderRetry(VideoViewHolder holder, boolean retry) {
    }

    @Override
    public void onHolderChildAction(FeedViewHolder<SZCard> h, int position, Object item, int action) {
        // Only the download action on a content card is handled, and the card's first media item
        // is what gets downloaded.
        if (action == VideoViewHolder.ACTION_DOWNLOAD && item instanceof SZContentCard) {
            SZContentCard card = (SZContentCard) item;
            handleDownloadClick(card, card.getMediaFirstItem());
        }
    }

    // ---- playing ----

    public PlayerManager getPlayerManager() {
        return PlayerManager.getInstance();
    }

    /**
     * Returns the same shared instance as getPlayerManager.
     */
    public PlayerManager getPlayer() {
        return PlayerManager.getInstance();
    }

    public void onPlayerEvent(int event) {
    }

    /** Position and duration in ms, while the page's item plays. */
    public void onProgressUpdate(long pos, long duration) {
        // isValidWatch is false in the base, so reportValidPlay is sent only by subclasses that
        // override it, and then on every progress tick that passes the test.
        if (currentHolder != null && isValidWatch(currentHolder.getItemData(), pos, duration)) {
            presenter.reportValidPlay(currentHolder.getItemData());
        }
    }

    public boolean isValidWatch(SZCard card, long pos, long duration) {
        return false;
    }

    /** Reported once per page when the item has played 30%. */
    public void onHalfPlayed() {
        // halfPlayedReported is reset in onHolderSelected, so leaving a page and coming back
        // allows a second report.
        if (!halfPlayedReported && currentHolder != null && currentHolder.getItemData() != null) {
            halfPlayedReported = true;
            Analytics.trackEvent(getPveCur(), "half_played");
        }
    }

    public void triggerPreload() {
        // Uses the adapter's list through the controller and the page pve, and preloads from the
        // pager's current state.
        preloader.preload(getActivity(), viewPager, feedController.getCurrentData(), getPagePve());
    }

    // ---- page state ----

    /** Resumed and not hidden; a page of a pager is resumed only while it is the current page. */
    public boolean isPageActive() {
        return isResumed() && !isHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fromUser is true for resume and pause and false for hide; onPageVisibilityChanged does
        // not use it.
        onPageVisibilityChanged(true, true);
    }

    @Override
    public void onPause() {
        // Pausing turns playing off at once; resuming turns nothing back on here.
        onPageVisibilityChanged(true, false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onPageVisibilityChanged(false, !hidden);
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        if (feedController != null) {
            // Both the hint and isPageActive must hold; a true hint on a paused or hidden fragment
            // still turns playing off.
            feedController.setPlayEnabled(isVisibleToUser && isPageActive());
        }
    }

    /** Playing stops when the page is left; the page resumes it itself when it comes back. */
    public void onPageVisibilityChanged(boolean fromUser, boolean isVisibleToUser) {
        // Only the hidden case acts on the controller; turning playing back on is left to the
        // attach listener, the user hint and the main-tab notice, which all check isPageActive.
        if (!isVisibleToUser && feedController != null) {
            feedController.setPlayEnabled(false);
        }
        if (preloader != null) {
            preloader.setVisible(isVisibleToUser);
        }
    }

    /** The main screen switched tabs. */
    public void onMainTabPageChanged(String tabId) {
        if (feedController != null) {
            // Checked again on each tab switch: a hidden or paused feed pauses, and an active one
            // resumes its pending play.
            feedController.setPlayEnabled(isPageActive());
        }
    }

    /** Tells the feed pages in f, f itself or the fragments it holds, that their host now shows f. */
    public static void notifyMainTabPageChanged(Fragment f, String tabId) {
        // Recurses through the child fragments of added fragments, so a feed nested inside another
        // fragment of a tab is reached; fragments that are not added are skipped.
        if (f instanceof DetailFeedListFragment) {
            ((DetailFeedListFragment) f).onMainTabPageChanged(tabId);
        } else if (f != null && f.isAdded()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                notifyMainTabPageChanged(child, tabId);
            }
        }
    }

    @Override
    public void onListenerChange(String action, Object obj) {
    }

    public boolean isEventTarget(int eventType, EventData data) {
        // Matches events to the page on screen by item id; with no current page the id is null,
        // and only an event whose id is also null matches.
        return data != null && TextUtils.equals(data.itemId, getCurrentItemId());
    }

    @Override
    public void onDestroyView() {
        // release also stops the current play and takes the listener off the shared player, so the
        // player stops calling into this page after its view is gone.
        DownloadStarter.removeListener(this);
        if (feedController != null) {
            feedController.release();
        }
        currentHolder = null;
        previousHolder = null;
        super.onDestroyView();
    }

    // ---- names for stats ----

    public String getCurrentItemId() {
        // Null when no page is current or its card is null.
        return currentHolder == null || currentHolder.getItemData() == null ? null : currentHolder.getItemData().getId();
    }

    public String getPvePrefix() {
        return getPagePve() + "/";
    }

    public String getPveCur() {
        // getCardPve receives null before any page is selected.
        return getPagePve() + getCardPve(currentHolder == null ? null : currentHolder.getItemData());
    }

    public String getReportPortal() {
        return portal;
    }

    // ---- downloads ----

    public void setDownloadController(DownloadController controller) {
    }

    public void handleDownloadClick(SZContentCard card, SZItem item) {
        startDownload(item);
    }

    public void startDownload(SZItem item) {
        // The prefix is the page pve plus a slash, so a page pve of "feed" gives "feed/"; the
        // plain page pve is passed as well.
        VideoDownloader.download(mContext, item, getPvePrefix(), null, getPagePve(), this);
    }

    public void onDownloadMenuClick(SZContentCard card, SZItem item, String referrer) {
    }

    /** The record is the download of the video on screen. */
    public boolean isCurrentDownload(DownloadRecord record) {
        SZCard card = currentHolder == null ? null : currentHolder.getItemData();
        SZItem item = SZContentCard.firstItemOf(card);
        // Matched by the content item's id, not by object, so a record made from another copy of
        // the same item still counts.
        return item != null && record != null && record.getContentItem() != null
                && TextUtils.equals(item.getContentItem().getId(), record.getContentItem().getId());
    }

    @Override
    public void onDownloadChanged(DownloadRecord record) {
        String id = record.getContentItem().getId();
        // A pause reports only the pause and leaves startedDownloadId as it is, so when the same
        // id continues it is not counted as a new start.
        if (record.getStatus() == DownloadRecord.Status.PAUSED) {
            onDownloadPaused(record);
            return;
        }
        // The first change for a new id fires onDownloadStarted once: changes for A, A, then B
        // give a start for A and a start for B.
        if (!TextUtils.equals(id, startedDownloadId)) {
            startedDownloadId = id;
            onDownloadStarted(record);
        }
        onDownloadProgress(record, record.getCompletedLength(), record.getTotalLength());
    }

    @Override
    public void onDownloadCompleted(DownloadRecord record, boolean isNew, DownloadError error) {
        // A download that finishes with no earlier change event still gets one start call before
        // its finish.
        if (!TextUtils.equals(record.getContentItem().getId(), startedDownloadId)) {
            onDownloadStarted(record);
        }
        // Cleared so a later download of the same item counts as a new start.
        startedDownloadId = null;
        onDownloadFinished(record, error == null, error);
    }

    public void onDownloadStarted(DownloadRecord item) {
    }

    public void onDownloadProgress(DownloadRecord item, long progress, long total) {
    }

    public void onDownloadPaused(DownloadRecord item) {
    }

    public void onDownloadFinished(DownloadRecord item, boolean success, DownloadError error) {
        // The null check lets a failure be logged even when no error object is given.
        AppLogger.log("DetailFeedList", "download " + item.getContentItem().getId() + (success ? " done" : " failed: " + (error == null ? null : error.getMessage())));
    }

    public void onDownloadCanceled() {
    }

    public void onDelete() {
    }
}
