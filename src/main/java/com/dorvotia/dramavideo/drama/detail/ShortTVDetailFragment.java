/*
 * Shows the episodes of one drama in a vertical player pager and gates locked episodes behind a
 * reward ad. onCreate reads the portal, catalog flag, cached drama item and target video id from
 * the arguments. onViewCreated starts the view model load, installs the lock interceptor, and
 * observes four LiveData streams (drama list, catalog event, play item, play index) through the
 * static dispatch helpers. onResume and onPause add up visible time, which onDestroyView sends in
 * an exit event built from the same drama and video id.
 */
package com.dorvotia.dramavideo.drama.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.drama.dialog.DramaCatalogFragment;
import com.dorvotia.dramavideo.drama.ui.BaseSTFragment;
import com.smart.browser.AdManager;
import com.smart.browser.Analytics;
import com.smart.browser.AppContext;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.DramaRequest;
import com.smart.browser.DramaSource;
import com.smart.browser.JsonSerializer;
import com.smart.browser.ListResult;
import com.smart.browser.OverlayUtils;
import com.smart.browser.PlayTracker;
import com.smart.browser.PlayGuide;
import com.smart.browser.PlayGuideState;
import com.smart.browser.DramaReporter;
import com.smart.browser.StatsReporter;
import com.smart.browser.StringUtils;
import com.smart.browser.TaskRunner;
import com.smart.browser.VipStatus;

import java.util.LinkedHashMap;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import java.util.Objects;

public final class ShortTVDetailFragment extends BaseSTFragment {
    /**
     * Never null after onCreate, because a missing argument becomes "". It is returned by
     * getPortal and sent in every analytics map here.
     */
    public String portalFrom = "";
    /**
     * One-shot flag: the first non-empty list fires a catalog event and then clears it.
     */
    public boolean showCatalog;
    /**
     * Target episode to open. The list handler sets it to null after a successful jump, so later
     * list emissions do not move the pager again.
     */
    public String videoId;
    /**
     * Looked up in AppContext by the key in the arguments. It stays null when that key is missing
     * or blank, and then no exit event is sent.
     */
    public DramaItem drama;
    /**
     * Wall-clock milliseconds set in onResume, used as the start of the current visible span.
     */
    public long resumeTime;
    /**
     * Sum of resume-to-pause spans in milliseconds, e.g. resumed at 1000, paused at 4000, resumed
     * at 10000, paused at 12000 gives 5000.
     */
    public long stayDuration;

