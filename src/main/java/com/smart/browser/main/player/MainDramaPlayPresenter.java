/*
 * Wraps a drama player presenter in a view-and-lifecycle shell. The constructor hooks the hosting
 * activity's lifecycle so that pause and resume events stop and restore playback. initPlayer
 * places the player view in a container, and full-screen changes move that view between the
 * container and the host's full-screen container. handlePause records the playback state and
 * whether it paused the player itself; handleResume reads those fields to choose between resume,
 * play, reload or nothing, so the two work as a pair. release detaches the lifecycle observer, and
 * setItemList merges incoming items only when the current item is not already listed.
 */
package com.smart.browser.main.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.smart.browser.AppLogger;
import com.smart.browser.BasePlayPresenter;
import com.smart.browser.DramaPlayerPresenter;
import com.smart.browser.EventBus;
import com.smart.browser.FullScreenHost;
import com.smart.browser.PlayPageType;
import com.smart.browser.PlayerConfig;
import com.smart.browser.PlayerPresenter;
import com.smart.browser.PlayerUiListener;
import com.smart.browser.VideoPlayerView;
import com.smart.entity.item.SZItem;

import java.util.List;

public class MainDramaPlayPresenter extends BasePlayPresenter {
    /**
     * Set by initPlayer; setVideoFullScreen(false) puts the player view back here, so leaving full
     * screen relies on initPlayer having run first.
     */
    public ViewGroup container;
    /**
     * Taken from the constructor's context, then replaced in initPlayer by the container's context
     * when that is a FullScreenHost; while null, full-screen switching and back forwarding do
     * nothing.
     */
    public FullScreenHost host;
    /**
     * True only when handlePause itself paused the player (state 40 or 2); handleResume consumes
     * it and clears it.
     */
    public boolean needResumeVideo;
    /**
     * Created in initUiListener and notified first in beforeFullScreenStatusChange.
     */
    public PlayerUiListener uiListener;

    public MainDramaPlayPresenter(@NonNull Context context, @NonNull PlayerConfig config) {
        super(context, config);
        if (context instanceof FullScreenHost) {
            host = (FullScreenHost) context;
        }
        if (context instanceof FragmentActivity) {
            lifecycle = ((FragmentActivity) context).getLifecycle();
            // Field initializers run before this constructor body, so lifecycleObserver is already
            // set even though it is declared further down; removing before adding keeps it
            // registered once.
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    public Lifecycle lifecycle;
    /**
     * Starts at -100, which matches none of the states handleResume compares against, so no play
     * or reload is chosen from it.
     */
    public int pausePlayState = -100;
    /**
     * Gates handleResume so playback is restored only on a resume that follows a recorded pause.
     */
    public boolean isPaused = false;

    public LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            handlePause();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            handleResume();
        }
    };


    /**
     * Skips everything while the activity is finishing, so teardown does not record a pause state
     * or set needResumeVideo.
     */
    public void handlePause() {
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause");
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (getPresenter() != null) {
            //暂停播放
            int playerState = getPresenter().getPlaybackState();
            AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause=====" + playerState);
            // Only states 40 and 2 are paused here and flagged for resume; any other state is just
            // stored in pausePlayState for handleResume to act on.
            if (playerState == 40 || playerState == 2) {
                getPresenter().pause();
                needResumeVideo = true;
            }
            pausePlayState = playerState;
            getPresenter().setActive(false);
        }
        // Set even when there is no presenter; handleResume returns before clearing it in that
        // case.
        isPaused = true;
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onPause  isPaused");
    }

