/*
 * Keeps one DefaultPlayerPresenter and one VideoPlayerView that all pages share. play moves that
 * view into the caller's container and creates a new view when the container belongs to another
 * context. A page type set through setPageType applies to the next play only. For VIDEO_DETAIL,
 * play builds a DramaPlayPresenter around the shared player and keeps it until a later play
 * targets another container. A listener attached in the constructor posts every state change over
 * the EventBus.
 */
package com.smart.browser;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.dorvotia.dramavideo.player.playpresenter.DramaPlayPresenter;
import com.smart.entity.item.SZItem;

import java.util.List;

/**
 * The app's one inline drama player. It moves its view into the container of the page that plays,
 * posts PlayerEvents.PLAY_STATE_CHANGE on each state change and "play_media_complete" with the
 * DramaItem when an episode ends. On the detail page it plays through that page's DramaPlayPresenter,
 * which pauses and resumes it with the page's activity.
 */
public class PlayerManager {
    /**
     * Created lazily by getInstance and held in a static field from then on.
     */
    private static PlayerManager instance;

    /**
     * The one player instance; pages add and remove listeners on it rather than owning players of
     * their own.
     */
    private final DefaultPlayerPresenter player = new DefaultPlayerPresenter(null);
    private VideoPlayerView playerView;
    private DramaItem playDrama;
    private SZItem playItem;
    /**
     * When true, state changes leave the view's loading indicator as it is, so the caller stays in
     * control of it.
     */
    private boolean showLoading;
    private PlayPageType pageType;
    private DramaPlayPresenter detailPresenter;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private PlayerManager() {
        player.addPlayListener(new PlayerEventAdapter() {
            @Override
            public void onStateChanged(int state) {
                // Any state change clears the loading indicator unless the caller asked to keep it
                // showing.
                if (playerView != null && !showLoading) {
                    playerView.setLoading(false);
                }
                EventBus.getInstance().post(PlayerEvents.PLAY_STATE_CHANGE, state);
                // The state change is posted first, then completion, carrying the drama that the
                // last play call set.
                if (state == PlayerPresenter.STATE_COMPLETED && playDrama != null) {
                    EventBus.getInstance().post("play_media_complete", playDrama);
                }
            }
        });
    }

    /** Puts the player view into the container and plays current (an item of playlist). */
    public void play(DramaItem item, ViewGroup container, List<SZItem> playlist, SZItem current, String portal, boolean showLoading) {
        this.playDrama = item;
        this.playItem = current;
        this.showLoading = showLoading;
        // Views are compared by context reference, so a container in another activity gets a new
        // view; the old view is removed from its parent first so it does not linger there.
        if (playerView == null || playerView.getContext() != container.getContext()) {
            detachView();
            playerView = new VideoPlayerView(container.getContext());
        }
        // A detail presenter from an earlier play is released once playback moves to a different
        // container.
        if (detailPresenter != null && detailPresenter.playerContainer != container) {
            detailPresenter.release(false);
            detailPresenter = null;
            player.setActive(true); // that page's pause no longer holds
        }
        // pageType is read only here and cleared just below, so setPageType must be called before
        // each play that should use the detail presenter.
        if (pageType == PlayPageType.VIDEO_DETAIL && detailPresenter == null) {
            detachView();
            // The page's presenter drives this one player, so the listeners stay on it.
            detailPresenter = new DramaPlayPresenter(container.getContext(), null) {
                @Override
                public PlayerPresenter createPlayerPresenter(Context context) {
                    return player;
                }
            };
            // current must be non-null, because its id is read here and its play URL below.
            detailPresenter.initPlayer(playerView, container, current.getId());
        }
        // Clearing it means a later play without setPageType builds no new detail presenter.
        pageType = null;
        // Adding only when the parent differs avoids a needless remove and re-add, and a view held
        // by another parent is detached first because a View can have only one parent.
        if (playerView.getParent() != container) {
            detachView();
            container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The view is handed to the player on every call, because it may have just been recreated
        // above.
        player.setPlayerView(playerView);
        player.play(current.getPlayUrl());
    }

    /** Stops playing and takes the view out of its container. */
    public void stop() {
        // Stopping clears playItem, so getCurrentVideoId returns null afterwards; playDrama and
        // any detail presenter are kept.
        player.stop();
        playItem = null;
        detachView();
    }

    public void addPlayListener(PlayerEventAdapter listener) {
        player.addPlayListener(listener);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void removePlayListener(PlayerEventAdapter listener) {
        player.removePlayListener(listener);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** The video_id of the episode playing, null when nothing plays. */
    public String getCurrentVideoId() {
        if (playItem == null) {
            return null;
        }
        // Maps the playing item's id to the matching episode's video_id; e.g. an item id "12" with
        // an episode whose id is "12" and video_id "v12" yields "v12". With no match, the item's
        // own id is returned.
        if (playDrama != null && playDrama.dramVideoList != null) {
            for (DramaVideo video : playDrama.dramVideoList) {
                if (TextUtils.equals(video.id, playItem.getId())) {
                    return video.video_id;
                }
            }
        }
        return playItem.getId();
    }

    public SZItem getPlayItem() {
        return playItem;
    }

    /** The page type of the next play; VIDEO_DETAIL plays that page's container through a DramaPlayPresenter. */
    public void setPageType(PlayPageType type) {
        this.pageType = type;
    }

    /** The app has no floating-window player. */
    public boolean isFloating() {
        return false;
    }

    /**
     * Removes the shared view from whatever ViewGroup holds it; with no view or no parent, nothing
     * happens.
     */
    private void detachView() {
        if (playerView != null) {
            ViewParent parent = playerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(playerView);
            }
        }
    }
}
