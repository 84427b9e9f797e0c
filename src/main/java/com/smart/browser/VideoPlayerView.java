/*
 * Rendering target for a MediaPlayer: a black FrameLayout holding a full-size SurfaceView and a
 * centered spinner that starts hidden. setMediaPlayer attaches the player at once if the surface
 * is already valid; otherwise surfaceCreated attaches it later. surfaceDestroyed detaches it.
 * Moving the view between containers can destroy and recreate the surface while the same player
 * stays set.
 */
package com.smart.browser;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The view a player renders into (a surface on black, with a loading spinner). Players move it
 * between containers.
 */
public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final ProgressBar loadingView;
    private MediaPlayer mediaPlayer;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(this);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // Added after the surface, so FrameLayout draws the spinner on top of it.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Drops (true) or restores (false) the black background. */
    public void setNoBgColor(boolean noBgColor) {
        setBackgroundColor(noBgColor ? Color.TRANSPARENT : Color.BLACK);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * Package-private, so only code in this package sets the player.
     */
    void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
        Surface surface = surfaceView.getHolder().getSurface();
        // Without a valid surface nothing is attached now; surfaceCreated does it once the surface
        // exists.
        if (player != null && surface != null && surface.isValid()) {
            setDisplay(surfaceView.getHolder());
        }
    }

    private void setDisplay(SurfaceHolder holder) {
        // setDisplay throws IllegalStateException on a released player; that is ignored and the
        // view stays as it is.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        } catch (IllegalStateException e) {
            // the player was released meanwhile
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player with a null holder before the surface goes away.
        setDisplay(null);
    }
}
