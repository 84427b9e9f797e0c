/*
 * Item decoration that adds the same inset on all four sides of every item.
 */
package com.smart.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacePx between grid items: half of it on each side of every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public SpaceItemDecoration(int spacePx) {
        // Integer division: spacePx 10 gives 5 per side, so neighbours sit 10 apart and the outer
        // edges get 5; an odd 9 gives 4, so the gap is 8.
        this.half = spacePx / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
