/*
 * Calls to start an episode that arrive before the episode list and the view both exist are parked
 * in pendingIndex and pendingSeconds, which init seeds from the config and onEpisodesLoaded
 * replays once the list arrives. The list is fetched once on a worker thread and handed back on
 * the main looper. Each start asks isNeedBlock first, which pauses play and waits. Moving ahead by
 * exactly one episode past a listed draw-ad position shows that ad full-screen until it is tapped.
 * Every switch releases the old MediaPlayer before a new one prepares.
 */
package com.bytedance.sdk.shortplay.api;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.ttvideoengine.Resolution;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the short-play SDK's detail page (the SDK is not served by any registry). It loads
 * the play's episodes from the content server and plays them one at a time (1-based index) with
 * the platform MediaPlayer, under the app's control views, reporting each step to the page
 * listener.
 */
public class ShortPlayFragment extends Fragment implements SurfaceHolder.Callback {
    private static final String TAG = "ShortPlayFragment";
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    public enum BottomViewType {
        AD
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShortPlay shortPlay;
    private PSSDK.DetailPageConfig config;
    private PSSDK.ShortPlayDetailPageListener listener;
    private List<Episode> episodes;
    private final List<View> controlViews = new ArrayList<>();
    private FrameLayout root;
    private FrameLayout bottomArea;
    private SurfaceView surfaceView;
    private View pendingBottomView;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenReady = true;
    private int index;
    private boolean completed;
    private int pendingIndex;
    private int pendingSeconds;
    private Resolution resolution;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                listener.onProgressChange(shortPlay, index, player.getCurrentPosition() / 1000, player.getDuration() / 1000);
                handler.postDelayed(this, 1000L);
            }
        }
    };

    void init(ShortPlay shortPlay, PSSDK.DetailPageConfig config, PSSDK.ShortPlayDetailPageListener listener) {
        this.shortPlay = shortPlay;
        this.config = config;
        this.listener = listener;
        this.pendingIndex = config.startPlayIndex;
        this.pendingSeconds = config.startPlayAtTimeSeconds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(inflater.getContext());
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        if (shortPlay == null) {
            return root;
        }
        List<View> views = listener.onObtainPlayerControlViews();
        for (View v : views == null ? new ArrayList<View>() : views) {
            controlViews.add(v);
            root.addView(v);
            if (v instanceof PSSDK.IControlStatusView) {
                PSSDK.IControlStatusView statusView = (PSSDK.IControlStatusView) v;
                v.setOnClickListener(click -> statusView.setCurrentStatus(shortPlay, index,
                        statusView.onClicked(shortPlay, index, statusView.getCurrentStatus(shortPlay, index)), null));
            }
        }
        if (!config.hideLeftTopCloseAndTitle) {
            TextView close = new TextView(inflater.getContext());
            close.setText("\u2190 " + shortPlay.title);
            close.setTextColor(Color.WHITE);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(v -> {
                if (config.closeListener != null) {
                    config.closeListener.onCloseClicked();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        }
        if (config.displayBottomExtraView) {
            bottomArea = new FrameLayout(inflater.getContext());
            root.addView(bottomArea, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            if (pendingBottomView != null) {
                setBottomExtraViewContent(pendingBottomView, BottomViewType.AD);
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shortPlay == null) {
            return;
        }
        if (config.adCustomProvider != null && config.adCustomProvider.getDrawAdProvider() != null) {
            config.adCustomProvider.getDrawAdProvider().onPrepareAd();
        }
        loadEpisodes(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playWhenReady && player != null && prepared && !player.isPlaying() && !isHidden()) {
            startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pausePlay();
        }
    }

    @Override
    public void onDestroyView() {
        stopPlay();
        if (config != null && config.adCustomProvider != null && config.adCustomProvider.getDrawAdProvider() != null) {
            config.adCustomProvider.getDrawAdProvider().onDestroy();
        }
        root = null;
        bottomArea = null;
        controlViews.clear();
        super.onDestroyView();
    }

    /** Loads the episodes of the play (once) in the background. */
    public void preLoadVideo(PSSDK.ActionResultListener resultListener) {
        loadEpisodes(resultListener);
    }

    public void startPlayIndex(int index) {
        // the episode already on the page, neither finished nor held: nothing to do
        if (index == this.index && player != null && !completed && playWhenReady) {
            return;
        }
        // the episode that is about to start keeps the start time it was given
        int seconds = (index == pendingIndex && player == null) ? pendingSeconds : 0;
        startPlayIndexAndTimeSeconds(index, seconds);
    }

    public void startPlayIndexAndTimeSeconds(int index, int seconds) {
        if (episodes == null || root == null) {
            pendingIndex = index;
            pendingSeconds = seconds;
            return;
        }
        if (episodes.isEmpty()) {
            return;
        }
        int target = Math.max(1, Math.min(index, episodes.size()));
        if (listener.isNeedBlock(shortPlay, target)) {
            pausePlay();
            listener.showAdIfNeed(shortPlay, target, new PSSDK.ShortPlayBlockResultListener() {
            });
            return;
        }
        if (target == this.index + 1 && showDrawAd(this.index, target)) {
            return;
        }
        playEpisode(target, seconds);
    }

    public void setCurrentPlayTimeSeconds(int seconds) {
        if (player != null && prepared) {
            player.seekTo(seconds * 1000);
        } else {
            pendingSeconds = seconds;
        }
    }

    public void startPlay() {
        playWhenReady = true;
        if (player != null && prepared && !player.isPlaying()) {
            startPlayer();
        } else if (player == null && index > 0 && root != null) {
            playEpisode(index, 0);
        }
    }

    public void pausePlay() {
        playWhenReady = false;
        pauseMedia();
    }

    private void pauseMedia() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTick);
            listener.onVideoPlayStateChanged(shortPlay, index, STATE_PAUSED);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(progressTick);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Plays the current episode in that resolution, from where it is. */
    public void setResolution(Resolution resolution) {
        if (episodes == null || index < 1 || episodes.get(index - 1).urls.get(resolution) == null) {
            return;
        }
        this.resolution = resolution;
        int seconds = (player != null && prepared) ? player.getCurrentPosition() / 1000 : 0;
        playEpisode(index, seconds);
    }

    public void setBottomExtraViewContent(View view, BottomViewType type) {
        pendingBottomView = view;
        if (bottomArea != null && view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            bottomArea.removeAllViews();
            bottomArea.addView(view);
        }
    }

    private void loadEpisodes(PSSDK.ActionResultListener resultListener) {
        if (episodes != null) {
            // loaded before the page had a view (preload): start the page now if it has one
            onEpisodesLoaded(episodes, null, resultListener);
            return;
        }
        long id = shortPlay.id;
        new Thread(() -> {
            List<Episode> list = new ArrayList<>();
            PSSDK.ErrorInfo error = null;
            try {
                JSONArray items = PSSDK.getJson("shortplay/" + id).optJSONArray("episodes");
                for (int i = 0; items != null && i < items.length(); i++) {
                    list.add(new Episode(items.getJSONObject(i)));
                }
            } catch (Exception e) {
                error = new PSSDK.ErrorInfo(PSSDK.ErrorInfo.NETWORK, String.valueOf(e.getMessage()));
            }
            PSSDK.ErrorInfo failure = error;
            handler.post(() -> onEpisodesLoaded(failure == null ? list : null, failure, resultListener));
        }, "pssdk-episodes").start();
    }

    private void onEpisodesLoaded(List<Episode> list, PSSDK.ErrorInfo error, PSSDK.ActionResultListener resultListener) {
        if (list == null) {
            if (resultListener != null) {
                resultListener.onFail(error);
            } else if (root != null) {
                failed(error);
            }
            return;
        }
        if (episodes == null) {
            episodes = list;
            List<String> urls = new ArrayList<>();
            for (Episode e : list) {
                urls.add(e.playUrl);
            }
            shortPlay.episodes = urls;
        }
        if (resultListener != null) {
            resultListener.onSuccess();
        }
        if (root != null && player == null && index == 0) {
            startPlayIndexAndTimeSeconds(pendingIndex, pendingSeconds);
        }
    }

    /** Shows the draw ad placed after episode `after`, if the app gives one; true if shown. */
    private boolean showDrawAd(int after, int next) {
        PSSDK.AdCustomProvider provider = config.adCustomProvider;
        if (provider == null || provider.getDrawAdProvider() == null || provider.getDetailDrawAdPositions() == null
                || !provider.getDetailDrawAdPositions().contains(after)) {
            return false;
        }
        View ad = provider.getDrawAdProvider().onObtainAdView(after, after);
        if (ad == null) {
            return false;
        }
        stopPlay();
        FrameLayout page = new FrameLayout(root.getContext());
        page.setBackgroundColor(Color.BLACK);
        page.addView(ad);
        page.setOnClickListener(v -> {
            root.removeView(page);
            playEpisode(next, 0);
        });
        root.addView(page, new FrameLayout.LayoutParams(-1, -1));
        listener.onItemSelected(after, PSSDK.ShortPlayDetailPageListener.ItemType.AD, after);
        return true;
    }

    private void playEpisode(int target, int seconds) {
        stopPlay();
        index = target;
        completed = false;
        playWhenReady = true;
        pendingIndex = 0;
        Episode episode = episodes.get(target - 1);
        listener.onItemSelected(target - 1, PSSDK.ShortPlayDetailPageListener.ItemType.CONTENT, target);
        for (View v : controlViews) {
            if (v instanceof PSSDK.IControlView) {
                PSSDK.IControlView control = (PSSDK.IControlView) v;
                control.bindItemData(this, shortPlay, target);
                if (control.getControlViewType() == PSSDK.ControlViewType.ERROR_PAGE) {
                    v.setVisibility(View.GONE);
                }
            }
            if (v instanceof PSSDK.IControlStatusView) {
                PSSDK.IControlStatusView statusView = (PSSDK.IControlStatusView) v;
                statusView.setCurrentStatus(shortPlay, target, statusView.getCurrentStatus(shortPlay, target), null);
            }
            if (v instanceof PSSDK.IControlLoadingView) {
                v.setVisibility(View.VISIBLE);
                ((PSSDK.IControlLoadingView) v).startAnimating();
            }
        }
        listener.onShortPlayPlayed(shortPlay, target);
        String url = resolution != null && episode.urls.get(resolution) != null ? episode.urls.get(resolution) : episode.playUrl;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            stopLoading();
            if (seconds > 0) {
                p.seekTo(seconds * 1000);
            }
            listener.onVideoInfoFetched(shortPlay, target, episode.playInfo(url));
            if (playWhenReady && isResumed() && !isHidden()) {
                startPlayer();
            }
        });
        mp.setOnCompletionListener(p -> {
            handler.removeCallbacks(progressTick);
            completed = true;
            listener.onProgressChange(shortPlay, target, p.getDuration() / 1000, p.getDuration() / 1000);
            listener.onVideoPlayCompleted(shortPlay, target);
            if (config.enableAutoPlayNext && index == target && target < episodes.size()) {
                startPlayIndex(target + 1);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            failed(new PSSDK.ErrorInfo(PSSDK.ErrorInfo.PLAY, "media error " + what + "/" + extra));
            return true;
        });
        try {
            mp.setDataSource(url);
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.prepareAsync();
        } catch (Exception e) {
            failed(new PSSDK.ErrorInfo(PSSDK.ErrorInfo.PLAY, "cannot open " + url + ": " + e.getMessage()));
        }
    }

    private void startPlayer() {
        player.start();
        listener.onVideoPlayStateChanged(shortPlay, index, STATE_PLAYING);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void stopLoading() {
        for (View v : controlViews) {
            if (v instanceof PSSDK.IControlLoadingView) {
                ((PSSDK.IControlLoadingView) v).stopAnimating();
                v.setVisibility(View.GONE);
            }
        }
    }

    private void failed(PSSDK.ErrorInfo error) {
        Log.w(TAG, "play failed: " + error);
        stopPlay();
        stopLoading();
        if (!listener.onPlayFailed(error)) {
            for (View v : controlViews) {
                if (v instanceof PSSDK.IControlView
                        && ((PSSDK.IControlView) v).getControlViewType() == PSSDK.ControlViewType.ERROR_PAGE) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }

    /** One episode: its default media URL and the URL of each resolution the server lists. */
    private static class Episode {
        final String playUrl;
        final Map<Resolution, String> urls = new LinkedHashMap<>();

        Episode(JSONObject o) {
            playUrl = o.optString("play_url");
            JSONArray videos = o.optJSONArray("videos");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                JSONObject v = videos.optJSONObject(i);
                Resolution r = v == null ? null : Resolution.fromKey(v.optString("key"));
                if (r != null) {
                    urls.put(r, v.optString("url"));
                }
            }
        }

        PSSDK.VideoPlayInfo playInfo(String url) {
            PSSDK.VideoPlayInfo info = new PSSDK.VideoPlayInfo();
            info.supportResolutions = urls.keySet().toArray(new Resolution[0]);
            for (Map.Entry<Resolution, String> e : urls.entrySet()) {
                if (e.getValue().equals(url)) {
                    info.currentResolution = e.getKey();
                }
            }
            return info;
        }
    }
}
