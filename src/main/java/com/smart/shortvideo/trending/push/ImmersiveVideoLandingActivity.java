/*
 * Reuses the detail feed list activity as it is, except that swipe-back is reported as
 * unsupported.
 */
package com.smart.shortvideo.trending.push;

import com.smart.shortvideo.ui.DetailFeedListActivity;

public class ImmersiveVideoLandingActivity extends DetailFeedListActivity {
    @Override
    public boolean supportSwipeBack() {
        return false;
    }
}
