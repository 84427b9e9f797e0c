/*
 * Implements PlayerPresenter on android.media.MediaPlayer. play creates a fresh MediaPlayer for
 * each URL, prepares it asynchronously and starts it once prepared, unless pause or
 * setActive(false) came first. A single state field, changed only through setState, drives the
 * view's loading indicator, a 500 ms progress tick on the main Handler and the listeners'
 * onStateChanged. releasePlayer detaches and frees the MediaPlayer and runs before every new play,
 * stop, release and error.
 */
package com.smart.browser;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's player: plays one media URL at a time through the platform MediaPlayer into a
 * VideoPlayerView, and tells its listeners each state change, the start, errors and progress.
 */
public class DefaultPlayerPresenter implements PlayerPresenter {
    private static final String TAG = "DefaultPlayer";
    private static final long PROGRESS_INTERVAL_MS = 500L;

    /**
     * The progress tick is posted, reposted by itself and removed on this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private final List<PlayerEventAdapter> listeners = new CopyOnWriteArrayList<>();
    private final UIController uiController = new UIController();
    private MediaPlayer mediaPlayer;
    private VideoPlayerView playerView;
    private String url;
    private int state = STATE_IDLE;
    /**
     * True only between onPrepared and the next releasePlayer; every call that reads or seeks the
     * MediaPlayer checks it first.
     */
    private boolean prepared;
    /**
     * Cleared by pause and set by play, resume and restartPlay; onPrepared starts playback only
     * while it is true.
     */
    private boolean playWhenReady;
    /**
     * setActive(false) only stops onPrepared from starting playback; it does not pause playback
     * that is already running.
     */
    private boolean active = true;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // The tick stops itself once the state leaves PLAYING, e.g. on BUFFERING or PAUSED,
            // and setState posts it again on the next PLAYING.
            if (state != STATE_PLAYING) {
                return;
            }
            long position = getCurrentPosition();
            long duration = getDuration();
            for (PlayerEventAdapter l : listeners) {
                l.onProgress(position, duration);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public DefaultPlayerPresenter(Context context) {
    }

    public void addPlayListener(PlayerEventAdapter listener) {
        // A listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayListener(PlayerEventAdapter listener) {
        listeners.remove(listener);
    }

    /** The view the video renders into. */
    public void setPlayerView(VideoPlayerView view) {
        // The previous view is detached first, so it stops holding this player.
        if (playerView != null && playerView != view) {
            playerView.setMediaPlayer(null);
        }
        playerView = view;
        // The new view gets the current MediaPlayer, which is null when nothing is loaded.
        if (view != null) {
            view.setMediaPlayer(mediaPlayer);
        }
    }

    /** Plays the URL from its start; the current media, if any, is dropped. */
    public void play(String url) {
        // Releasing first clears the old MediaPlayer's callbacks, so none of them can change this
        // presenter's state.
        releasePlayer();
        this.url = url;
        playWhenReady = true;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        // A prepare that finishes after pause or setActive(false) leaves the player at PREPARED,
        // for resume or startPlay to start it.
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (playWhenReady && active) {
                startPlayer();
            } else {
                setState(STATE_PREPARED);
            }
        });
        mp.setOnCompletionListener(p -> setState(STATE_COMPLETED));
        mp.setOnErrorListener((p, what, extra) -> {
            fail(what, "media error " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            // Buffering events move the state only between PLAYING and BUFFERING, so a buffering
            // event while paused changes nothing.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == STATE_PLAYING) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING && prepared) {
                setState(STATE_PLAYING);
            }
            return false;
        });
        // The state is BUFFERING from here until prepare finishes, so isPlaying is already true
        // and the view shows loading.
        setState(STATE_BUFFERING);
        try {
            mp.setDataSource(url);
            if (playerView != null) {
                playerView.setMediaPlayer(mp);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            // A bad URL or data source fails at once: fail frees the half-built player and moves
            // to ERROR with code -1.
            fail(-1, "cannot open " + url + ": " + e.getMessage());
        }
    }

    public String getUrl() {
        return url;
    }

