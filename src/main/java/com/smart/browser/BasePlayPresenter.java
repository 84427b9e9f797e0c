/*
 * Base class for drama-page player presenters. Subclasses create the PlayerPresenter, and
 * initPlayer binds it to the given view before calling the setupPlayerUi hook. The player lives
 * from initPlayer until release, which frees it when it is a DefaultPlayerPresenter and clears the
 * reference. The other hooks do nothing by default.
 */
package com.smart.browser;

import android.content.Context;
import android.view.ViewGroup;

import com.smart.entity.item.SZItem;

import java.util.List;

/**
 * Player presenter of a drama page: owns the player and the view it renders into. Subclasses
 * move the view between the inline container and a full-screen one.
 */
public abstract class BasePlayPresenter {
    protected Context context;
    protected VideoPlayerView playerView;
    protected List<SZItem> itemList;
    private PlayerPresenter player;

    /** config holds no option, so it is not kept. */
    public BasePlayPresenter(Context context, PlayerConfig config) {
        this.context = context;
    }

    /** Null until initPlayer. */
    public PlayerPresenter getPlayer() {
        return player;
    }

    public abstract PlayPageType getPageType();

    public abstract PlayerPresenter createPlayerPresenter(Context context);

    /** Stores the view, creates the player rendering into it and sets up its UI. */
    public void initPlayer(VideoPlayerView videoPlayerView, ViewGroup container, String itemId) {
        playerView = videoPlayerView;
        player = createPlayerPresenter(context);
        // Only a DefaultPlayerPresenter is given the view; other PlayerPresenter kinds are left
        // without it.
        if (player instanceof DefaultPlayerPresenter) {
            ((DefaultPlayerPresenter) player).setPlayerView(videoPlayerView);
        }
        // setupPlayerUi runs after the player exists, so an override can read getPlayer().
        setupPlayerUi();
    }

    /** Hook: sets up the player's UI listeners. */
    public void setupPlayerUi() {
    }

    /**
     * After release, getPlayer() returns null until the next initPlayer; a player of another kind
     * is only dropped, not released.
     */
    public void release(boolean playbackEnd) {
        if (player instanceof DefaultPlayerPresenter) {
            ((DefaultPlayerPresenter) player).release();
        }
        player = null;
    }

    /** True if the presenter took the back press. */
    public boolean handleBackPressed() {
        return false;
    }

    public void onBackClick() {
    }

    public void beforeFullScreenStatusChange(boolean isLandscape, int value) {
    }

    public void setItemList(List<SZItem> list, SZItem current) {
        // Only the list is stored, for subclasses to read through itemList.
        itemList = list;
    }
}
