package com.bytedance.sdk.shortplay.api;

import android.view.View;

import com.smart.browser.TrendingDataLoader;
import com.ss.ttvideoengine.Resolution;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the short-play SDK (not served by any registry). Its feed and episodes come from
 * the content server (setting "content_base_url": GET shortplay/feed?page=&size= and
 * shortplay/{id}); a detail fragment plays the episodes with the platform MediaPlayer.
 */
public class PSSDK {

    /** Asks for one page (1-based) of the feed; the listener is called on a worker thread. */
    public static void requestFeedList(int page, int pageSize, FeedListResultListener listener) {
        new Thread(() -> {
            List<ShortPlay> plays = new ArrayList<>();
            try {
                JSONArray items = getJson("shortplay/feed?page=" + page + "&size=" + pageSize).optJSONArray("items");
                for (int i = 0; items != null && i < items.length() && plays.size() < pageSize; i++) {
                    JSONObject o = items.getJSONObject(i);
                    plays.add(new ShortPlay(o.getLong("id"), o.optString("title"), o.optInt("total"), 0,
                            o.optString("desc"), o.optString("coverImage"), o.optString("language")));
                }
            } catch (Exception e) {
                listener.onFail(new ErrorInfo(ErrorInfo.NETWORK, String.valueOf(e.getMessage())));
                return;
            }
            FeedListLoadResult<ShortPlay> result = new FeedListLoadResult<>();
            result.dataList = plays;
            listener.onSuccess(result);
        }, "pssdk-feed").start();
    }

    /** A detail page playing the episodes of the play; null without a play. */
    public static ShortPlayFragment createDetailFragment(ShortPlay shortPlay, DetailPageConfig config, ShortPlayDetailPageListener listener) {
        if (shortPlay == null) {
            return null;
        }
        ShortPlayFragment fragment = new ShortPlayFragment();
        fragment.init(shortPlay, config == null ? new DetailPageConfig.Builder().build() : config, listener);
        return fragment;
    }

    /** GET of a path under the content server's base URL, as JSON. */
    static JSONObject getJson(String path) throws Exception {
        return new JSONObject(TrendingDataLoader.get(path));
    }

    public interface FeedListResultListener {
        void onSuccess(FeedListLoadResult<ShortPlay> result);

        void onFail(ErrorInfo errorInfo);
    }

    public static class FeedListLoadResult<T> {
        public List<T> dataList;
    }

    public static class ErrorInfo {
        /** The content server could not be reached or answered an error. */
        public static final int NETWORK = 1001;
        /** The episode's media could not be played. */
        public static final int PLAY = 1002;

        public int code;
        public String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "ErrorInfo{code=" + code + ", msg=" + msg + "}";
        }
    }

    public interface ActionResultListener {
        void onSuccess();

        void onFail(ErrorInfo errorInfo);
    }

    public static class DetailPageConfig {
        int startPlayIndex = 1;
        int startPlayAtTimeSeconds;
        boolean enableAutoPlayNext;
        boolean displayBottomExtraView;
        boolean hideLeftTopCloseAndTitle;
        ShortPlayDetailPageCloseListener closeListener;
        AdCustomProvider adCustomProvider;

        /** Builds a config; a later call of the same setter wins. */
        public static class Builder {
            private final DetailPageConfig config = new DetailPageConfig();

            /** The stand-in draws no texts of its own. */
            public Builder displayTextVisibility(int which, boolean visible) {
                return this;
            }

            public Builder hideLeftTopCloseAndTitle(boolean hide, ShortPlayDetailPageCloseListener listener) {
                config.hideLeftTopCloseAndTitle = hide;
                config.closeListener = listener;
                return this;
            }

            /** The stand-in draws no progress bar of its own. */
            public Builder displayProgressBar(boolean display) {
                return this;
            }

            public Builder enableAutoPlayNext(boolean enable) {
                config.enableAutoPlayNext = enable;
                return this;
            }

            public Builder displayBottomExtraView(boolean display) {
                config.displayBottomExtraView = display;
                return this;
            }

            /** 1-based episode. */
            public Builder startPlayIndex(int index) {
                config.startPlayIndex = index;
                return this;
            }

            public Builder startPlayAtTimeSeconds(int seconds) {
                config.startPlayAtTimeSeconds = seconds;
                return this;
            }

            public Builder adCustomProvider(AdCustomProvider provider) {
                config.adCustomProvider = provider;
                return this;
            }

            /** The stand-in draws no progress bar of its own. */
            public Builder progressBarMarginToBottom(int margin) {
                return this;
            }

            /** A page holds one play; the stand-in never moves to another play. */
            public Builder playSingleItem(boolean single) {
                return this;
            }

            public DetailPageConfig build() {
                return config;
            }
        }
    }

    public interface ShortPlayDetailPageCloseListener {
        boolean onCloseClicked();
    }

    public interface AdCustomProvider {
        /** Draw ads are asked for after these episodes (1-based). */
        List<Integer> getDetailDrawAdPositions();

        DrawAdProvider getDrawAdProvider();
    }

    public interface DrawAdProvider {
        void onDestroy();

        View onObtainAdView(int position, int index);

        void onPrepareAd();
    }

    public interface ShortPlayBlockResultListener {
    }

    public interface ShortPlayDetailPageListener {
        enum ItemType {
            AD,
            CONTENT
        }

        void onItemSelected(int position, ItemType type, int index);

        /** True when the app handled the failure; otherwise the error page shows. */
        boolean onPlayFailed(ErrorInfo errorInfo);

        void onShortPlayPlayed(ShortPlay shortPlay, int index);

        void onEnterImmersiveMode();

        void onExitImmersiveMode();

        /** playbackState: 1 playing, 2 paused. */
        void onVideoPlayStateChanged(ShortPlay shortPlay, int index, int playbackState);

        void onVideoPlayCompleted(ShortPlay shortPlay, int index);

        void onVideoInfoFetched(ShortPlay shortPlay, int index, VideoPlayInfo videoPlayInfo);

        void onProgressChange(ShortPlay shortPlay, int index, int currentSeconds, int totalSeconds);

        List<View> onObtainPlayerControlViews();

        /** Asked before an episode plays; when true showAdIfNeed is called and the episode waits. */
        boolean isNeedBlock(ShortPlay shortPlay, int index);

        void showAdIfNeed(ShortPlay shortPlay, int index, ShortPlayBlockResultListener listener);
    }

    public static class VideoPlayInfo {
        public Resolution[] supportResolutions;
        public Resolution currentResolution;
    }

    public interface IControlView {
        void bindItemData(ShortPlayFragment fragment, ShortPlay shortPlay, int index);

        ControlViewType getControlViewType();
    }

    public interface IControlLoadingView extends IControlView {
        void startAnimating();

        void stopAnimating();
    }

    public interface IControlStatusView extends IControlView {
        ControlStatus onClicked(ShortPlay shortPlay, int index, ControlStatus current);

        void setCurrentStatus(ShortPlay shortPlay, int index, ControlStatus status, StatusExtraInfo extraInfo);

        ControlStatus getCurrentStatus(ShortPlay shortPlay, int index);
    }

    public enum ControlViewType {
        CUSTOM,
        Loading,
        Share,
        Like,
        Collect,
        ERROR_PAGE
    }

    public enum ControlStatus {
        Normal,
        Selected
    }

    public static class StatusExtraInfo {
    }
}