    public long getCurrentPosition() {
        // Before preparation, and after stop, release or an error, the position and duration read
        // as 0.
        return prepared ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /** Ms; 0 until the media is prepared. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0L;
    }

    public void seekTo(long positionMs) {
        // A seek before preparation is dropped, not remembered.
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public boolean isPlaying() {
        // BUFFERING counts as playing, because it is entered only from play, from resume, or from
        // a stall while PLAYING.
        return state == STATE_PLAYING || state == STATE_BUFFERING;
    }

    /** Stops and drops the media; the URL is kept for startPlay. */
    public void stop() {
        // The url is kept, so startPlay from STOPPED calls play with it and starts again from 0.
        releasePlayer();
        setState(STATE_STOPPED);
    }

    public void release() {
        releasePlayer();
        // With url cleared, startPlay does nothing until play is called again.
        url = null;
        setState(STATE_IDLE);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void pause() {
        playWhenReady = false;
        // A pause while BUFFERING before preparation only records PAUSED; onPrepared then sees
        // playWhenReady false and moves to PREPARED, where resume still works.
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            if (prepared) {
                mediaPlayer.pause();
            }
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        // From a PAUSED state before preparation, the state goes back to BUFFERING and onPrepared
        // starts playback; STOPPED, COMPLETED and ERROR are left to startPlay.
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            playWhenReady = true;
            if (prepared) {
                startPlayer();
            } else {
                setState(STATE_BUFFERING);
            }
        }
    }

    @Override
    public void restartPlay() {
        // A prepared player seeks to 0 and starts again; after an error, or with no prepared
        // player, the URL is opened anew.
        if (prepared && state != STATE_ERROR) {
            playWhenReady = true;
            mediaPlayer.seekTo(0);
            startPlayer();
        } else if (url != null) {
            play(url);
        }
    }

    @Override
    public void startPlay() {
        // The state picks the path: IDLE, STOPPED or ERROR reopen the URL, COMPLETED replays, and
        // any other state calls resume, which acts only on PAUSED or PREPARED.
        if (state == STATE_IDLE || state == STATE_STOPPED || state == STATE_ERROR) {
            if (url != null) {
                play(url);
            }
        } else if (state == STATE_COMPLETED) {
            restartPlay();
        } else {
            resume();
        }
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public UIController getPlayerUIController() {
        return uiController;
    }

    private void startPlayer() {
        // onPlayStart fires on every start, after the state listeners, even when the state was
        // already PLAYING and setState skipped them.
        mediaPlayer.start();
        setState(STATE_PLAYING);
        for (PlayerEventAdapter l : listeners) {
            l.onPlayStart();
        }
    }

    private void fail(int code, String message) {
        Log.w(TAG, message);
        // failedIn is the numeric state in which the failure happened, read before ERROR replaces
        // it.
        String failedIn = String.valueOf(state);
        releasePlayer();
        setState(STATE_ERROR);
        PlayError error = new PlayError(code, message, failedIn);
        for (PlayerEventAdapter l : listeners) {
            l.onError(error);
        }
    }

    private void setState(int newState) {
        // A repeated state is ignored, so listeners see each change once and the tick is not
        // posted again.
        if (state == newState) {
            return;
        }
        state = newState;
        if (playerView != null) {
            playerView.setLoading(newState == STATE_BUFFERING);
        }
        // Every change cancels any pending tick and only PLAYING posts a new one, so at most one
        // tick is queued at a time.
        handler.removeCallbacks(progressTick);
        if (newState == STATE_PLAYING) {
            handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
        }
        for (PlayerEventAdapter l : listeners) {
            l.onStateChanged(newState);
        }
    }

    private void releasePlayer() {
        // prepared is cleared first, so the getters stop touching the MediaPlayer being freed.
        prepared = false;
        handler.removeCallbacks(progressTick);
        if (playerView != null) {
            playerView.setMediaPlayer(null);
        }
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            // The listeners are cleared before release, so this MediaPlayer's callbacks no longer
            // reach the presenter.
            mp.setOnPreparedListener(null);
            mp.setOnCompletionListener(null);
            mp.setOnErrorListener(null);
            mp.setOnInfoListener(null);
            mp.release();
        }
    }
}
