/*
 * Hosts a short-drama player page built around a detail fragment from the short-play SDK: it reads
 * the drama and start position from the launch intent, builds the fragment with custom control
 * views and ad hooks, and replaces it with the next related drama when the last episode finishes.
 * Player callbacks feed shared state (playHistory, playingIndex, playCompleteIndexes, dramaItem)
 * that the lifecycle methods persist and report. Episode locking follows dramaItem's unlock
 * counts, which a rewarded unlock or a subscription event raise. Two view models carry the episode
 * index, like, collect and share requests between the control views and the activity. onCreate
 * must fill the ad index lists and playHistory before showDetailFragment runs.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.drama.viewmodel.PGShortTVViewModel;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.dorvotia.dramavideo.pangle.feedlist.playhistory.PlayHistory;
import com.downloader.dramvideo.R;
import com.smart.base.activity.BaseActivity;
import com.smart.browser.AdEvent;
import com.smart.browser.AdEventListener;
import com.smart.browser.AdLoader;
import com.smart.browser.AdManager;
import com.smart.browser.AdPageType;
import com.smart.browser.AdPlacement;
import com.smart.browser.AdSource;
import com.smart.browser.AdTracker;
import com.smart.browser.Analytics;
import com.smart.browser.AppContext;
import com.smart.browser.AppLogger;
import com.smart.browser.AppSession;
import com.smart.browser.BannerAdConfig;
import com.smart.browser.BannerLoadCallback;
import com.smart.browser.DensityUtils;
import com.smart.browser.DeviceUtils;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.DramaRequest;
import com.smart.browser.EpisodeSelectListener;
import com.smart.browser.EventBus;
import com.smart.browser.JsonSerializer;
import com.smart.browser.ListResult;
import com.smart.browser.MediaEventListener;
import com.smart.browser.NativeAd;
import com.smart.browser.PlayGuide;
import com.smart.browser.PlayGuideState;
import com.smart.browser.PlayHistoryRepo;
import com.smart.browser.PlayStats;
import com.smart.browser.PlayTracker;
import com.smart.browser.PrefsUtils;
import com.smart.browser.RelateData;
import com.smart.browser.RelateRepository;
import com.smart.browser.Router;
import com.smart.browser.ScreenUtils;
import com.smart.browser.SettingsNavigator;
import com.smart.browser.StatsReporter;
import com.smart.browser.TaskRunner;
import com.smart.browser.VipStatus;
import com.smart.componenet.app.AppServiceManager;
import com.alsavex.ad.aggregation.adapter.view.ToponBannerView;
import com.alsavex.ad.aggregation.adapter.view.ToponFeedFullView;
import com.alsavex.ad.aggregation.adapter.view.ToponNativeViewFloat;
import com.ss.ttvideoengine.Resolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PGShortPlayDetailActivity extends BaseActivity implements EpisodeSelectListener, MediaEventListener {

    private static final String TAG = "PGSPlayDetailActivity";
    public PSSDK.VideoPlayInfo videoPlayInfo;
    /**
     * Maps an episode index to the control view last bound to it, so onProgressChange can move
     * that episode's seek bar; a later bind of the same index replaces the entry.
     */
    public final SparseArray<ProgressListener> progressViews = new SparseArray<>();
    /**
     * Run once by onResume and then cleared, so a queued action fires on the next resume only.
     */
    public Runnable pendingResume;
    public String detailPath = "/Pangle/Detail/Drama";

    public ShortPlayFragment shortPlayFragment;
    public String portal;
    public String quitAction;
    public String contentId;

    public ToponBannerView bannerAdView;
    public ShortPlayFragment lastShortPlayFragment;

    /**
     * Milliseconds on screen, summed over each resume-to-pause interval and sent with the exit
     * report in onDestroy.
     */
    public long stayDuration;
    /**
     * Episode to start from, set in onCreate from the intent or saved history and lowered to the
     * unlocked count for users without VIP.
     */
    public int playIndex;
    /**
     * Episode most recently reported as played; onForbid returns playback to it when an unlock is
     * refused.
     */
    public int playingIndex = 0;
    /**
     * Episodes that played to the end, held as decimal strings; an entry is removed when that
     * episode starts again, so onForbid can tell whether to resume mid-episode or restart it.
     */
    public List<String> playCompleteIndexes = new ArrayList<>();
    /**
     * Related drama queued to play after the current one; when the fragment is rebuilt for it, the
     * match on sourceId makes it start at episode 1, second 0.
     */
    public DramaItem historyDramaItem = null;
    /**
     * Related dramas not yet in watch history, filled on a background thread by
     * loadRelatedDramasAsync and drained from player callbacks, hence a concurrent list.
     */
    public List<DramaItem> dramaRelateList = new CopyOnWriteArrayList<>();
    /**
     * Second within playIndex to start from; it comes from the same source as playIndex.
     */
    public int playSeconds;
    /**
     * Time of the last onResume; zero until the first resume, which keeps onPause from adding a
     * bogus interval.
     */
    public long resumeTimeMillis;
    public ShortTVViewModel shortTVViewModel;

    public PGShortTVViewModel pgShortTVViewModel;
    public ShortPlay shortPlay;
    public Resolution currentResolution;
    public Resolution[] supportResolutions;
    public ToponNativeViewFloat floatAdView;
    public DramaItem dramaItem;
    public PlayHistory playHistory;

    /**
     * Episode that the unlock dialog was opened for, kept so a subscription event can jump
     * straight to it; -1 means none is pending.
     */
    public int pendingUnlockIndex = -1;
    /**
     * Turns every index posted to the index LiveData into a jump in the fragment; posts made
     * before the fragment exists are dropped by the null check.
     */
    public final Observer<Integer> playIndexObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer index) {
            if (index != null && shortPlayFragment != null) {
                shortPlayFragment.startPlayIndex(index);
            }
        }
    };
    /**
     * Passes a like toggle, with the event path in the pair's first slot and the drama in the
     * second, to the view model together with the fragment manager it needs.
     */
    public final Observer<ListResult<String, DramaItem>> likeObserver = new Observer<ListResult<String, DramaItem>>() {
        @Override
        public void onChanged(ListResult<String, DramaItem> result) {
            shortTVViewModel.toggleLike(result.getSecond(), result.getFirst(), getSupportFragmentManager());
        }
    };
    /**
     * After the view model records the collect toggle, every control view made so far re-reads its
     * collect and like state so all pages agree.
     */
    public final Observer<ListResult<String, DramaItem>> collectObserver = new Observer<ListResult<String, DramaItem>>() {
        @Override
        public void onChanged(ListResult<String, DramaItem> result) {
            shortTVViewModel.toggleCollect(result.getSecond(), result.getFirst(), getSupportFragmentManager());
            for (PlayerControlView playerControlView : playerControlViews) {
                playerControlView.refreshCollectLikeState();
            }
        }
    };
    /**
     * Opens the system share chooser at once, then looks up like and collect state off the main
     * thread only to tag the share analytics event.
     */
    public final Observer<DramaItem> shareObserver = new Observer<DramaItem>() {
        @Override
        public void onChanged(DramaItem dramaItem) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, ScreenUtils.getShareText("",
                    "detail"));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share"));

            // The database checks run in execute, so the chooser is not held up; with no drama
            // item the task does nothing and no event is sent.
            TaskRunner.exec(new TaskRunner.TaskCallback() {
                public boolean saved = false;
                public boolean liked = false;

                @Override
                public void execute() throws Exception {
                    if (dramaItem == null) {
                        return;
                    }
                    liked = DramaDatabase.DaoHolder.instance.getLikeDao().exists(dramaItem.drama_id);
                    saved = DramaDatabase.DaoHolder.instance.getCollectDao().exists(dramaItem.drama_id);

                    LinkedHashMap<String, String> param = new LinkedHashMap<>();
                    param.put("drama_id", dramaItem.drama_id);
                    param.put("name", dramaItem.title);
                    param.put("categorie", JsonSerializer.toJson(dramaItem.categories));
                    param.put("status", saved ? "save" : "un_save");
                    param.put("like", liked ? "like" : "un_like");
                    Analytics.trackEvent("/PGShortDetail/X/Share", "", param);

                }

                @Override
                public void callback(Exception e) {
                }
            });
        }
    };

    /**
     * Packs the start position and drama into extras under the keys that onCreate reads back; the
     * drama item travels as JSON and is left out when null.
     */
    public static void launch(Context context, String portalType, ShortPlay shortPlay,
                              DramaItem item, String tvId, int index, int seconds) {
        Intent launchIntent = new Intent(context, PGShortPlayDetailActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchIntent.putExtra("short_tv_id", tvId);
        if (item != null) {
            launchIntent.putExtra("short_tv_item_id", AppContext.toJson(item));
        }
        launchIntent.putExtra("short_play", shortPlay);
        launchIntent.putExtra("short_play_index", index);
        launchIntent.putExtra("seconds", seconds);
        launchIntent.putExtra("portal_from", portalType);
        context.startActivity(launchIntent);
    }

    /**
     * Refreshes the ad state only for users whose ads are removed or who have VIP; others are left
     * as they are.
     */
    public final void prepareAdSdk() {
        if (VipStatus.isAdRemoved() || VipStatus.isVip()) {
            VipStatus.refreshAdState();
        }
    }

    /**
     * The catalog is shown through the fragment's child manager, so shortPlayFragment must already
     * exist; the event path is detailPath with Select appended directly, with -1 as the index.
     */
    public final void showEpisodeSelector() {
        PGDramaCatalogFragment.Launcher.show(shortPlayFragment.getChildFragmentManager());
        LinkedHashMap<String, String> params = buildReportParams(shortPlay, -1);
        Analytics.trackEvent(detailPath + "Select", null, params);
    }

    /**
     * Does nothing until onVideoInfoFetched has supplied the resolutions; onItemSelected clears
     * them again for each new page. Request code 1 is the one onActivityResult handles as a
     * resolution result.
     */
    public final void showResolutionChooser() {
        if (supportResolutions == null) {
            return;
        }
        ChooseResolutionDialogActivity.start(this, 1,
                supportResolutions, currentResolution);
    }

    @Override
    public void applyNavigationBarColor() {
        super.applyNavigationBarColor();
        // Window.setNavigationBarColor exists from API 21 onward, so older devices keep the color
        // the base class set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.a));
        }
    }

    /**
     * Builds and attaches a player fragment for one short play and wires every SDK callback to the
     * activity. It runs from onCreate, again when a related drama follows the last episode, and
     * again through delayed retries when the SDK hands back no fragment.
     */
    public final void showDetailFragment(ShortPlay sp) {
        if (sp == null) {
            reportPlayFailed(new PSSDK.ErrorInfo(999998, "ShortPlay is null"));
            return;
        }

        PSSDK.DetailPageConfig.Builder builder = new PSSDK.DetailPageConfig.Builder();
        AppLogger.log(TAG, "show detail fragment : " + "index = " + playIndex + " seconds = " + playSeconds);
        // The three text areas and the built-in progress bar are hidden because PlayerControlView
        // draws its own title, description and seek bar.
        builder.displayTextVisibility(3, false)
                .displayTextVisibility(2, false)
                .displayTextVisibility(1, false)
                .hideLeftTopCloseAndTitle(true, null)
                .displayProgressBar(false)
                .enableAutoPlayNext(true)
                .displayBottomExtraView(DeviceUtils.isBottomExtraViewEnabled());

        int startIndex = playIndex;
        int startSeconds = playSeconds;
        // The next related drama starts from its first episode
        if (historyDramaItem != null && TextUtils.equals("" + sp.id, historyDramaItem.sourceId)) {
            startIndex = 1;
            startSeconds = 0;
        }
        // The close listener consumes the tap and runs the normal back handling, so the activity
        // is closed the same way as with the back key.
        builder.startPlayIndex(startIndex)
                .startPlayAtTimeSeconds(startSeconds)
                .hideLeftTopCloseAndTitle(false, new PSSDK.ShortPlayDetailPageCloseListener() {
                    @Override
                    public boolean onCloseClicked() {
                        onBackPressed();
                        return true;
                    }
                })
                .adCustomProvider(new PSSDK.AdCustomProvider() {
                    @Override
                    public List<Integer> getDetailDrawAdPositions() {
                        // Hands over the list itself, filled by initInterstitialAdList before this
                        // method first runs in onCreate.
                        return nativeAdIndexes;
                    }

                    @Override
                    public PSSDK.DrawAdProvider getDrawAdProvider() {
                        return new PSSDK.DrawAdProvider() {
                            @Override
                            public void onDestroy() {
                                AppLogger.log(TAG, "Feed AD destroy");
                            }

                            @Override
                            public View onObtainAdView(int position, int index) {
                                Log.d(TAG, "Obtain position = " + position + "; index = " + index);
                                // May return null when no feed ad is ready; otherwise returns an
                                // empty container that is filled once the ad loads. Ad events are
                                // ignored here.
                                return createFeedAdView(new AdEventListener() {
                                    @Override
                                    public void onAdEvent(String event, Object data) {
                                    }
                                });
                            }

                            @Override
                            public void onPrepareAd() {
                                Log.d(TAG, "onPrepareAd");
                                AdLoader.preload(PGShortPlayDetailActivity.this, AdSource.FEED);
                            }
                        };
                    }
                })
                .progressBarMarginToBottom(10);

        // The anonymous listener below is the SDK's only channel back into the activity for
        // blocking, paging, progress, errors and unlocks.
        shortPlayFragment = PSSDK.createDetailFragment(sp, builder.build(), new PSSDK.ShortPlayDetailPageListener() {

            // Last progress the SDK reported for the current episode; it is reset to zero whenever
            // a new episode starts.
            public int lastProgressSeconds = 0;

            // Blocks an episode only when a drama item is loaded with a positive unlock count and
            // the target lies past that count or past videoNum. Example: unlock 5 and 20 videos,
            // so episode 6 is blocked and 5 is not; with VIP the count is Integer.MAX_VALUE and
            // only episodes past videoNum are blocked.
            @Override
            public boolean isNeedBlock(ShortPlay shortPlay, int targetIndex) {
                Log.d(TAG, "isNeedBlock() called with: shortPlay = [" + shortPlay + "], index = [" + targetIndex + "]");
                if (dramaItem != null) {
                    AppLogger.log(TAG, "isNeedBlock() " + "dramaItem: dramaItem.unlockEpisodeNum  : "
                            + dramaItem.displayUnlockEpisodeNum);
                }

                if (dramaItem != null && dramaItem.displayUnlockEpisodeNum > 0) {
                    if (targetIndex > dramaItem.displayUnlockEpisodeNum || targetIndex > dramaItem.videoNum) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onEnterImmersiveMode() {
                Log.d(TAG, "onEnterImmersiveMode() called");

            }

            @Override
            public void onExitImmersiveMode() {
                Log.d(TAG, "onExitImmersiveMode() called");
            }

            // Called as the pager settles on a page, which may be an episode or an inserted ad.
            @Override
            public void onItemSelected(int position, ItemType itemType, int dataIndex) {
                Log.d(TAG, "onItemSelected() called with: position = [" + position + "], type = [" + itemType + "], index = [" + dataIndex + "]");
                // Over an ad page the float ad is closed, hidden and paused, and it resumes on the
                // next content page.
                if (itemType == ItemType.AD) {
                    floatAdView.tryClose();
                    floatAdView.setVisibility(View.GONE);
                    floatAdView.setPaused(true);
                } else {
                    floatAdView.setPaused(false);
                }


                // Posting the index reaches playIndexObserver, which asks the fragment to play
                // that episode; resolutions are cleared because each episode's come with its own
                // onVideoInfoFetched.
                pgShortTVViewModel.getIndexLiveData().postValue(dataIndex);
                supportResolutions = null;
                currentResolution = null;
                for (PlayerControlView playerControlView : playerControlViews) {
                    playerControlView.refreshCollectLikeState();
                }

                // An interstitial is tracked when the page is an interstitial slot that is
                // unlocked or not gated; otherwise, when the slot FEED_MIX_POS pages ahead is one,
                // the feed ad is tracked. Example with inter slots [8, 11] and unlock 10: page 8
                // tracks the interstitial, page 5 tracks the feed ad because 5 + 3 = 8.
                if (interAdIndexes.contains(dataIndex) && (dramaItem == null || (dataIndex <= dramaItem.displayUnlockEpisodeNum))) {
                    AdTracker.trackInterstitial(PGShortPlayDetailActivity.this, AdPageType.PG_FEED_INTER, null);
                } else if (interAdIndexes.contains(dataIndex + FEED_MIX_POS)) {
                    AdTracker.trackFeedAd(PGShortPlayDetailActivity.this, "san_feed", AdSource.FEED);
                }
                // The banner is hidden over ad pages so two ads are not on screen together.
                if (itemType == ItemType.AD) {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.GONE);
                    }
                } else {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The SDK calls this to get the overlay views for a page; each call makes a new set
            // and keeps its PlayerControlView in playerControlViews, so that list grows with every
            // call.
            @Override
            public List<View> onObtainPlayerControlViews() {
                List<View> list = new ArrayList<>();
                // Common lift in dp for the right-hand buttons; the share, collect and like views
                // end up 310, 236 and 166 dp above the bottom.
                float extra = 134.0F;

                CustomShareView shareView = new CustomShareView(getApplicationContext());
                list.add(shareView);
                shareView.setImageResource(R.drawable.c);
                FrameLayout.LayoutParams shareViewLp = new FrameLayout.LayoutParams(DensityUtils.dp(32.0F), DensityUtils.dp(32.0F));
                shareViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                shareViewLp.bottomMargin = DensityUtils.dp(176.0F + extra);
                shareViewLp.rightMargin = DensityUtils.dp(16.0F);
                shareView.setLayoutParams(shareViewLp);
                // Starts hidden, as do the like and collect views below, while the loading view,
                // error view and full-screen control view stay visible.
                shareView.setVisibility(View.GONE);
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, sp.desc);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.t)));
                    }
                });

                CustomLikeView likeView = new CustomLikeView(getApplicationContext());
                FrameLayout.LayoutParams likeViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                likeViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                likeViewLp.bottomMargin = DensityUtils.dp(32.0F + extra);
                likeViewLp.rightMargin = DensityUtils.dp(16.0F);
                likeView.setVisibility(View.GONE);
                likeView.setLayoutParams(likeViewLp);
                list.add(likeView);

                CustomCollectView collectView = new CustomCollectView(getApplicationContext());
                FrameLayout.LayoutParams collectViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                collectViewLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                collectViewLp.bottomMargin = DensityUtils.dp(extra + 102.0F);
                collectViewLp.rightMargin = DensityUtils.dp(16.0F);
                collectView.setVisibility(View.GONE);
                collectView.setLayoutParams(collectViewLp);
                list.add(collectView);

                // The SDK picks each overlay by its getControlViewType, so the loading and error
                // views are used through their types, not through their positions in the list.
                LoadingView loadingView = new LoadingView(getApplicationContext());
                FrameLayout.LayoutParams loadingViewLp = new FrameLayout.LayoutParams(DensityUtils.dp(48.0F), DensityUtils.dp(48.0F));
                loadingViewLp.gravity = Gravity.CENTER;
                loadingView.setLayoutParams(loadingViewLp);
                list.add(loadingView);

                // A tap on the error page asks the fragment to start playback again.
                ErrorView errorView = new ErrorView(getApplicationContext());
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shortPlayFragment.startPlay();
                    }
                });
                list.add(errorView);

                PlayerControlView playerControlView = new PlayerControlView(getApplicationContext());
                playerControlView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                list.add(playerControlView);

                // Kept so the collect observer and onItemSelected can refresh every control view
                // made so far.
                playerControlViews.add(playerControlView);
                return list;
            }

            @Override
            public boolean onPlayFailed(PSSDK.ErrorInfo errorInfo) {
                Log.d(TAG, "onPlayFailed() called with: errorInfo = [" + errorInfo + "]");
                reportPlayFailed(errorInfo);
                // Every failure is reported; only code 10011 gets a dialog and is marked handled
                // by returning true, and other codes return false.
                if (errorInfo.code == 10011) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PGShortPlayDetailActivity.this);
                    builder.setMessage("当前地区不支持播放");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            }

            // Moves the seek bar of the control view bound to this episode and tracks the position
            // in playHistory; only the in-memory record changes here, and onShortPlayPlayed and
            // onPause write it to storage.
            @Override
            public void onProgressChange(ShortPlay shortPlay, int index, int progressSeconds, int duration) {
                ProgressListener listener = progressViews.get(index);
                if (listener != null) {
                    listener.updateProgress(progressSeconds, duration);
                }
                playHistory.playId = String.valueOf(shortPlay.id);
                playHistory.index = index;
                playHistory.seconds = progressSeconds;
                lastProgressSeconds = progressSeconds;
            }

            @Override
            public void onShortPlayPlayed(ShortPlay shortPlay, int index) {

                // When the queued related drama reaches its first episode, its match on sourceId
                // opens the settings screen and clears the queue entry; a sourceId that is not a
                // number is caught and logged.
                if (historyDramaItem != null && index == 1) {
                    try {
                        if (shortPlay.id == Integer.parseInt(historyDramaItem.sourceId)) {
                            openSettings();
                            historyDramaItem = null;
                        }

                    } catch (Exception e) {
                        AppLogger.error(TAG, e.getMessage());
                    }

                }
                Log.d(TAG, "onShortPlayPlayed() called with: shortPlay = [" + shortPlay + "], index = [" + index + "]");
                // Playing an episode again removes it from the completed set, so a later unlock
                // refusal resumes it mid-way.
                if (playCompleteIndexes.contains("" + index)) {
                    playCompleteIndexes.remove("" + index);
                }
                playingIndex = index;
                playHistory.playId = String.valueOf(shortPlay.id);
                playHistory.index = index;
                lastProgressSeconds = 0;
                playHistory.seconds = lastProgressSeconds;
                // History is saved at second zero for the new episode; later progress is saved by
                // onPause.
                PlayHistoryRepo.savePlayHistory(PGShortPlayDetailActivity.this, playHistory);
                saveWatchRecord(shortPlay, dramaItem, contentId);
                reportContentPlay(shortPlay, index);
                // Reaching the last episode starts the related-drama lookup, so a follow-on drama
                // can be ready when this episode completes.
                if (index == shortPlay.total) {
                    loadRelatedDramasAsync();
                }
                // The play guide shows once, over the player container, and the shown flag keeps
                // it from showing again.
                if (!PlayGuideState.isPlayGuideShown()) {
                    PlayGuide helper = new PlayGuide(PGShortPlayDetailActivity.this,
                            findViewById(R.id.U), true);
                    helper.show();
                    PlayGuideState.markPlayGuideShown();
                }

            }

            // Keeps the resolutions for showResolutionChooser; the fetch report is sent unless the
            // stored preference has been set to false, and it defaults to true.
            @Override
            public void onVideoInfoFetched(ShortPlay shortPlay, int index, PSSDK.VideoPlayInfo videoPlayInfo) {
                PGShortPlayDetailActivity.this.videoPlayInfo = videoPlayInfo;

                supportResolutions = videoPlayInfo.supportResolutions;
                currentResolution = videoPlayInfo.currentResolution;
                if (PrefsUtils.getBoolean(AppContext.getContext(), "stats_pg_info_fetched", true)) {
                    reportPlayInfoFetched(shortPlay, index);
                }
                Log.d(TAG, "onVideoInfoFetched: currentResolution=" + videoPlayInfo.currentResolution);

            }

            // Records the completion, then, when the last episode ends and a related drama is
            // queued, rebuilds the player for that drama.
            @Override
            public void onVideoPlayCompleted(ShortPlay shortPlay, int index) {
                Log.d(TAG, "onVideoPlayCompleted: index=" + index, new Exception());
                if (!playCompleteIndexes.contains("" + index)) {
                    playCompleteIndexes.add("" + index);
                }

                // Each completion, while related dramas remain, takes the list's head into
                // historyDramaItem, so the queued drama advances one entry per completed episode.
                if (!dramaRelateList.isEmpty()) {
                    historyDramaItem = dramaRelateList.remove(0);
                }
                // For the last episode, the queued drama becomes the current shortPlay and
                // dramaItem and is pushed to the view model before the new fragment is built, so
                // callbacks from the new fragment see the new drama.
                if (index == shortPlay.total) {
                    if (historyDramaItem != null) {
                        ShortPlay nextShortPlay = historyDramaItem.generateShortPlay();
                        if (nextShortPlay != null) {
                            PGShortPlayDetailActivity.this.shortPlay = nextShortPlay;
                            dramaItem = historyDramaItem;
                            pgShortTVViewModel.getDramaLiveData().setValue(historyDramaItem);
                            pgShortTVViewModel.getShortPlayLiveData().setValue(nextShortPlay);
                            showDetailFragment(nextShortPlay);
                        }

                    }


                }

            }

            @Override
            public void onVideoPlayStateChanged(ShortPlay shortPlay, int index, int playbackState) {
                Log.d(TAG, "onVideoPlayStateChanged: playbackState=" + playbackState);
                // Only playback state 2 sends the pause report; other states are logged and
                // nothing more.
                if (playbackState == 2) {
                    reportContentPause(shortPlay, index);
                }
            }

            // Runs when the SDK has blocked an episode; with no drama item loaded no dialog opens
            // and the listener is not called.
            @Override
            public void showAdIfNeed(ShortPlay sp, int index, PSSDK.ShortPlayBlockResultListener listener) {
                Log.d(TAG, "showAdIfNeed() called with: shortPlay = [" + sp + "], index = [" + index + "], listener = [" + listener + "]");
                if (dramaItem != null) {
                    AppLogger.log(TAG, "showAdIfNeed()  dramaItem: dramaItem.unlockEpisodeNum  : "
                            + dramaItem.displayUnlockEpisodeNum);
                }
                if (dramaItem != null) {
                    // Remembered so a subscription finished from the dialog can start this episode
                    // directly in onListenerChange.
                    pendingUnlockIndex = index;
                    AdManager.getInstance().showUnlockDialog(PGShortPlayDetailActivity.this,
                            dramaItem.drama_id, dramaItem.title, dramaItem.cover, dramaItem.unLockCount,
                            new AdManager.UnlockCallback() {
                                @Override
                                public void onForbid() {
                                    // Refused unlock: play returns to the last played episode,
                                    // resuming at its saved second if it had not finished, or from
                                    // the start if it had.
                                    if (!playCompleteIndexes.contains("" + playingIndex)) {
                                        Log.d(TAG, "onForbid continue : "
                                                + "isPlayingIndex=" + playingIndex
                                                + " mPlayCompleteIndexes=" + playCompleteIndexes
                                                + " playHistory.seconds=" + playHistory.seconds);
                                        shortPlayFragment.startPlayIndexAndTimeSeconds(playingIndex, playHistory.seconds);
                                    } else {
                                        Log.d(TAG, "onForbid: "
                                                + "isPlayingIndex=" + playingIndex
                                                + " mPlayCompleteIndexes=" + playCompleteIndexes);
                                        shortPlayFragment.startPlayIndex(playingIndex);
                                    }
                                }

                                @Override
                                public void onReward() {
                                    // A reward raises the unlocked count by unLockCount and shows
                                    // it at once, then saves the drama to history on a background
                                    // thread.
                                    dramaItem.unlockEpisodeNum = dramaItem.unlockEpisodeNum + dramaItem.unLockCount;
                                    dramaItem.displayUnlockEpisodeNum = dramaItem.unlockEpisodeNum;
                                    AppLogger.log(TAG, "showAdIfNeed()  update dramaItem: dramaItem.unlockEpisodeNum  : " + dramaItem.displayUnlockEpisodeNum);

                                    pgShortTVViewModel.getDramaLiveData().setValue(dramaItem);

                                    TaskRunner.executeBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            DramaDatabase.DaoHolder.instance.getHistoryDao().insert(
                                                    DramaHistoryFactory.historyItem(dramaItem, String.valueOf(dramaItem.id)));
                                            AppLogger.log(TAG, "showAdIfNeed()  update dramaItem data: dramaItem.unlockEpisodeNum  : " + dramaItem.displayUnlockEpisodeNum);
                                        }
                                    });

                                    // If the requested episode is still past the new count, play
                                    // the first newly unlocked one. Example: unlock 5, unLockCount
                                    // 3, request 12 gives count 8 and plays 8 - 3 + 1 = 6; a
                                    // request for 7 plays 7.
                                    if (index > dramaItem.displayUnlockEpisodeNum) {
                                        shortPlayFragment.startPlayIndex(dramaItem.displayUnlockEpisodeNum - dramaItem.unLockCount + 1);
                                    } else {
                                        shortPlayFragment.startPlayIndex(index);
                                    }
                                }
                            });
                }
            }

            // Runs on a background thread: recomputes the unlock counts (MAX_VALUE for VIP) and
            // writes a watch-history row, keyed by the drama item when one exists or by contentId
            // otherwise; with neither, nothing is written.
            public final void saveWatchRecord(ShortPlay shortPlay, DramaItem dramaItem, String contentId) {
                TaskRunner.executeBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (dramaItem != null) {
                            dramaItem.unlockEpisodeNum = PlayHistoryRepo.getUnlockEpisodeNum(dramaItem);
                            dramaItem.displayUnlockEpisodeNum = !VipStatus.isVip() ? dramaItem.unlockEpisodeNum : Integer.MAX_VALUE;

                            DramaDatabase.DaoHolder.instance.getHistoryDao().insert(
                                    DramaHistoryFactory.historyItem(dramaItem, String.valueOf(shortPlay.id)));
                            AppServiceManager.markGuideContentWatched(dramaItem.id);
                        } else {
                            // Without a drama item, one is built from the short play so its JSON
                            // and unlock counts can be stored with the row and the current time.
                            if (!TextUtils.isEmpty(contentId)) {
                                DramaItem item = DramaItem.getDramaItemFromShortPlay(contentId, shortPlay);
                                item.unlockEpisodeNum = PlayHistoryRepo.getUnlockEpisodeNum(item);
                                item.displayUnlockEpisodeNum = !VipStatus.isVip() ? item.unlockEpisodeNum : Integer.MAX_VALUE;
                                HistoryItem historyItem = new HistoryItem(contentId, shortPlay.title,
                                        shortPlay.coverImage, "short_tv", String.valueOf(shortPlay.id),
                                        JsonSerializer.toJson(item),
                                        System.currentTimeMillis(),
                                        false);
                                DramaDatabase.DaoHolder.instance.getHistoryDao().insert(historyItem);
                                AppServiceManager.markGuideContentWatched(item.id);
                            }
                        }
                    }
                });
            }
        });
        // The SDK can return no fragment; the build is retried every 100 ms until five retries
        // have failed, and then the failure is reported. retryCount is a field, so retries are
        // counted across every call.
        if (shortPlayFragment == null) {
            if (retryCount < 5) {
                retryCount++;
                TaskRunner.runDelayed(new TaskRunner.TaskCallback() {
                    @Override
                    public void callback(Exception e) {
                        showDetailFragment(sp);
                    }
                }, 100L);
            } else {
                reportPlayFailed(new PSSDK.ErrorInfo(999999, "Failed to create detail fragment after 5 attempts."));
            }

            return;

        }

        // The banner goes into the bottom extra view only when that view was enabled in the page
        // config above.
        if (DeviceUtils.isBottomExtraViewEnabled()) {
            setupBannerAd(shortPlayFragment);
        }
        // The first fragment is added outright; a later one, for a related drama, is added while
        // the previous one is hidden, not removed.
        if (lastShortPlayFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.U, shortPlayFragment).show(shortPlayFragment).commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(lastShortPlayFragment);
            transaction.add(R.id.U, shortPlayFragment);
            transaction.commit();
        }

        // Remembered so the next related drama can hide this fragment.
        lastShortPlayFragment = shortPlayFragment;

    }



    /**
     * Reads shortPlay, so it must run after onCreate has set it.
     */
    public final void reportPageOpen() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("portal", portal);
        params.put("content_id", contentId);
        params.put("short_id", String.valueOf(shortPlay.id));
        params.put("total", String.valueOf(shortPlay.total));
        Analytics.trackPage(detailPath, params);
    }

    /**
     * Same fields as buildReportParams; it is kept separate and sent to the stats reporter when
     * video info is fetched.
     */
    public final void reportPlayInfoFetched(ShortPlay shortPlay, int index) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("portal", portal);
        params.put("content_id", contentId);
        params.put("short_id", String.valueOf(shortPlay.id));
        params.put("total", String.valueOf(shortPlay.total));
        params.put("index", String.valueOf(index));
        StatsReporter.report(AppContext.getContext(), "pangle_play_info_fetched", params);
    }


    /**
     * Sent from onShortPlayPlayed each time an episode starts.
     */
    public final void reportContentPlay(ShortPlay shortPlay, int index) {
        LinkedHashMap<String, String> params = buildReportParams(shortPlay, index);
        StatsReporter.report(AppContext.getContext(), "pangle_content_play", params);
    }

    public final void reportContentPause(ShortPlay shortPlay, int index) {

        LinkedHashMap<String, String> params = buildReportParams(shortPlay, index);
        StatsReporter.report(AppContext.getContext(), "pangle_content_pause", params);
    }

    /**
     * Can run before shortPlay is set, so its fields are added only when it exists; portal and
     * contentId may be null at that point.
     */
    public final void reportPlayFailed(PSSDK.ErrorInfo errorInfo) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("portal", portal);
        params.put("content_id", contentId);
        // The short play may be missing when the page could not be opened
        if (shortPlay != null) {
            params.put("short_id", String.valueOf(shortPlay.id));
            params.put("total", String.valueOf(shortPlay.total));
        }
        params.put("error_code", String.valueOf(errorInfo.code));
        params.put("error_msg", errorInfo.msg);
        StatsReporter.report(AppContext.getContext(), "pangle_play_failed", params);
    }


    /**
     * Adds the summed on-screen time to the common fields; onDestroy passes -1 as the index.
     */
    public final void reportExitContentPlay(ShortPlay shortPlay, int index) {

        LinkedHashMap<String, String> params = buildReportParams(shortPlay, index);
        params.put("stay_duration", String.valueOf(stayDuration));
        StatsReporter.report(AppContext.getContext(), "pangle_exit_content_play", params);
    }

    /**
     * Common report fields; shortPlay must not be null, and an index of -1 marks events that are
     * not tied to one episode.
     */
    public LinkedHashMap<String, String> buildReportParams(ShortPlay shortPlay, int index) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("portal", portal);
        params.put("content_id", contentId);
        params.put("short_id", String.valueOf(shortPlay.id));
        params.put("total", String.valueOf(shortPlay.total));
        params.put("index", String.valueOf(index));
        return params;
    }

    /**
     * Decides where the user lands after leaving, by the quit_action extra given at launch.
     */
    @Override
    public void onQuit() {

        // qa_start_app opens the main tab for short dramas and stores 0 under discover_tab;
        // qa_start_main_page opens the home tab.
        if (TextUtils.equals(quitAction, "qa_start_app")) {
            AppServiceManager.startAppMainTabForce(this, portal, "m_short_tv");
            AppContext.put("discover_tab", 0);
        } else if (TextUtils.equals(quitAction, "qa_start_main_page")) {
            AppServiceManager.startAppMainTabForce(this, portal, "m_home");
        } else {
            // With no quit action, the flash route is started only when the app session has been
            // launched at most once, so there is a screen to return to.
            if (AppSession.getLaunchCount() <= 1) {
                Router.getInstance()
                        .route("/home/activity/flash")
                        .withString("PortalType", portal)
                        .navigate(PGShortPlayDetailActivity.this);
            }
        }
        super.onQuit();
    }

    @Override
    public boolean isTranslucentPage() {
        return false;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public List<PlayerControlView> playerControlViews = new ArrayList<>();
    public ArrayList<Integer> nativeAdIndexes = new ArrayList<>();
    public ArrayList<Integer> interAdIndexes = new ArrayList<>();
    private static final int FEED_MIX_POS = 3;
    public int retryCount = 0;


    /**
     * Feed ad pages get a container at once and fill it later; null is returned when the placement
     * is not ready, and the SDK gets no view for that slot.
     */
    public final View createFeedAdView(AdEventListener eventListener) {

        AdPlacement placement = AdPlacement.FEED_DRAMA_AD;

        if (!AdLoader.isReady(placement)) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ToponFeedFullView ad = new ToponFeedFullView(this);

        // The listener adds the ad only for a native ad event and returns true in every case.
        AdLoader.load(this, new AdLoader.AdLoadListener() {
            @Override
            public boolean onAdLoaded(Context context, AdEvent event) {
                if (event instanceof NativeAd) {
                    ad.setAdActionCallback(eventListener);
                    ad.bindAd((NativeAd) event, AdPlacement.FEED_DRAMA_AD);
                    frameLayout.addView(ad);
                }
                return true;
            }
        }, placement);


        return frameLayout;
    }

    /**
     * Full-screen overlay for one episode page: title, description, seek bar, episode and
     * resolution buttons, and paired share, collect and like controls that stay in step with
     * dramaItem.
     */
    public class PlayerControlView extends FrameLayout implements PSSDK.IControlView, ProgressListener {

        public final TextView titleView;
        public final TextView desTitleView;
        public final TextView descView;
        public final SeekBar seekBar;
        /**
         * Episode this view currently shows; -1 until the SDK binds it, and used as the index in
         * its analytics events.
         */
        public int bindIndex = -1;
        /**
         * Stays -1 until the first progress update; until then a dragged seek bar only stores the
         * position.
         */
        public int duration = -1;

        public View collectTopView;
        public View collectBottomView;
        public View likeTopView;
        public View likeBottomView;
        public int progressSeconds = 0;


        public PlayerControlView(Context context) {
            super(context);
            inflate(context, R.layout.c0, this);
            titleView = findViewById(R.id.S1);
            findViewById(R.id.N0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEpisodeSelector();
                    Analytics.trackEvent(detailPath, "/select", buildReportParams(shortPlay, bindIndex));
                }
            });
            desTitleView = findViewById(R.id.U1);
            descView = findViewById(R.id.T1);
            seekBar = findViewById(R.id.m1);
            // A seek takes effect when the drag ends, not on each progress change.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.w(TAG, "onStopTrackingTouch : " + seekBar.getProgress());
                    // Before the duration is known the chosen position is only kept in
                    // progressSeconds; once it is known the fragment seeks to it.
                    if (duration == -1) {
                        progressSeconds = seekBar.getProgress();
                    } else {
                        shortPlayFragment.setCurrentPlayTimeSeconds(seekBar.getProgress());
                    }
                }
            });
            findViewById(R.id.B0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResolutionChooser();
                }
            });

            // Share, collect and like controls sit inside one container; each has a top and a
            // bottom view that act as one control.
            View view = findViewById(R.id.j1);
            View shareIconView = view.findViewById(R.id.p1);
            View shareTextView = view.findViewById(R.id.q1);
            collectTopView = view.findViewById(R.id.o);
            collectBottomView = view.findViewById(R.id.p);
            likeTopView = view.findViewById(R.id.C0);
            likeBottomView = view.findViewById(R.id.D0);

            shareTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortTVViewModel.getShareDrama().postValue(dramaItem);
                    Analytics.trackEvent(detailPath, "/share", buildReportParams(shortPlay, bindIndex));
                }
            });

            shareIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortTVViewModel.getShareDrama().postValue(dramaItem);
                    Analytics.trackEvent(detailPath, "/share", buildReportParams(shortPlay, bindIndex));
                }
            });

            // Toggles the collected flag on the shared drama item, hands it to collectObserver
            // through the view model, and updates both views at once; nothing happens before the
            // drama item is loaded.
            collectTopView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dramaItem == null) {
                       return;
                    }
                    // The flag is flipped before posting, so the view model gets the new state and
                    // the event name follows it.
                    dramaItem.collected = !dramaItem.collected;
                    ListResult<String, DramaItem> result = new ListResult<>("/PGShortDetail/X/Save", dramaItem);
                    shortTVViewModel.getCollectUpdate().postValue(result);
                    collectTopView.setSelected(dramaItem.collected);
                    collectBottomView.setSelected(dramaItem.collected);
                    String eventType = dramaItem.collected ? "/collect" : "/uncollect";
                    Analytics.trackEvent(detailPath, eventType,
                            buildReportParams(shortPlay, bindIndex));
                }
            });

            collectBottomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dramaItem == null) {
                        return;
                    }
                    dramaItem.collected = !dramaItem.collected;
                    ListResult<String, DramaItem> result = new ListResult<>("/PGShortDetail/X/Save", dramaItem);
                    shortTVViewModel.getCollectUpdate().postValue(result);
                    collectTopView.setSelected(dramaItem.collected);
                    collectBottomView.setSelected(dramaItem.collected);
                    String eventType = dramaItem.collected ? "/collect" : "/uncollect";
                    Analytics.trackEvent(detailPath, eventType,
                            buildReportParams(shortPlay, bindIndex));
                }
            });

            // Like mirrors collect: flip the shared flag, post it for likeObserver, and sync both
            // views.
            likeTopView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dramaItem == null) {
                        return;
                    }
                    dramaItem.liked = !dramaItem.liked;
                    ListResult<String, DramaItem> result = new ListResult<>("/PGShortDetail/X/Like", dramaItem);
                    shortTVViewModel.getLikeUpdate().postValue(result);
                    likeTopView.setSelected(dramaItem.liked);
                    likeBottomView.setSelected(dramaItem.liked);

                    String eventType = dramaItem.liked ? "/like" : "/unlike";
                    Analytics.trackEvent(detailPath,
                            eventType, buildReportParams(shortPlay, bindIndex));

                }
            });

            likeBottomView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dramaItem == null) {
                        return;
                    }
                    dramaItem.liked = !dramaItem.liked;
                    ListResult<String, DramaItem> result = new ListResult<>("/PGShortDetail/X/Like", dramaItem);

                    shortTVViewModel.getLikeUpdate().postValue(result);
                    likeTopView.setSelected(dramaItem.liked);
                    likeBottomView.setSelected(dramaItem.liked);

                    String eventType = dramaItem.liked ? "/like" : "/unlike";
                    Analytics.trackEvent(detailPath,
                            eventType, buildReportParams(shortPlay, bindIndex));

                }
            });


            // Shows the current state as soon as the view is built, before any episode is bound.
            refreshCollectLikeState();
        }



        /**
         * Remembers the duration for the seek bar listener and moves the bar to the position.
         */
        @Override
        public void updateProgress(int progressSeconds, int duration) {
            this.duration = duration;
            // The maximum is set before the progress because SeekBar clamps progress to its
            // maximum. Example: old max 100, duration 120, position 110 keeps 110 instead of
            // clamping to 100.
            if (seekBar.getMax() != duration) {
                seekBar.setMax(duration);
                seekBar.setProgress(progressSeconds);
            } else {
                seekBar.setProgress(progressSeconds);
            }

        }

        /**
         * Called by the SDK when this view is attached to an episode page.
         */
        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {
            Log.d(TAG, "bindItemData : " + shortPlay.title + " index : " + index + " episodes " + shortPlay.episodes);
            bindIndex = index;
            // The title is a formatted string that takes the total episode count, followed by the
            // drama title.
            String titlePrefix = getString(R.string.u, shortPlay.total);
            titleView.setText(titlePrefix + shortPlay.title);
            desTitleView.setText(shortPlay.title);
            descView.setText(shortPlay.desc);

            // Registers this view under its episode so onProgressChange reaches it.
            progressViews.put(index, PlayerControlView.this);

            refreshCollectLikeState();

        }

        /**
         * Shows collect and like state from the loaded drama item; without one it looks the state
         * up by contentId, and without a contentId it leaves the views unchanged.
         */
        public void refreshCollectLikeState() {
            if (dramaItem != null) {
                collectBottomView.setSelected(dramaItem.collected);
                collectTopView.setSelected(dramaItem.collected);
                likeBottomView.setSelected(dramaItem.liked);
                likeTopView.setSelected(dramaItem.liked);
            } else {
                if (TextUtils.isEmpty(contentId)) {
                    return;
                }
                // The repository checks run in execute, and the views change only in callback.
                TaskRunner.exec(new TaskRunner.TaskCallback() {
                    public Boolean saved;
                    public Boolean liked;
                    @Override
                    public void execute() throws Exception {
                        saved = shortTVViewModel.getCollectRepo().exists(contentId);
                        liked = shortTVViewModel.getLikeRepo().exists(contentId);

                    }

                    @Override
                    public void callback(Exception e) {
                        // A lookup that never set a value leaves null, and null shows as not
                        // selected.
                        collectBottomView.setSelected(saved == Boolean.TRUE);
                        collectTopView.setSelected(saved == Boolean.TRUE);
                        likeBottomView.setSelected(liked == Boolean.TRUE);
                        likeTopView.setSelected(liked == Boolean.TRUE);
                    }
                });

            }

        }

        /**
         * CUSTOM tells the SDK this is the main control overlay and not one of its built-in slots.
         */
        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.CUSTOM;
        }
    }

    /**
     * Plain progress spinner used as the SDK's loading overlay; the start and stop hooks do
     * nothing, so the bar keeps its default look.
     */
    public static class LoadingView extends ProgressBar implements PSSDK.IControlLoadingView {

        public LoadingView(Context context) {
            super(context);
        }

        @Override
        public void startAnimating() {

        }

        @Override
        public void stopAnimating() {

        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int i) {

        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.Loading;
        }
    }

    /**
     * Image button that fills the SDK's share slot; its click handler and layout are set in
     * onObtainPlayerControlViews.
     */
    public static class CustomShareView extends AppCompatImageView implements PSSDK.IControlView {

        public CustomShareView(Context context) {
            super(context);
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int i) {

        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.Share;
        }
    }

    /**
     * Fills the SDK's like slot: a fixed label with an icon above it that changes with the status
     * the SDK sets.
     */
    public static class CustomLikeView extends AppCompatTextView implements PSSDK.IControlStatusView {

        public PSSDK.ControlStatus currentStatus = PSSDK.ControlStatus.Normal;
        public final Drawable unselectIcon;
        public final Drawable selectedIcon;

        public CustomLikeView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_HORIZONTAL);
            // Both icons get 32 dp bounds because setCompoundDrawables draws a drawable at its own
            // bounds.
            unselectIcon = getResources().getDrawable(R.drawable.l);
            selectedIcon = getResources().getDrawable(R.drawable.m);
            unselectIcon.setBounds(0, 0, DensityUtils.dp(32.0F), DensityUtils.dp(32.0F));
            selectedIcon.setBounds(0, 0, DensityUtils.dp(32.0F), DensityUtils.dp(32.0F));
            setTextColor(Color.WHITE);
        }

        /**
         * A click moves Normal to Selected and any other status back to Normal; the SDK then
         * applies the result through setCurrentStatus.
         */
        @Override
        public PSSDK.ControlStatus onClicked(ShortPlay shortPlay, int i, PSSDK.ControlStatus controlStatus) {
            return controlStatus == PSSDK.ControlStatus.Normal ? PSSDK.ControlStatus.Selected : PSSDK.ControlStatus.Normal;
        }

        /**
         * Keeps the status for getCurrentStatus and puts the matching icon above the text.
         */
        @Override
        public void setCurrentStatus(ShortPlay shortPlay, int i, PSSDK.ControlStatus controlStatus, PSSDK.StatusExtraInfo statusExtraInfo) {
            currentStatus = controlStatus;
            setCompoundDrawables(null, controlStatus == PSSDK.ControlStatus.Normal ? unselectIcon : selectedIcon, null, null);
            setText(R.string.s);
        }

        @Override
        public PSSDK.ControlStatus getCurrentStatus(ShortPlay shortPlay, int i) {
            return currentStatus;
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int i) {

        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.Like;
        }
    }


    /**
     * Same status toggle as the like view, with its own icons and label, for the SDK's collect
     * slot.
     */
    public static class CustomCollectView extends AppCompatTextView implements PSSDK.IControlStatusView {

        public PSSDK.ControlStatus currentStatus = PSSDK.ControlStatus.Normal;
        public final Drawable unselectIcon;
        public final Drawable selectedIcon;

        public CustomCollectView(Context context) {
            super(context);
            setGravity(Gravity.CENTER_HORIZONTAL);
            unselectIcon = getResources().getDrawable(R.drawable.e);
            selectedIcon = getResources().getDrawable(R.drawable.f);
            unselectIcon.setBounds(0, 0, DensityUtils.dp(32.0F), DensityUtils.dp(32.0F));
            selectedIcon.setBounds(0, 0, DensityUtils.dp(32.0F), DensityUtils.dp(32.0F));
            setTextColor(Color.WHITE);
        }

        @Override
        public PSSDK.ControlStatus onClicked(ShortPlay shortPlay, int i, PSSDK.ControlStatus controlStatus) {
            return controlStatus == PSSDK.ControlStatus.Normal ? PSSDK.ControlStatus.Selected : PSSDK.ControlStatus.Normal;
        }

        @Override
        public void setCurrentStatus(ShortPlay shortPlay, int i, PSSDK.ControlStatus controlStatus, PSSDK.StatusExtraInfo statusExtraInfo) {
            currentStatus = controlStatus;

            setCompoundDrawables(null, controlStatus == PSSDK.ControlStatus.Normal ? unselectIcon : selectedIcon, null, null);
            setText(R.string.r);
        }

        @Override
        public PSSDK.ControlStatus getCurrentStatus(ShortPlay shortPlay, int i) {
            return currentStatus;
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int i) {

        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.Collect;
        }
    }

    /**
     * Black full-size page with a fixed white message, used for the SDK's error slot; the
     * tap-to-retry handler is attached where it is created.
     */
    public static class ErrorView extends AppCompatTextView implements PSSDK.IControlView {

        public ErrorView(Context context) {
            super(context);
            setText("播放失败");
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int i) {

        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            return PSSDK.ControlViewType.ERROR_PAGE;
        }
    }

    /**
     * Lets onProgressChange update a control view through progressViews.
     */
    public interface ProgressListener {
        void updateProgress(int progressSeconds, int max);
    }

    /**
     * The order below matters: view models before any observer, shortPlay and playHistory before
     * the fragment, the ad index lists before showDetailFragment, and setContentView before the
     * fragment and float ad look up their containers.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscription events arrive through onListenerChange until onDestroy unregisters.
        EventBus.getInstance().register("subscribe_success", this);
        prepareAdSdk();
        shortTVViewModel = new ViewModelProvider(this).get(ShortTVViewModel.class);
        pgShortTVViewModel = new ViewModelProvider(this).get(PGShortTVViewModel.class);

        Intent intent = getIntent();
        // Falls back to a second intent reader; with neither source the failure is reported and
        // the page closes before any other state is set.
        Parcelable shortPlayParcelable = intent.getParcelableExtra("short_play");
        if (shortPlayParcelable == null) {
            shortPlayParcelable = PlayStats.Reader.readShortPlay(intent);
            if (shortPlayParcelable == null) {
                reportPlayFailed(new PSSDK.ErrorInfo(999998, "ShortPlay is null"));
                finish();
                return;
            }
        }
        portal = intent.getStringExtra("portal_from");
        quitAction = intent.getStringExtra("quit_action");
        contentId = intent.getStringExtra("short_tv_id");
        String itemStr = intent.getStringExtra("short_tv_item_id");
        // The JSON drama item is present only when the launcher had one.
        if (!TextUtils.isEmpty(itemStr)) {
            dramaItem = (DramaItem) AppContext.fromJson(itemStr);
        }
        // Without a drama item, the first item of a list loaded by contentId becomes it; unlock
        // counts are then computed and, for non-VIP users, the current episode is lowered to the
        // unlocked count and posted to the player.
        if (dramaItem == null) {
            shortTVViewModel.getDramaList().observe(this, new Observer<ListResult<Boolean, List<DramaItem>>>() {
                @Override
                public void onChanged(ListResult<Boolean, List<DramaItem>> result) {
                    AppLogger.log(TAG, "onChanged: " + result.getFirst() + " dramList " + result.getSecond().size());
                    if (!result.getFirst() || result.getSecond() == null || result.getSecond().isEmpty()) {
                        return;
                    }
                    dramaItem = result.getSecond().get(0);
                    dramaItem.unlockEpisodeNum = PlayHistoryRepo.getUnlockEpisodeNum(dramaItem);
                    dramaItem.displayUnlockEpisodeNum = VipStatus.isVip() ? Integer.MAX_VALUE : dramaItem.unlockEpisodeNum;
                    AppLogger.log(TAG, "dramaItem: " + "dramaItem.unlockEpisodeNum  : " + dramaItem.unlockEpisodeNum);
                    pgShortTVViewModel.getDramaLiveData().setValue(dramaItem);

                    // Example: playIndex 9 with 5 unlocked moves playback to 5; an unlock count of
                    // 0 leaves it alone.
                    if (dramaItem != null && !VipStatus.isVip()) {
                        if (playIndex > dramaItem.unlockEpisodeNum && dramaItem.unlockEpisodeNum > 0) {
                            playIndex = dramaItem.unlockEpisodeNum;
                            pgShortTVViewModel.getIndexLiveData().postValue(playIndex);
                        }

                    }
                }
            });
            // The load is made with a null drama item here, because this branch runs only when
            // none was given.
            shortTVViewModel.load(null, new DramaRequest(contentId, dramaItem));
        }

        if (dramaItem != null) {
            AppLogger.log(TAG, "onCreate: " + "dramaItem : " + dramaItem.collected + " " + dramaItem.liked);
            pgShortTVViewModel.getDramaLiveData().setValue(dramaItem);
        }
        // setContentView must run before playHistory and the fragment use the layout's container,
        // and before setupFloatAd finds the float ad.
        shortPlay = (ShortPlay) shortPlayParcelable;
        pgShortTVViewModel.getShortPlayLiveData().postValue(shortPlay);
        setContentView(R.layout.c);
        playHistory = PlayHistoryRepo.get(this, String.valueOf(shortPlay.id));
        // With no saved history, playback starts at episode 1, second 0.
        if (playHistory == null) {
            playHistory = new PlayHistory();
            playHistory.index = 1;
            playHistory.seconds = 0;
        }
        // A positive index from the intent overrides the saved one, and then the intent's second
        // goes with it; otherwise both come from saved history.
        if (intent.hasExtra("short_play_index") && intent.getIntExtra("short_play_index", 0) > 0) {
            playIndex = intent.getIntExtra("short_play_index", intent.getIntExtra("short_play_index", 0));
            playSeconds = intent.getIntExtra("seconds", 0);
        } else {
            playIndex = playHistory.index;
            playSeconds = playHistory.seconds;
        }

        // Same clamp as in the drama list observer, for a drama item given in the intent.
        if (dramaItem != null && !VipStatus.isVip()) {
            if (playIndex > dramaItem.unlockEpisodeNum && dramaItem.unlockEpisodeNum > 0) {
                playIndex = dramaItem.unlockEpisodeNum;
            }
        }

        PlayTracker.record(PlayTracker.Type.PANGLE_PLAY, contentId);
        // Ad slots are placed around playIndex, so they are computed after the clamp and before
        // the fragment asks for them.
        initInterstitialAdList();
        // The observer is attached before the post so the start index reaches the fragment once it
        // exists.
        pgShortTVViewModel.getIndexLiveData().observe(this, playIndexObserver);
        pgShortTVViewModel.getIndexLiveData().postValue(playIndex);

        showDetailFragment(shortPlay);
        setupFloatAd();
        reportPageOpen();
    }

    // Spreads native (draw) and interstitial ad positions over the episodes at a fixed interval
    public final void initInterstitialAdList() {
        // Example for the native-free case: 10 episodes, start 3, interval 3 gives inter slots [6,
        // 9], every third episode away from the start in either direction.
        int totalIndex = shortPlay.total;
        int start = playIndex;
        int adInterval = DeviceUtils.getAdInterval();
        ListResult<Integer, Integer> adCounts = DeviceUtils.getAdCounts();
        // With no interstitial count configured, no ad slots of either kind are made.
        if (adCounts.getSecond() == 0) {
            return;
        }

        // With no native slots, interstitials are spaced around the start episode and the start
        // itself is skipped.
        if (adCounts.getFirst() == 0) {
            for (int i = 1; i <= totalIndex; i++) {
                if (i == start) {
                    continue;
                }
                int diff = Math.abs(i - start);
                if (diff % adInterval == 0) {
                    interAdIndexes.add(i);
                }
            }
            AppLogger.log(TAG, "initList>mInterAdList=" + interAdIndexes);
            return;
        }

        // Steps back by whole intervals until below zero, then forward one, so start equals
        // playIndex modulo the interval for a non-negative playIndex; the interval must be
        // positive.
        while (start >= 0) {
            start = start - adInterval;
        }
        start = start + adInterval;

        // Slots rotate through native then interstitial kinds in the ratio given by the two
        // counts.
        int transferCount = -1;
        int mixCount = adCounts.getFirst() + adCounts.getSecond();
        // Example: start 2, interval 3, 14 episodes, one native and two interstitial: slots fall
        // on 5, 8, 11 and 14, giving native [4, 13] and inter [8, 11].
        for (int i = start + 1; i <= totalIndex; i++) {
            if ((i - start) % adInterval == 0) {
                transferCount++;
                transferCount = transferCount % mixCount;
                if (transferCount < adCounts.getFirst()) {
                    // Native positions are stored one lower than the slot episode.
                    nativeAdIndexes.add(i - 1);
                } else {
                    interAdIndexes.add(i);
                }
            }

        }

        AppLogger.log(TAG, "initList>mInterAdList=" + interAdIndexes);
        AppLogger.log(TAG, "initList>mNativeAdList=" + nativeAdIndexes);

    }

    /**
     * Called as views are created for this activity; LiveData ignores a repeat observe of the same
     * observer with the same owner, so each observer is registered once.
     */
    @Override
    @Nullable
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        shortTVViewModel.getCollectUpdate().observe(this, collectObserver);
        shortTVViewModel.getLikeUpdate().observe(this, likeObserver);
        shortTVViewModel.getShareDrama().observe(this, shareObserver);

        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Playback stops and the observers are removed before the exit report, which uses stayDuration
     * summed by onPause.
     */
    @Override
    public void onDestroy() {
        if (shortPlayFragment != null) {
            shortPlayFragment.stopPlay();
        }
        pgShortTVViewModel.getIndexLiveData().removeObserver(playIndexObserver);
        shortTVViewModel.getCollectUpdate().removeObserver(collectObserver);
        shortTVViewModel.getLikeUpdate().removeObserver(likeObserver);
        shortTVViewModel.getShareDrama().removeObserver(shareObserver);
        // Index -1 marks an exit report that is not tied to one episode. stayDuration is the sum
        // of all resumed intervals. A page that onCreate closed for want of a short play has none.
        if (shortPlay != null) {
            reportExitContentPlay(shortPlay, -1);
        }

        super.onDestroy();
        EventBus.getInstance().unregister("subscribe_success", PGShortPlayDetailActivity.this);
    }

    @Override
    public void onListenerChange(String key, Object data) {
        if (TextUtils.equals("subscribe_success", key) && dramaItem != null) {
            // After a subscription every episode counts as unlocked. Play resumes at the blocked
            // episode; with none pending the current one plays on. Before the drama item loads,
            // its observer reads the new state.
            dramaItem.displayUnlockEpisodeNum = Integer.MAX_VALUE;
            pgShortTVViewModel.getDramaLiveData().setValue(dramaItem);
            if (pendingUnlockIndex > 0) {
                shortPlayFragment.startPlayIndex(pendingUnlockIndex);
            }
            pendingUnlockIndex = -1;
        }
    }

    @Override
    public String getPageName() {
        return "PGShortPlayDetailAct";
    }

    @Override
    public int getThemeColorRes() {
        return R.color.j;
    }

    @Override
    public boolean useDefaultStatusBar() {
        return false;
    }

    /**
     * Episode chosen from the catalog; the fragment jumps there and the choice is reported with
     * that index.
     */
    @Override
    public void onEpisodeSelected(int index) {
        shortPlayFragment.startPlayIndex(index);
        LinkedHashMap<String, String> params = buildReportParams(shortPlay, index);
        Analytics.trackEvent(detailPath + "Select", null, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 returns an episode index, and -1 means none was picked; the select event
        // is sent in either case.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            int index = ChooseIndexDialogActivity.parseResult(data);
            if (index != -1) {
                shortPlayFragment.startPlayIndex(index);
            }
            LinkedHashMap<String, String> params = buildReportParams(shortPlay, index);
            Analytics.trackEvent(detailPath + "Select", null, params);
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Resolution resolution = ChooseResolutionDialogActivity.parseResult(data);
            if (resolution != null) {
                currentResolution = resolution;
                shortPlayFragment.setResolution(resolution);
            }
        }
    }

    /**
     * The banner is inflated without a parent and given to the fragment's bottom area once the
     * load callback fires, whatever isLoaded says.
     */
    public final void setupBannerAd(ShortPlayFragment shortPlayFragment) {
        bannerAdView = LayoutInflater.from(this).inflate(R.layout.e, null).findViewById(R.id.b);
        bannerAdView.loadAd(BannerAdConfig.BannerType.FEED_DETAIL, new BannerLoadCallback() {
            @Override
            public void onLoaded(@Nullable HashMap<String, Object> extra, boolean isLoaded) {
                shortPlayFragment.setBottomExtraViewContent(bannerAdView, ShortPlayFragment.BottomViewType.AD);
            }
        });
    }

    /**
     * Pausing saves the in-memory playHistory, so the latest progress second is stored.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        if (shortPlayFragment != null) {
            shortPlayFragment.pausePlay();
        }
        PlayHistoryRepo.savePlayHistory(this, playHistory);

        // Example: resumed at 10,000 ms and paused at 25,000 ms adds 15,000 ms.
        if (resumeTimeMillis != 0L) {
            stayDuration += (System.currentTimeMillis() - resumeTimeMillis);
        }
    }

    /**
     * Playback restarts on each return to the page, and the resume time starts the next interval.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shortPlayFragment != null) {
            shortPlayFragment.startPlay();
        }
        Log.d(TAG, "onResume: ");

        if (pendingResume != null) {
            pendingResume.run();
            pendingResume = null;
        }
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Links the float ad view from the layout to this activity and loads an ad into it when the ad
     * manager allows one.
     */
    public final void setupFloatAd() {
        floatAdView = findViewById(R.id.a);
        floatAdView.setBindActivity(PGShortPlayDetailActivity.this);
        // Without the bottom extra view, the float ad is pushed 200 dp down from the top.
        if (!DeviceUtils.isBottomExtraViewEnabled()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatAdView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp(200.0F);
            floatAdView.setLayoutParams(layoutParams);
        }

        if (AdManager.getInstance().hasFloatAd()) {
            AdLoader.load(PGShortPlayDetailActivity.this, new AdLoader.AdLoadListener() {
                @Override
                public boolean onAdLoaded(Context context, AdEvent ad) {
                    boolean success = false;
                    if (ad instanceof NativeAd) {
                        success = AdLoader.showNativeAd(PGShortPlayDetailActivity.this, floatAdView, (NativeAd) ad, AdPlacement.FEED_DRAMA_FLOAT_AD);
                        // The float ad is marked shown only when it was displayed; the returned
                        // result tells the loader whether it was.
                        if (success) {
                            AdManager.getInstance().markFloatAdShown();
                        }
                    }

                    return success;
                }
            }, AdPlacement.FEED_DRAMA_FLOAT_AD);
        }

    }

    /**
     * Opens a drama from its item at episode 1, second 0, using the drama id as the content id.
     */
    public static void launchFromDrama(Context context,
                                       String from,
                                       ShortPlay shortPlay,
                                       DramaItem item) {
        launch(context, from, shortPlay, item, item != null ? item.drama_id : null, 1, 0);
    }

    /**
     * Opens by content id without a drama item, so onCreate loads the item itself.
     */
    public static void launchFromTvId(Context context,
                                      String from,
                                      ShortPlay shortPlay,
                                      String tvId, int index) {
        launch(context, from, shortPlay, null, tvId, index, 0);
    }

    /**
     * Fills dramaRelateList in the background with related dramas absent from watch history, in
     * the order loaded; errors are logged and leave the list as it was.
     */
    public final void loadRelatedDramasAsync() {
        TaskRunner.executeBackground(new Runnable() {
            @Override
            public void run() {


                try {

                    // Runs only when the list is empty, so entries already queued are not fetched
                    // again.
                    if (dramaRelateList.isEmpty()) {

                        RelateData relateData = RelateRepository.loadRelate(contentId);
                        AppLogger.log(TAG, "loadDramaRelate  " + relateData.items.size());

                        // Distinct non-empty history ids; a related drama whose drama_id is among
                        // them is skipped.
                        List<HistoryItem> dramaHistoryList = DramaDatabase.DaoHolder.instance.getHistoryDao().getAll();
                        List<String> historyIds = new ArrayList<>();
                        for (HistoryItem historyItem : dramaHistoryList) {
                            if (!TextUtils.isEmpty(historyItem.getId()) && !historyIds.contains(historyItem.getId())) {
                                historyIds.add(historyItem.getId());
                            }
                        }
                        for (int i = 0; i < relateData.items.size(); i++) {
                            DramaItem dramaItem = (DramaItem) relateData.items.get(i);
                            if (!historyIds.contains(dramaItem.drama_id)) {
                                dramaRelateList.add(dramaItem);

                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogger.log(TAG, e.getLocalizedMessage());

                }
            }
        });
    }

    /**
     * Reached from onShortPlayPlayed when the queued related drama starts its first episode.
     */
    public final void openSettings() {
        SettingsNavigator.open(PGShortPlayDetailActivity.this);
    }
}