    public final void dismissOverlay() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            OverlayUtils.dismiss(activity);
        }
    }

    /**
     * Sends the exit parameters plus the accumulated stay time. Spans still open at this point are
     * not included.
     */
    public final void reportExitPlay(DramaItem drama, String videoId) {
        LinkedHashMap<String, String> params = buildExitParams(drama, videoId);
        params.put("stay_duration", String.valueOf(stayDuration));
        StatsReporter.report(AppContext.getContext(), "exit_content_play", params);
    }

    /**
     * Switches the view model to the next drama by building a request from its drama_id, reloads
     * it, then closes any overlay and drops the pending item. A null item is ignored.
     */
    @Override
    public void onNextItem(DramaItem item) {
        if (item != null) {
            getViewModel().setRequest(new DramaRequest(item.drama_id, item));
            getViewModel().reload();
            dismissOverlay();
            clearPendingItem();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        portalFrom = args != null ? args.getString("portal_from") : null;
        if (portalFrom == null) {
            portalFrom = "";
        }
        showCatalog = args != null && args.getBoolean("show_catalog_key", false);
        String itemKey = args != null ? args.getString("short_tv_item_id") : null;
        // A blank key skips the lookup, so drama keeps its previous value.
        if (!(itemKey == null || StringUtils.isBlank(itemKey))) {
            drama = (DramaItem) AppContext.get(itemKey);
        }
        // A null video id makes the list handler open the first episode.
        videoId = args != null ? args.getString("video_id") : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DramaItem item = drama;
        if (item == null) {
            return;
        }
        reportExitPlay(item, videoId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the span since the last onResume to the running total.
        stayDuration += System.currentTimeMillis() - resumeTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Defaults to "" and is captured as finalId for the analytics maps in the handlers below.
        String id = args != null ? args.getString("short_tv_id") : null;
        if (id == null) {
            id = "";
        }
        getBinding().refreshLayout
                .setEnableRefresh(false);
        // Starts loading with the drama id and the cached item, which may be null.
        getViewModel().load(null, new DramaRequest(id, drama));
        getViewModel().setSource(new DramaSource() {
            // 超出已解锁集数时拦截，并展示激励广告解锁
            @Override
            public boolean intercept(DramaItem item) {
                // Adapter index minus the ad offset gives the zero-based episode position, so
                // position + 1 is the episode number.
                int position = getAdapter().getItems().indexOf(item) - getAdOffset();
                int unlockNum = item.displayUnlockEpisodeNum;
                // A non-positive unlock count lets every episode play without interception.
                if (unlockNum <= 0) {
                    return false;
                } else if (position + 1 <= unlockNum
                        && position + 1 <= item.videoNum) {
                    return false;
                } else {
                    // Marks the ad as showing and stores the pending index and locked item before
                    // the ad opens.
                    getViewModel().getRewardAdShowing().setValue(Boolean.TRUE);
                    setPendingIndex(position + 1);
                    setLockedItem(item);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ShortTVDetailFragment fragment = ShortTVDetailFragment.this;
                        AdManager.getInstance().showRewardAd(activity, item.id, item.title, item.cover, item.unLockCount, new AdManager.RewardCallback() {
                            @Override
                            public void onReward() {
                                // If the tapped episode lies beyond what this reward unlocks,
                                // plays the adapter item at the old unlock count instead. With
                                // unlock 5, unLockCount 3 and episode 10, 10 > 8, so adapter index
                                // 5 plays.
                                if (position + 1 > item.displayUnlockEpisodeNum + item.unLockCount) {
                                    fragment.getViewModel().getPlayItem().setValue(fragment.getAdapter().getItems().get(item.displayUnlockEpisodeNum));
                                } else {
                                    fragment.getViewModel().getPlayItem().setValue(item);
                                }
                                // Raises the stored unlock count by unLockCount and copies it to
                                // the displayed count, e.g. 5 + 3 = 8, which becomes the view
                                // model limit.
                                item.displayUnlockEpisodeNum = item.unlockEpisodeNum += item.unLockCount;
                                fragment.getViewModel().setIndex(item.displayUnlockEpisodeNum);
                                // Saves a history row for the item on a background thread so the
                                // database write stays off the main thread.
                                TaskRunner.executeBackground(() -> DramaDatabase.DaoHolder.instance.getHistoryDao()
                                        .insert(DramaHistoryFactory.historyItem(item, item.id.toString())));

                            }
                            @Override
                            public void onDismiss() {
                                // Clears the showing flag whenever the ad closes, whether or not a
                                // reward was granted.
                                fragment.getViewModel().getRewardAdShowing().setValue(Boolean.FALSE);
                            }
                        });
                    }
                    // The click is reported with the blocked position; returning true stops normal
                    // playback of this item.
                    DramaReporter.reportClick(item, "/ShortDetail/AllSeries/Item", String.valueOf(position), "");
                    return true;
                }
            }
        });

        // Reads the play item's value before any observer is attached and records a self-play only
        // for a non-empty drama_id.
        DramaItem it = getViewModel().getPlayItem().getValue();
        String drama_id = it != null ? it.drama_id : null;
        if (drama_id != null) {
            if (!(drama_id.length() == 0)) {
                PlayTracker.record(PlayTracker.Type.SELF_PLAY, drama_id);
            }
        }
        final String finalId = id;
        Function1 resultHandler = new Function1<ListResult<Boolean, List<DramaItem>>, Unit>() {
            @Override
            public Unit invoke(ListResult<Boolean, List<DramaItem>> listResult) {
                int index = -1;
                // An empty list changes nothing here, so the error layout keeps its current
                // visibility.
                if (!listResult.getSecond().isEmpty()) {
                    getBinding().errorLayout.setVisibility(View.GONE);
                    if (ShortTVDetailFragment.this.showCatalog) {
                        ShortTVDetailFragment.this.getViewModel().getCatalogEvent().setValue(listResult.getSecond().get(0));
                        ShortTVDetailFragment.this.showCatalog = false;
                    }
                    // isLoadingMore acts as a one-time guard. Only the first list runs episode
                    // selection, passing the item count and the matching position, or -1 when none
                    // matches.
                    if (!ShortTVDetailFragment.this.isLoadingMore()) {
                        ShortTVDetailFragment.this.setLoadingMore(true);
                        int selected = -1;
                        int position = 0;
                        for (DramaItem item : listResult.getSecond()) {
                            if (Objects.equals(item.getDramaVideo().video_id, ShortTVDetailFragment.this.videoId)) {
                                selected = position;
                                break;
                            }
                            position++;
                        }
                        ShortTVDetailFragment.this.selectEpisode(listResult.getSecond().size(), selected);
                        ShortTVDetailFragment.this.getAdapter().setPendingIds(ShortTVDetailFragment.this.getNativeAdIndexes());
                    }
                    // VIP users get an unlimited index; others are limited to the first item's
                    // unlockEpisodeNum.
                    if (VipStatus.isVip()) {
                        ShortTVDetailFragment.this.getViewModel().setIndex(Integer.MAX_VALUE);
                    } else {
                        ShortTVDetailFragment.this.getViewModel().setIndex(listResult.getSecond().get(0).unlockEpisodeNum);
                    }
                    ShortTVDetailFragment.this.getAdapter().replaceItems(listResult.getSecond(), listResult.getFirst().booleanValue());

                    // index is 0 when videoId is null or blank, or when no item matches it;
                    // otherwise it is the matching position.
                    if (!(ShortTVDetailFragment.this.videoId != null)) {
                        index = 0;
                    } else if (!StringUtils.isBlank(ShortTVDetailFragment.this.videoId)) {
                        int position = 0;
                        for (DramaItem item : listResult.getSecond()) {
                            if (Objects.equals(item.getDramaVideo().video_id, ShortTVDetailFragment.this.videoId)) {
                                index = position;
                                break;
                            }
                            position++;
                        }
                        if (index >= 0) {
                            // 非会员最多只能跳到已解锁的最后一集
                            if (index >= ShortTVDetailFragment.this.getViewModel().getIndex() && !VipStatus.isVip() && ShortTVDetailFragment.this.getViewModel().getIndex() > 0) {
                                index = ShortTVDetailFragment.this.getViewModel().getIndex() - 1;
                            }
                            getBinding().playerList.setCurrentItem(index, false);
                            ShortTVDetailFragment.this.videoId = null;
                        } else {
                            index = 0;
                        }
                    } else {
                        index = 0;
                    }

                    // Reports the show event with the chosen index as "episode", using only the
                    // first item's title and categories.
                    DramaItem first = CollectionsKt.firstOrNull(listResult.getSecond());
                    if (first != null) {
                        PlayTracker.record(PlayTracker.Type.SELF_PLAY, first.drama_id);
                        Analytics.reportShow("/ShortDetail/X/X", "", MapsKt.mapOf(
                                TuplesKt.to("drama_id", finalId),
                                TuplesKt.to("name", first.title),
                                TuplesKt.to("categorie", JsonSerializer.toJson(first.categories)),
                                TuplesKt.to("episode", String.valueOf(index)),
                                TuplesKt.to("portal", portalFrom)));
                    }
                    // The play guide is shown once, and the shared flag is set only when an
                    // activity was available to host it.
                    if (!PlayGuideState.isPlayGuideShown()) {
                        FragmentActivity activity = ShortTVDetailFragment.this.getActivity();
                        if (activity != null) {
                            new PlayGuide(activity, getBinding().playerList, false).show();
                            PlayGuideState.markPlayGuideShown();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        };
        getViewModel().getDramaList().observe(getViewLifecycleOwner(), value -> dispatchDramaList(resultHandler, value));
        Function1 catalogHandler = new Function1<DramaItem, Unit>() {
            @Override
            public Unit invoke(DramaItem item) {
                // Any catalog event value opens the catalog dialog and reports the click.
                DramaCatalogFragment.Companion.show(getChildFragmentManager());
                Analytics.reportClick("/ShortDetail/AllSeries/X", null, MapsKt.mapOf(TuplesKt.to("drama_id", finalId), TuplesKt.to("portal", portalFrom)));
                return Unit.INSTANCE;
            }
        };
        getViewModel().getCatalogEvent().observe(getViewLifecycleOwner(), value -> dispatchCatalogClick(catalogHandler, value));
        Function1 itemHandler = new Function1<DramaItem, Unit>() {
            @Override
            public Unit invoke(DramaItem dramaItem) {
                if (dramaItem != null) {
                    // Jumps without animation to the item's raw adapter index, which includes ad
                    // slots.
                    int index = getAdapter().getItems().indexOf(dramaItem);
                    getBinding().playerList.setCurrentItem(index, false);
                    DramaReporter.reportClick(dramaItem, "/ShortDetail/AllSeries/Item", String.valueOf(index), "");
                }
                return Unit.INSTANCE;
            }
        };
        getViewModel().getPlayItem().observe(getViewLifecycleOwner(), value -> dispatchPlayItem(itemHandler, value));
        Function1 indexHandler = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                // Only positive indexes are forwarded to the play presenter.
                if (index > 0) getPlayPresenter().updatePlayIndex(index);
                return Unit.INSTANCE;
            }
        };
        getViewModel().getPlayIndex().observe(getViewLifecycleOwner(), value -> dispatchPlayIndex(indexHandler, value));
    }

    /**
     * total is the number of video ids and index is videoId's position among them, e.g. ids [a, b,
     * c] with videoId b give total 3 and index 1. A null drama_id throws at the check.
     */
    public final LinkedHashMap<String, String> buildExitParams(DramaItem drama, String videoId) {
        LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
        params.put("portal", getPortal());
        String str = drama.drama_id;
        Intrinsics.checkNotNullExpressionValue(str, "dramaItem.drama_id");
        params.put("content_id", str);
        params.put("short_id", String.valueOf(videoId));
        params.put("total", String.valueOf(drama.getVideoIds().size()));
        params.put("index", String.valueOf(drama.getVideoIds().indexOf(videoId)));
        return params;
    }

    @Override
    public boolean isDetailMode() {
        return true;
    }

    @Override
    public String getPVE() {
        return "/Detail/Drama/Contentplay";
    }

    @Override
    public String getPortal() {
        return portalFrom;
    }

    /**
     * Each dispatch helper passes the LiveData value to its handler unchanged; the handler's
     * parameter type applies the cast.
     */
    public final static void dispatchDramaList(Function1 callback, Object arg0) {
        callback.invoke(arg0);
    }

    public final static void dispatchCatalogClick(Function1 callback, Object arg0) {
        callback.invoke(arg0);
    }

    public final static void dispatchPlayItem(Function1 callback, Object arg0) {
        callback.invoke(arg0);
    }

    public final static void dispatchPlayIndex(Function1 callback, Object arg0) {
        callback.invoke(arg0);
    }
}
