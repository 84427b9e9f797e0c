/*
 * Ties a video player to the Android lifecycle of the activity that hosts it, and moves the player
 * view between its inline container and a full-screen container. The constructor registers a
 * lifecycle observer whose pause and resume callbacks call pausePlayback and resumePlayback. Those
 * two methods share the paused, needResumeVideo and pausePlayState fields to decide between
 * resume, restart, start or nothing. setupPlayerUi creates the UI listener that
 * beforeFullScreenStatusChange later calls before it runs applyFullScreen, so setupPlayerUi must
 * run first. setItemList adds a new batch of items to the list only when the current item is not
 * already in it.
 */
package com.dorvotia.dramavideo.player.playpresenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.smart.browser.AppLogger;
import com.smart.browser.BasePlayPresenter;
import com.smart.browser.DefaultPlayerPresenter;
import com.smart.browser.FullScreenHost;
import com.smart.browser.PlayPageType;
import com.smart.browser.PlayerConfig;
import com.smart.browser.PlayerPresenter;
import com.smart.browser.PlayerUiListener;
import com.smart.browser.VideoPlayerView;
import com.smart.entity.item.SZItem;

import java.util.List;

public class DramaPlayPresenter extends BasePlayPresenter {
    /**
     * Set only when buffering or playing was paused, and cleared by the next resume, so that
     * resume calls a plain resume instead of restart or start.
     */
    public boolean needResumeVideo;
    public ViewGroup playerContainer;
    public int pausePlayState = -100; //onPause 之前的播放状态
    /**
     * Set only by a pause that actually runs, so a pause skipped for a finishing activity also
     * makes the next resume skip its restart logic.
     */
    public boolean paused = false;
    public Lifecycle lifecycle;
    public FullScreenHost host;
    public PlayerUiListener playerUiListener;