    /**
     * Reads the current state before reactivating the presenter, then restores playback only when
     * a pause was recorded.
     */
    public void handleResume() {
        int currentPlayState = -100;
        if (getPresenter() == null) {
            currentPlayState = -100;
        } else {
            currentPlayState = getPresenter().getPlaybackState();
        }
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>  onResume  " +
                "currentPlayState = " + currentPlayState + " ;; pausePlayState = " + pausePlayState + "   ;;needResumeVideo = " + needResumeVideo);
        if (getPresenter() == null) {
            return;
        }
        getPresenter().setActive(true);
        if (isPaused) {
            isPaused = false;
            // Example: paused in state 40 gives needResumeVideo true, so resume() runs and the
            // flag is cleared. Otherwise current state 4 calls play(); any other current state
            // calls play() for a paused state of 3 or 1, reload() for 0, and nothing for anything
            // else.
            if (needResumeVideo) {
                getPresenter().resume();
                needResumeVideo = false;
            } else {
                if (currentPlayState != 4) {
                    if (pausePlayState == 3 ||
                            pausePlayState == 1) {
                        //播放
                        getPresenter().play();
                    } else if (pausePlayState == 0) {
                        //重新加载
                        getPresenter().reload();
                    }
                } else if (currentPlayState == 4) {
                    //播放
                    getPresenter().play();
                }
            }
        }
    }

    /**
     * Detaches the player view from whatever parent holds it; Android's addView throws
     * IllegalStateException for a child that already has a parent, so this must precede moving the
     * view.
     */
    public final void removeFromParent() {
        if (playerView == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            AppLogger.log("StbBase.PlayPresenter", "Base*****removeView");
            ((ViewGroup) parent).removeView(playerView);
        }
    }

    /**
     * Reuses existing LayoutParams so their concrete type and other fields are kept, creating
     * plain ones only when the view has none; -1 is MATCH_PARENT.
     */
    public void setViewSize(View view, int widthPx, int heightPx) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(widthPx, heightPx);
        } else {
            layoutParams.width = widthPx;
            layoutParams.height = heightPx;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Moves the player view between the normal container and the host's full-screen container, and
     * does nothing without a presenter or a full-screen container.
     */
    public void setVideoFullScreen(boolean isVideoFullScreen) {
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>setVideoFullScreen: isVideoFullScreen = " + isVideoFullScreen);
        if (getPresenter() == null) {
            return;
        }
        ViewGroup mFullContainer = null;
        if (host != null) {
            mFullContainer = host.getFullScreenContainer();
        }
        if (mFullContainer == null) {
            return;
        }
        if (!isVideoFullScreen) {
            if (playerView != null) {
                removeFromParent();
                // Both -1 values are MATCH_PARENT, so the view fills the normal container again.
                container.addView(playerView, -1, -1);
                mFullContainer.setVisibility(View.GONE);
            }
        } else {
            removeFromParent();
            // Sized to match parent before being added, so it fills the full-screen container.
            setViewSize(playerView, -1, -1);
            mFullContainer.setVisibility(View.VISIBLE);
            mFullContainer.addView(playerView);
        }
    }

    /**
     * Consumes the back press only to hide visible player controls; returning false lets the
     * caller continue with normal back handling.
     */
    @Override
    public boolean handleBackPressed() {
        if (getPresenter() != null && getPresenter().getPlayerUIController() != null) {
            if (getPresenter().getPlayerUIController().isVisible()) {
                getPresenter().getPlayerUIController().hideControls();
                return true;
            }
        }
        return false;
    }

    @Override
    public void release(boolean releaseMedia) {
        super.release(releaseMedia);
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }
    }

    @Override
    public void initPlayer(@NonNull VideoPlayerView videoPlayerView, @NonNull ViewGroup container, String itemId) {
        AppLogger.log("StbBase.PlayPresenter", "initPlayer  " + videoPlayerView);
        if (container != null) {
            container.addView(videoPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        super.initPlayer(videoPlayerView, container, itemId);
        this.container = container;
        if (container != null && container.getContext() instanceof FullScreenHost) {
            host = (FullScreenHost) container.getContext();
        }
    }

    @Override
    public void initUiListener() {
        super.initUiListener();
        uiListener = new PlayerUiListener(context);
        getPresenter().getPlayerUIController().addUiListener(uiListener);
        getPresenter().getPlayerUIController().registerUiListener(uiListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (host != null) {
            host.onBackPressed();
        }
    }

    @Override
    public PlayerPresenter createPresenter(Context context) {
        DramaPlayerPresenter presenter = new DramaPlayerPresenter(this.context);
        return presenter;
    }

    @Override
    public PlayPageType getPageType() {
        return PlayPageType.VIDEO_DETAIL;
    }

    @Override
    public void onDramaItemChanged(DramaItem item, SZItem szItem) {

    }

    @Override
    public void onPlayComplete(boolean isComplete) {

        EventBus.getDefault().unregister("play_media_complete", eventListener);
    }

    @Override
    public void beforeFullScreenStatusChange(boolean isFullScreen, int type) {
        uiListener.onFullScreenChanged(isFullScreen, type);
        AppLogger.log("StbBase.PlayPresenter", "Base==============================>beforeFullScreenStatusChange: " + isFullScreen);
        setVideoFullScreen(isFullScreen);
    }

    @Override
    public void setItemList(List<SZItem> itemList, SZItem currentItem) {
        if (this.itemList == null || this.itemList.isEmpty()) {
            this.itemList = itemList;
        } else {
            //查询itemList中是否存在item
            boolean isExist = false;
            for (SZItem item : this.itemList) {
                if (TextUtils.equals(item.getId(), currentItem.getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                this.itemList.addAll(itemList);
            }
            //打印当前itemList
            AppLogger.log("setItemList", "setItemList  current =  " + currentItem.getId());
            // Builds an id trail such as "a--->b--->" for the log.
            StringBuilder sb = new StringBuilder();
            for (SZItem item : this.itemList) {
                sb.append(item.getId() + "--->");
            }
            AppLogger.log("setItemList", "setItemList   " + sb.toString());
        }
    }
}
