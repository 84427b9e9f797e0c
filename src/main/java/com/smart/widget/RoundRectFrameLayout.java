/*
 * FrameLayout that clips itself and its children to a rounded rectangle with 6dp corners. An
 * outline provider describes the shape and clipToOutline makes drawing respect it.
 */
package com.smart.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children to rounded corners of a fixed radius (6dp).
 */
public class RoundRectFrameLayout extends FrameLayout {

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels once, at construction. Example: at density 2.0, 6dp becomes 12px.
        final float radius = 6 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the view's size on each call, so the shape follows the current bounds.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape the shadow and leave the children unclipped.
        setClipToOutline(true);
    }
}