    /**
     * Bound to the host's Lifecycle in the constructor and unbound in release.
     */
    public LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            pausePlayback();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            resumePlayback();
        }
    };

    public void pausePlayback() {
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause");
        // When the hosting activity is finishing, the whole pause is skipped and no state is
        // recorded.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
        } else {
            if (getPlayer() != null) {
                int state = getPlayer().getPlaybackState();
                AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause=====" + state);
                // Only buffering and playing are paused and marked for a plain resume. Every other state
                // is kept in pausePlayState so resumePlayback can choose restart or start.
                if (state == PlayerPresenter.STATE_BUFFERING || state == PlayerPresenter.STATE_PLAYING) {
                    getPlayer().pause();
                    needResumeVideo = true;
                }
                // Recorded even for states that were not paused, e.g. STATE_COMPLETED, so that
                // resumePlayback can restart a finished video.
                pausePlayState = state;
                getPlayer().setActive(false);
            }
            paused = true;
            AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause  isPaused");
        }
    }

    public void resumePlayback() {
        int currentPlayState = (getPlayer() == null) ? -100 : getPlayer().getPlaybackState();
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onResume  currentPlayState = " + currentPlayState + " ;; pausePlayState = " + pausePlayState + "   ;;needResumeVideo = " + needResumeVideo);
        // With no player the method returns before it clears paused, so a later resume with a
        // player still does the restart logic.
        if (getPlayer() == null) return;
        getPlayer().setActive(true);
        // Example: paused while STATE_PLAYING sets needResumeVideo, so this calls resume(); paused
        // while STATE_COMPLETED restarts; paused while STATE_IDLE starts.
        if (paused) {
            paused = false;
            if (needResumeVideo) {//resume only
                needResumeVideo = false;
                getPlayer().resume();
            } else {//restart or start
                // A current prepared state, or a paused completed or stopped state, restarts playback. A
                // paused idle state starts it fresh. Any other state is left alone.
                if (currentPlayState == PlayerPresenter.STATE_PREPARED ||
                        pausePlayState == PlayerPresenter.STATE_COMPLETED ||
                        pausePlayState == PlayerPresenter.STATE_STOPPED) {
                    getPlayer().restartPlay();
                } else if (pausePlayState == PlayerPresenter.STATE_IDLE) {
                    getPlayer().startPlay();
                }
            }
        }
    }

    public DramaPlayPresenter(Context context, PlayerConfig config) {
        super(context, config);
        if (context instanceof FullScreenHost) {
            host = (FullScreenHost) context;
        }
        if (context instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) context).getLifecycle();
            // Removing first keeps the same observer from being registered twice, which would fire
            // each callback twice.
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    public PlayPageType getPageType() {
        return PlayPageType.VIDEO_DETAIL;
    }


    @Override
    public PlayerPresenter createPlayerPresenter(Context context) {
        // Builds the player from the presenter's own context field, not from the argument.
        return new DefaultPlayerPresenter(this.context);
    }

    @Override
    public void release(boolean playbackEnd) {
        super.release(playbackEnd);
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
    }

    @Override
    public void initPlayer(VideoPlayerView videoPlayerView, ViewGroup videoLayout, String pid) {
        AppLogger.log("StbBase.PlayPresenter", "initPlayer  " + videoPlayerView);
        if (videoLayout != null) {
            // The view is attached before the base initialisation runs, filling the layout on both
            // axes.
            videoLayout.addView(videoPlayerView,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.initPlayer(videoPlayerView, videoLayout, pid);
        this.playerContainer = videoLayout;
        // A full-screen host found on the layout's context replaces any host taken from the
        // constructor's context.
        if (videoLayout != null && videoLayout.getContext() instanceof FullScreenHost) {
            host = (FullScreenHost) videoLayout.getContext();
        }
    }

    public final void removeFromParent() {
        if (playerView == null) return;
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            AppLogger.log("StbBase.PlayPresenter", "Base*****removeView");
            ((ViewGroup) parent).removeView(playerView);
        }
    }

    public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view with no layout params gets new ones, so the size still applies to a detached
        // view.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    public void applyFullScreen(boolean isLandscape) {
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>setVideoFullScreen: isVideoFullScreen = " + isLandscape);
        if (getPlayer() == null) return;

        // Full-screen switching does nothing without a host that supplies a container.
        ViewGroup fullVideoContainer = (host != null) ? host.getFullScreenContainer() : null;
        if (fullVideoContainer == null) {
            return;
        }
        if (!isLandscape) {
            if (playerView != null) {
                removeFromParent();
                // Back to portrait: the view goes back into the container saved by initPlayer, and
                // the full-screen container is hidden.
                playerContainer.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullVideoContainer.setVisibility(View.GONE);
            }
        } else {
            removeFromParent();
            // Landscape: the view is detached from its inline parent, sized to fill, and added to
            // the now visible full-screen container.
            setViewSize(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullVideoContainer.setVisibility(View.VISIBLE);
            fullVideoContainer.addView(playerView);
        }
    }

    @Override
    public void setupPlayerUi() {
        super.setupPlayerUi();
        playerUiListener = new PlayerUiListener(context);
        // The same listener gets both UI and action events, and later full-screen changes through
        // beforeFullScreenStatusChange.
        getPlayer().getPlayerUIController().addUiListener(playerUiListener);
        getPlayer().getPlayerUIController().addActionListener(playerUiListener);
    }


    @Override
    public boolean handleBackPressed() {
        // Returns true only when it leaves full screen, which consumes the back press; otherwise
        // the caller handles back.
        if (getPlayer() != null && getPlayer().getPlayerUIController() != null && getPlayer().getPlayerUIController().isFullScreen()) {
            getPlayer().getPlayerUIController().exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Passes the back click on to the host, when one was found in the constructor or
        // initPlayer.
        if (host != null)
            host.onBackPressed();
    }

    @Override
    public void beforeFullScreenStatusChange(boolean isLandscape, int value) {
        // The listener is told of the change before the view moves between containers.
        playerUiListener.onFullScreenStatusChange(isLandscape, value);
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>beforeFullScreenStatusChange: " + isLandscape);
        applyFullScreen(isLandscape);
    }

    @Override
    public void setItemList(List<SZItem> list, SZItem szItem) {
        // An empty or absent list is replaced by the given list itself.
        if (itemList == null || itemList.isEmpty()) {
            this.itemList = list;
        } else {
            // Searches by id for the current item; if it is present, the batch is taken as already
            // added and the list is left unchanged.
            boolean found = false;
            for (SZItem item : itemList) {
                if (TextUtils.equals(item.getId(), szItem.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.itemList.addAll(list);
            }
            AppLogger.log("setItemList", "setItemList  current =  " + szItem.getId());

            // Builds a log line of all ids in order, e.g. "a--->b--->".
            StringBuilder builder = new StringBuilder();
            for (SZItem item : this.itemList) {
                builder.append(item.getId() + "--->");
            }
            AppLogger.log("setItemList", "setItemList   " + builder.toString());
        }
    }
}
