/*
 * Full-screen trending video feed page built on the detail feed list fragment: it supplies the
 * trending presenter, controller and adapter, then layers page-specific behaviour over the shared
 * player lifecycle. When DownloadConfig is enabled, a download runs as a chain of steps. A click
 * sets isDownloading and locks paging. The start callback records currentItem and opens a progress
 * dialog, progress callbacks update it, and the finish callback completes or dismisses it. Leaving
 * the page mid-download cancels the download and deletes its record. Playback and activity depend
 * on isTabVisible, which turns true only once StartupManager reports ready. Valid-watch reports
 * are filtered by strategy thresholds and by lastListIndex ordering, and stay time is reported
 * once at the first buffering after the page becomes active.
 */
package com.smart.shortvideo.trending.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.browser.AppContext;
import com.smart.browser.Analytics;
import com.smart.browser.AppLogger;
import com.smart.browser.BasePresenter;
import com.smart.browser.CardClickStats;
import com.smart.browser.DownloadConfig;
import com.smart.browser.DownloadController;
import com.smart.browser.DownloadError;
import com.smart.browser.DownloadHelper;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStarter;
import com.smart.browser.DownloadStatsHelper;
import com.smart.browser.EventBus;
import com.smart.browser.EventData;
import com.smart.browser.FeedItemHolder;
import com.smart.browser.FeedStatsHelper;
import com.smart.browser.FeedViewHolder;
import com.smart.browser.NetworkUtils;
import com.smart.browser.PlayerPresenter;
import com.smart.browser.PositionFormatter;
import com.smart.browser.PveBuilder;
import com.smart.browser.ReferrerHelper;
import com.smart.browser.RefreshEvent;
import com.smart.browser.RefreshState;
import com.smart.browser.ReportStrategy;
import com.smart.browser.ReportStrategyConfig;
import com.smart.browser.StartupListener;
import com.smart.browser.StartupManager;
import com.smart.browser.StayTimeStats;
import com.smart.browser.TaskRunner;
import com.smart.browser.ToastUtils;
import com.smart.browser.TrendingDataLoader;
import com.smart.browser.TrendingFeedController;
import com.smart.browser.TrendingPresenter;
import com.smart.browser.TrendingUiHelper;
import com.smart.browser.VideoDownloader;
import com.smart.browser.VideoViewHolder;
import com.smart.componenet.app.AppServiceManager;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;
import com.smart.online.R;
import com.smart.shortvideo.adapter.FeedDetailPageAdapter;
import com.smart.shortvideo.adapter.base.BaseFeedPagerAdapter;
import com.smart.shortvideo.ui.DetailFeedListFragment;
import com.smart.shortvideo.widget.VideoDownloadProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends DetailFeedListFragment
{
    /**
     * Set only through setDownloadController and used by both deletion paths to delete download
     * records.
     */
    public DownloadController feedLoader = null;
    /**
     * Progress dialog for the download started on this page. It is null when no dialog exists, so
     * progress and finish callbacks check it before use.
     */
    public VideoDownloadProgressDialog downloadDialog;

    /**
     * Records handed to deletion and then removed through DownloadHelper. onDownloadStarted and
     * onDelete each reset it to the single current record.
     */
    public List<DownloadRecord> selectedItems = new ArrayList<>();
    /**
     * Stays false until the StartupManager ready callback fires. Because isPageActive requires it,
     * nothing counts as active before that.
     */
    public boolean isTabVisible = false;
    /**
     * Record whose dialog was last opened. onDownloadStarted compares it by reference to skip a
     * repeated start for the same record.
     */
    public DownloadRecord currentItem;

    /**
     * Wall-clock millis at which the page last became active, set in onResume and
     * onMainTabPageChanged. Stay time is measured from it.
     */
    public long lastResumeTime;

    // 用于记录最后一个上报item的listIndex
    // 用于过滤当前页面内重复上报
    public String lastListIndex = "";

    // 防止重复调用load
    public boolean hasTriggeredLoad = false;

    // 单次页面持续时间的上报
    public boolean hasReported = false;
    /**
     * Counts refreshes but stops at 2. While it is below 2, getPlayTrigger reports "enter" when
     * there is no new holder.
     */
    public int refreshCount = 0;

    /**
     * Portal is stored under "portal_from", while initArguments falls back to a "portal" key.
     * ctags is added only when it is non-empty, so otherwise the key is absent.
     */
    public static TrendingFragment newInstance(String portal, String referrer, String ctags) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("portal_from", portal);
        bundle.putString("referrer", referrer);
        if (!TextUtils.isEmpty(ctags)) {
            bundle.putString("ctags", ctags);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TrendingFeedController createFeedController(String portalFrom, String referrer) {
        return new TrendingFeedController(getContext(), this, getPlayerManager(), portalFrom, referrer);
    }

    @Override
    public BasePresenter onPresenterCreate() {
        // The presenter gets the fragment arguments, this fragment as its view, and a new data
        // loader and UI helper.
        return new TrendingPresenter(getArguments(), this, new TrendingDataLoader(), new TrendingUiHelper(getActivity()));
    }

    @Override
    public BaseFeedPagerAdapter<SZCard> createAdapter() {
        TrendingFeedDetailPageAdapter feedDetailPageAdapter =  new TrendingFeedDetailPageAdapter(portal, getRequestManager(), mContext, LayoutInflater.from(mContext));
        AppLogger.log("TrendingFragment", "createAdapterImpl: " + feedDetailPageAdapter);
        return feedDetailPageAdapter;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Super fills portal and referrer first, and this method then fills the gaps. For the main
        // tab with an empty presenter portal, portal is overwritten with "trending_video" even if
        // the bundle supplied one.
        super.initArguments(bundle);
        if (TextUtils.isEmpty(portal)) {
            portal = bundle.getString("portal");
        }
        if (getPresenter().isMainTab() && TextUtils.isEmpty(getPresenter().getPortal())) {
            portal = getPageName();
        }
        if (TextUtils.isEmpty(referrer)) {
            referrer = ReferrerHelper.resolve("m_trending", "m_home");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registers this fragment so the download start, progress and finish callbacks below reach
        // it.
        DownloadStarter.addListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On ready, the page becomes eligible for activity, and play resumes only if the trending
        // controller holds a play requested earlier.
        StartupManager.getInstance().addListener(new StartupListener() {
            @Override
            public void onReady() {
                isTabVisible = true;
                if (feedController instanceof TrendingFeedController) {
                    TrendingFeedController feedControllerTrending = (TrendingFeedController) feedController;
                    if (feedControllerTrending.hasPendingPlay()) {
                        feedController.resumePlay();
                    }
                }
            }
        });
        // 进入和退出TabList消息
        EventBus.getInstance().register("quit_tab_history", this);
        // onListenerChange turns playback off on the enter event and back on on the quit event.
        EventBus.getInstance().register("enter_tab_history", this);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.trending_fragment;
    }

    @Override
    public int getGestureLayoutId() {
        return R.layout.gesture_view;
    }

    @Override
    public int getGestureContainerId() {
        return R.id.gesture_container;
    }

    @Override
    public int getMusicTextId() {
        return R.id.music_text;
    }

    @Override
    public int getBrightnessIconId() {
        return R.id.brightness_icon;
    }

    @Override
    public void initGestureView(View v) {
        // The gesture overlay shows the brightness icon with a fixed drawable, and the music text
        // is hidden.
        ImageView brightnessIv = v.findViewById(R.id.brightness_icon);
        brightnessIv.setImageResource(R.drawable.ic_brightness);
        TextView musicTv = v.findViewById(R.id.music_text);
        musicTv.setVisibility(View.GONE);
    }

    @Override
    public void setSeekBarHidden(boolean hidden) {
        super.setSeekBarHidden(hidden);
        // The flag is inverted, so the service receives true when the seek bar becomes visible.
        AppServiceManager.onTrendingSeekBarStatusChanged(!hidden, getActivity());
    }

    @Override
    public void onDownloadFinished(DownloadRecord item, boolean success, DownloadError error){
        super.onDownloadFinished(item, success, error);

        // Finishes are ignored for other downloads, for an inactive page, when the feature is off,
        // or when no download was started here. Because isDownloading is cleared first, a second
        // finish for the same download is dropped.
        if (!isCurrentDownload(item) || !isPageActive() || !DownloadConfig.isEnabled() || !isDownloading) {
            return;
        }

        isDownloading = false;
        if (success) {
            finishDownload(item, true);
            ToastUtils.show(R.string.download_success, 0);
        } else {
            finishDownload(item, false);
            ToastUtils.show(R.string.download_failed, 0);
        }
    }

    /**
     * On success the bar is filled with the record's final lengths, switched to its completed
     * state and logged as "/ok". On failure the dialog is only dismissed. If the dialog is already
     * null, nothing happens, including the analytics event.
     */
    private void  finishDownload(DownloadRecord item, boolean success) {
        if (downloadDialog != null) {
            if (success) {
                downloadDialog.updateProgress(item.getTotalLength(), item.getCompletedLength());
                downloadDialog.showCompleted();
            } else {
                downloadDialog.dismissAllowingStateLoss();
            }
            if (success) {
                Analytics.trackEvent(getPagePve()+"/downloading", "/ok");
            }
        }
    }

    @Override
    public void onPageVisibilityChanged(boolean fromUser, boolean isVisibleToUser) {
        super.onPageVisibilityChanged(fromUser, isVisibleToUser);
        // A running download is canceled when the change did not come from the user or the page is
        // not visible to the user. Paging is unlocked, any open dialog is dismissed and logged as
        // "/cancel", a toast is shown and the record is deleted in the background. A record
        // already marked COMPLETED is left alone.
        if (DownloadConfig.isEnabled() && isDownloading && (!fromUser || !isVisibleToUser)) {
            if (currentItem != null && currentItem.getStatus() == DownloadRecord.Status.COMPLETED) {
                return;
            }
            viewPager.setDisableScroll(false);
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismissAllowingStateLoss();
                Analytics.trackEvent(getPagePve()+"/downloading", "/cancel");
            }
            ToastUtils.show(R.string.download_canceled, 0);
            deleteItemInBackground(currentItem);
        }
    }

    @Override
    public void startDownload(SZItem item) {
        if (DownloadConfig.isEnabled()) {
            // The flag is set before delegating, so the start and finish callbacks for this
            // download pass their isDownloading checks.
            isDownloading = true;
        }
        super.startDownload(item);
    }

    @Override
    public void handleDownloadClick(SZContentCard card, SZItem item) {
        if (DownloadConfig.isEnabled()) {
            // Without a network connection only a toast is shown and isDownloading is left
            // unchanged. With a connection, paging stays locked until a start, cancel, resume or
            // hide unlocks it again.
            if (NetworkUtils.isConnected(AppContext.getContext())) {
                viewPager.setDisableScroll(true);
                if (item != null && item.getContentItem() != null) {
                    // Marks the content item so the download tip is not displayed for this
                    // download.
                    item.getContentItem().putExtra("download_tip_not_display", true);
                }
                isDownloading = true;
                // This fragment is passed as the listener that receives the download callbacks.
                VideoDownloader.download(mContext, item, getPvePrefix(), DownloadStatsHelper.buildExtra(feedController, item), getPagePve(), this);
            } else {
                ToastUtils.show(R.string.network_unavailable, 0);
            }
        } else {
            super.handleDownloadClick(card, item);
        }
    }

    /**
     * Menu-triggered downloads do nothing on this page, and the superclass is not called.
     */
    @Override
    public void onDownloadMenuClick(SZContentCard card, SZItem item, String  referrer) {
        // download
    }

    @Override
    public boolean isValidWatch(SZCard card, long pos, long duration) {
        ReportStrategy strategy = ReportStrategyConfig.getStrategy();
        if (strategy == null) {
            return false;
        }
        // 列表位置小于策略位置时不上报
        if (card.getRealListIndex() < strategy.position) {
            return false;
        }
        // 条件1：播放时长
        // 条件2：处于视频的中间播放
        // 两个条件当满足其中一个就认为观看视频ok
        if ((pos < strategy.playDuration * 1000L && pos < duration * strategy.progress / 100L)) {
            return false;
        }
        // 条件3：判断最大的子集层级
        String[] array = card.getListIndex().split("-");
        if (array != null) {
            if (array.length < strategy.maxNestedLevel + 1) {
                // 条件4：判断上报的listIndex是否大于上次listIndex
                return isListIndexAfter(card.getListIndex(), lastListIndex);
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        // Both checks run independently, and any other action string changes nothing.
        if ("enter_tab_history".equals(action)) {
            feedController.setPlayEnabled(false);
        }
        if ("quit_tab_history".equals(action)) {
            feedController.setPlayEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging is unlocked on every resume. The resume time is reset only when the page is
        // active, and play permission follows the same visibility.
        viewPager.setDisableScroll(false);
        boolean visible = isPageActive();
        if (visible) {
            lastResumeTime = System.currentTimeMillis();
            if (currentHolder != null) {
                currentHolder.setActive(isPageActive());
            }
        }

        if (feedController != null) {
            if (visible) {
                feedController.setPlayEnabled(true);
            } else {
                feedController.setPlayEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentHolder != null) {
            currentHolder.setActive(false);
        }
    }

    @Override
    public boolean isPageActive() {
        // Besides the base state and startup readiness, it requires the view to exist and
        // View.isShown, which also needs every ancestor to be visible and attached.
        return super.isPageActive() && isTabVisible && getView() != null && getView().isShown();
    }

    @Override
    public void onMainTabPageChanged(String tabId) {
        super.onMainTabPageChanged(tabId);
        // Returning to this tab restarts the stay-time clock, and the current holder's active
        // state follows the page.
        if (isPageActive()) {
            lastResumeTime = System.currentTimeMillis();
        }
        if (currentHolder != null) {
            currentHolder.setActive(isPageActive());
        }
    }

    @Override
    public void onPlayerEvent(int event) {
        super.onPlayerEvent(event);
        // 单次页面持续时间只上报一次
        if (event == PlayerPresenter.STATE_BUFFERING && !hasReported && feedController != null) {
            // Stay time runs from lastResumeTime to this first buffering. For example, resume at
            // 1000 ms and buffering at 3500 ms reports 2500. Nothing is reported if the clock has
            // not moved past the resume time.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis > lastResumeTime) {
                hasReported = true;
                StayTimeStats.report(currentTimeMillis - lastResumeTime, getPveCur(), getReportPortal(), feedController.getCurrentData());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Preloading visibility follows the fragment's hidden state.
        if (preloader != null) {
            preloader.setVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setDownloadController(DownloadController controller) {
        feedLoader = controller;
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
        // Clearing the last index lets the first valid watch after a refresh pass the ordering
        // check.
        lastListIndex = "";
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
    }

    @Override
    public void bindAdapterData(BaseFeedPagerAdapter<SZCard> adapter, List<SZCard> data, boolean isRefresh, boolean isVisibleToUser) {
        // A refresh replaces the data, so the holder references and the ordering state are
        // dropped. refreshCount is capped at 2.
        if (isRefresh) {
            currentHolder = null;
            previousHolder = null;
            lastListIndex = "";
            if (refreshCount < 2) {
                refreshCount++;
            }
        }
        // On the main tab, the controller is reset and the page name is re-applied to it and to
        // the stats helper before the adapter receives the new data.
        if (getPresenter() != null && isRefresh && getPresenter().isMainTab()) {
            feedController.reset();
            feedController.setPageName(getPageName());
            if (statsHelper != null) {
                statsHelper.setPageName(getPageName());
            }
        }
        adapter.updateData(data, isRefresh);
    }


    @Override
    public void onProgressUpdate(long pos, long duration) {
        // 页面不可见时不处理
        if (!isPageActive()) {
            return;
        }

        // 触发被动load
        if (currentHolder != null && currentHolder.getPosition() == 0 && pos > 0) {
            // Fires only for the first item once playback has started. triggerPreload runs its
            // load at most once because of hasTriggeredLoad.
            triggerPreload();
        }

        // 视频播放的中间位置进行行为的判断
        if (pos >= duration * 0.3) {
            onHalfPlayed();
        }

        // 视频完成了观看
        if (currentHolder != null && currentHolder.getItemData() != null && currentHolder.getItemData() instanceof SZContentCard) {
            // After a report, the card's list index becomes the new floor, so later reports must
            // be at or after it.
            if (isValidWatch(currentHolder.getItemData(), pos, duration)) {
                getPresenter().reportValidPlay(currentHolder.getItemData());
                lastListIndex = currentHolder.getItemData().getListIndex();
            }
        }
    }

    // 判断当前listIndex是否不早于上次上报的listIndex
    private boolean isListIndexAfter(String currentListIndex, String lastListIndex) {
        if (TextUtils.isEmpty(currentListIndex)) {
            return false;
        }
        // 对于空字符串的可以直接进行曝光
        if (TextUtils.isEmpty(lastListIndex)) {
            return true;
        }

        String[] currentElements = currentListIndex.split("-");
        String[] lastElements = lastListIndex.split("-");

        // 比较第一个元素
        int firstCurrent = Integer.parseInt(currentElements[0]);
        int firstLast = Integer.parseInt(lastElements[0]);

        if (firstCurrent == firstLast) {
            // 如果第一个元素相同，比较子集数量
            return currentElements.length >= lastElements.length;
        } else {
            // 如果第一个元素不同，比较第一个元素的大小
            return firstCurrent >= firstLast;
        }
    }

    @Override
    public void onFeedLoaded(boolean isRefresh, List<SZCard> data) {
        if (isRefresh && getAdapter() != null) {
            // showRefreshTip is overridden to do nothing in this class.
            showRefreshTip(false);
        }
    }

    @Override
    public void onDownloadCanceled() {
        // Unlocks paging that handleDownloadClick locked.
        viewPager.setDisableScroll(false);
    }

    @Override
    public void onHolderStopped(FeedItemHolder<SZCard> old, int reason, String extraMessage) {
        super.onHolderStopped(old, reason, extraMessage);
    }


    private void deleteItemInBackground(DownloadRecord item) {
        // A null record is ignored. Otherwise only this record is deleted, but onFinished removes
        // the records in selectedItems once the deletion succeeded.
        if (item == null) {
            return;
        }

        TaskRunner.exec(new TaskRunner.TaskCallback() {
            @Override
            public void execute() {
                List<DownloadRecord> records = new ArrayList<>();
                records.add(item);
                feedLoader.deleteRecords(null, records, true);
            }

            @Override
            public void callback(Exception e) {
                if (e != null) {
                    return;
                }
                DownloadHelper.getInstance().removeRecords(selectedItems);
            }

        });
    }

    /**
     * The id is ignored, and only the field reference is dropped.
     */
    private void clearDownloadDialog(String id) {
        downloadDialog = null;
    }

    @Override
    public void onDownloadStarted(DownloadRecord item) {
        // Paging is unlocked for any start of the current download on an active page, repeated
        // starts included. A repeated record, or a start not initiated here, stops before the
        // dialog logic.
        if (!isCurrentDownload(item) || !isPageActive()) {
            return;
        }
        viewPager.setDisableScroll(false);
        if (currentItem == item || !isDownloading || !DownloadConfig.isEnabled()) {
            return;
        }

        selectedItems.clear();
        selectedItems.add(item);
        currentItem = item;

        if (!isPageActive()) {
            return;
        }

        // show dialog
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // If the old dialog's dismiss listener runs after the new dialog is assigned, its
            // identity check leaves the new dialog in place.
            downloadDialog.dismissAllowingStateLoss();
        }
        VideoDownloadProgressDialog dialog = downloadDialog = new VideoDownloadProgressDialog();
        downloadDialog.setPagePve(getPagePve());
        // Dismissal clears the field while it still holds this dialog, so later progress and finish
        // callbacks skip the dialog.
        downloadDialog.setOnDismissListener(id -> { if (downloadDialog == dialog) clearDownloadDialog(id); });
        // The dialog's delete button routes to onDelete, which deletes currentItem.
        downloadDialog.setOnDeleteListener(() -> onDelete());
        // The thumbnail comes from currentItem's content item, and the dialog is shown with portal
        // as its fragment tag.
        downloadDialog.loadThumbnail(currentItem.getContentItem().getThumbnailUrl(), getRequestManager());
        downloadDialog.show(getActivity().getSupportFragmentManager(), portal);
    }

    @Override
    public void onDelete() {
        // Deletion runs off the main thread. Record removal and the toast happen in onFinished
        // unless the deletion threw. They also happen when feedLoader is null and nothing was
        // deleted.
        selectedItems.clear();
        selectedItems.add(currentItem);
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            public void execute() throws Exception {
                if (feedLoader != null) {
                    feedLoader.deleteRecords(null, selectedItems, true);
                }
            }

            public void callback(Exception e) {
                if (e != null) {
                    return;
                }
                DownloadHelper.getInstance().removeRecords(selectedItems);
                ToastUtils.show(R.string.download_deleted, 0);
            }
        });
    }

    @Override
    public void onDownloadProgress(final DownloadRecord item, long progress, long total) {
        // Progress for other downloads is skipped. The dialog takes total before progress.
        if (!isCurrentDownload(item)) {
            return;
        }
        if (downloadDialog != null) {
            downloadDialog.updateProgress(total, progress);
        }
    }

    @Override
    public void onHolderDetached(VideoViewHolder holder, int position, int realPosition) {
    }

    @Override
    public void onHolderAttached(VideoViewHolder holder, int position, int realPosition) {
        super.onHolderAttached(holder, position, realPosition);
    }

    @Override
    public void onPageReload() {
        super.onPageReload();
    }

    @Override
    public boolean showTitleBar()
    {
        return false;
    }

    @Override
    public void onDownloadPaused(DownloadRecord item) { }

    @Override
    public void onLoadError(boolean fromUser, Throwable e) {
        super.onLoadError(fromUser, e);
    }

    @Override
    public void onHolderChildAction(FeedViewHolder<SZCard> h, int position, Object item, int action) {
        if (item instanceof SZContentCard) {
            final SZContentCard card = (SZContentCard) item;
            SZItem first = card.getMediaFirstItem();
            String pve = getCardPve(card);
            SZCard.CardStyle style = card.getStyle();
            String sid = style == null ? null : style.name();
            // The builder starts from the page pve plus the card's area pve, and sid is the style
            // enum name or null when the card has no style.
            PveBuilder builder = PveBuilder.create(getPagePve()).append(pve);
            // The share action is reported as a share click and handled here without reaching the
            // superclass. Cards with no first media item are ignored.
            if (action == VideoViewHolder.ACTION_SHARE) {
                if (first == null) {
                    return;
                }

                FeedStatsHelper helper = statsHelper;
                if (helper != null) {
                    helper.setShareClicked(true);
                }

                reportShareClick(card, getPvePrefix() + card.getId(), sid);
                // The position is formatted from the first item's list index, the style column (0
                // without a style) and its child index. The action label is the SHARE action
                // string with "_n" appended, and the report includes whether the player is
                // currently playing.
                CardClickStats.reportClick(builder.clone(), sid, card.getId(), PositionFormatter.format(first.getListIndex(), style == null ? 0 : style.getColumn(), first.getChildIndex()), first, CardClickStats.Action.SHARE.toString() + "_n", first.getLoadSource(), getPlayer() != null && getPlayer().isPlaying(), getReportPortal());
                return;
            }else {
                super.onHolderChildAction(h, position, item, action);
            }

        } else {
            super.onHolderChildAction(h, position, item, action);
        }
    }

    public final void reportShareClick(SZContentCard mediaCard, String pveCur, String sid) {
    }

    @Override
    public void onHolderSelected(FeedItemHolder<SZCard> holder) {
        super.onHolderSelected(holder);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super tears the view down. Nulling the field makes later
        // download callbacks skip it.
        if (downloadDialog != null) {
            downloadDialog.dismissAllowingStateLoss();
            downloadDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPagePve() {
        // Constant prefix for every pve built on this page, such as the "/downloading" analytics
        // events.
        return "/Trending";
    }

    @Override
    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // The user-visible hint changes the holder only after startup is ready. Before that, the
        // holder's state is left untouched.
        if (currentHolder != null && isTabVisible) {
            currentHolder.setActive(isVisibleToUser);
        }
    }

    @Override
    public void onLoadResult(boolean fromUser, boolean success, List<SZCard> card) {
        super.onLoadResult(fromUser, success, card);
    }

    @Override
    public String getPlayTrigger(FeedItemHolder<SZCard> old, FeedItemHolder<SZCard> now) {
        // With no new holder, the first two refreshes report "enter" and every other case defers
        // to the superclass.
        if (now == null && refreshCount < 2) {
            return "enter";
        }
        return super.getPlayTrigger(old, now);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showRefreshTip(boolean fromDetailFragment) {

    }

    @Override
    public void triggerPreload() {
        // 触发加载
        if (!hasTriggeredLoad && preloader != null) {
            hasTriggeredLoad = true;
            preloader.preload(getActivity(), viewPager, feedController.getCurrentData(), getPagePve());
        }
    }



    @Override
    public void onListScrollIdle() {
        super.onListScrollIdle();

    }

    @Override
    public boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onHolderRetry(VideoViewHolder holder, boolean retry) {

    }

    @Override
    public String getCurrentItemId() {
        // For a content card whose first media item is not a mini video, that item's id is
        // returned. Mini videos and all other cards use the superclass id.
        SZCard card = getAdapter().getCurrentCard();
        if (card instanceof SZContentCard) {
            SZItem first = ((SZContentCard) card).getMediaFirstItem();
            if (first != null) {
                if (first.isMiniVideo()) {
                    return super.getCurrentItemId();
                }
                return first.getId();
            }
        }
        return super.getCurrentItemId();
    }

    @Override
    public boolean isPlayingItem(SZItem item) {
        if (item == null) {
            return false;
        }
        // Ids are compared with TextUtils.equals, so two null ids count as a match.
        return getPlayer() != null && getPlayer().getPlayItem() != null && TextUtils.equals(getPlayer().getPlayItem().getId(), item.getId());
    }

    @Override
    public void onHolderScrolled(VideoViewHolder holder, boolean isItemPlaying, float visibility, int index, int totalVisible,int totalItems) {
        super.onHolderScrolled(holder, isItemPlaying, visibility, index, totalVisible, totalItems);
    }

    @Override
    public void onRefreshStateChanged(@NonNull RefreshEvent event, @NonNull RefreshState previous, @NonNull RefreshState current) {
        super.onRefreshStateChanged(event, previous, current);
    }

    @Override
    public int getPlayerLayoutId() {
        return R.layout.player_layout;
    }

    @Override
    public String getPageName() {
        return "trending_video";
    }

    @Override
    public FeedDetailPageAdapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public List<SZCard> loadData(String action) throws Exception {
        return super.loadData(action);
    }

    @Override
    public String getCardPve(SZCard card) {
        // A null card maps to "/Fall", and any other card maps to "/" plus its PVE area.
        if (card == null) {
            return "/Fall";
        }
        return "/" + card.getPVEArea();
    }

    @Override
    public boolean isEventTarget(int eventType, EventData data) {
        return super.isEventTarget(eventType, data);
    }

    @Override
    public String getScrollPve(boolean isLandscape) {
        // Landscape scrolls append "/LandScroll", and portrait scrolls append the null-card pve
        // "/Fall" to the page pve.
        PveBuilder builder = PveBuilder.create(getPagePve());
        if (isLandscape) {
            builder.append("/LandScroll");
        } else {
            builder.append(getCardPve(null));
        }
        return builder.build();
    }
}
