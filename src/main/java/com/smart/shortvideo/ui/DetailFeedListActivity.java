/*
 * Hosts a TrendingFragment in its container, giving it the launch intent's extras as arguments.
 * Once the window attaches, it tells that fragment, or the feeds nested in it, to check again
 * whether they may play. Slide-to-close follows supportSwipeBack.
 */
package com.smart.shortvideo.ui;

import android.os.Bundle;

import com.smart.base.activity.BaseActivity;
import com.smart.online.R;
import com.smart.shortvideo.trending.video.TrendingFragment;

/**
 * A screen of its own for the detail video feed; the intent's extras are the feed's arguments.
 */
public class DetailFeedListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_feed_list_activity);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding another would stack a second feed.
        if (savedInstanceState == null) {
            TrendingFragment fragment = new TrendingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.feed_activity_container, fragment).commit();
        }
    }

    /** The feed is on screen once the window shows. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tab id is null here; the receiving feeds use only their own resumed and hidden
        // state.
        DetailFeedListFragment.notifyMainTabPageChanged(getSupportFragmentManager().findFragmentById(R.id.feed_activity_container), null);
    }

    /** Swipe-back closes the screen unless a subclass turns it off. */
    public boolean supportSwipeBack() {
        return true;
    }

    @Override
    public boolean isSlideEnabled() {
        return supportSwipeBack();
    }
}
