/*
 * Grid layout manager whose smooth scrolls end with the target item's start edge at the list's
 * start edge. The default instead scrolls the shortest distance that brings the item into view.
 * smoothScrollToPosition creates a ScrollTopSmoothScroller for each call; layout and instant
 * scrolling are inherited unchanged.
 */
package com.dorvotia.dramavideo.drama.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动时将目标条目对齐到列表顶部
 */
public class DramaScrollTopLayoutManager extends GridLayoutManager {

    public static class ScrollTopSmoothScroller extends LinearSmoothScroller {

        public ScrollTopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores the end edges and snapPreference: a view starting at 300 in a box starting
            // at 0 yields -300, moving it up to the top.
            return (boxStart - viewStart);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }
    }

    public DramaScrollTopLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DramaScrollTopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller per call; state is not used.
        ScrollTopSmoothScroller topSmoothScroller = new ScrollTopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }
}
