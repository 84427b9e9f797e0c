/*
 * Lays a dimmed hint view over the activity's content frame, placed exactly over the anchor, and
 * removes it on the first touch. show adds a new overlay on every call and does not read or write
 * the shown flag itself.
 */
package com.smart.browser;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.downloader.dramvideo.R;

/** The first-use "swipe up" hint over a player list; a touch removes it. */
public class PlayGuide {
    private final FragmentActivity activity;
    private final View anchor;

    /** The flag's meaning is not known; it is not read. */
    public PlayGuide(FragmentActivity activity, View anchor, boolean flag) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView guide = new TextView(activity);
        guide.setId(R.id.play_guide);
        guide.setText(R.string.play_guide_swipe);
        guide.setTextColor(Color.WHITE);
        guide.setBackgroundColor(0x99000000);
        guide.setGravity(Gravity.CENTER);
        // Returning true consumes the touch, so the gesture that removes the hint does not reach
        // the player below it.
        guide.setOnTouchListener((v, e) -> {
            content.removeView(v);
            return true;
        });
        int[] at = new int[2];
        int[] base = new int[2];
        // Both positions are in window coordinates, so their difference is the anchor's offset
        // inside content; e.g. an anchor at (0, 300) and content at (0, 80) give margins of 0 and
        // 220.
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(base);
        // A width or height of zero, as before the first layout, falls back to MATCH_PARENT, so
        // the hint still spans the content frame in that direction.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                anchor.getHeight() > 0 ? anchor.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = at[0] - base[0];
        lp.topMargin = at[1] - base[1];
        content.addView(guide, lp);
    }
}
