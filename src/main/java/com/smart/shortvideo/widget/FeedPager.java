/*
 * Vertical RecyclerView that moves one full page at a time. A LinearLayoutManager stacks the pages
 * top to bottom, and a PagerSnapHelper settles every fling on a single page. setDisableScroll
 * locks paging by refusing both the interception and the handling of touches, so while locked the
 * touches are left to the child views.
 */
package com.smart.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical pager of the detail feed: full-screen pages that snap, with a switch that locks paging.
 */
public class FeedPager extends RecyclerView {
    private boolean disableScroll;

    public FeedPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getCurrentItem casts to LinearLayoutManager, so it holds only while this layout manager
        // is not replaced.
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setDisableScroll(boolean disable) {
        disableScroll = disable;
    }

    /** The page filling the pager, or NO_POSITION while between pages. */
    public int getCurrentItem() {
        // Mid-snap no item is completely visible, so callers must handle -1.
        return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Short-circuits before super, so while locked RecyclerView never sees the gesture and
        // never starts a drag.
        return !disableScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !disableScroll && super.onTouchEvent(e);
    }
}
