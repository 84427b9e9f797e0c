/*
 * Connects the trending fragment to its loader. loadData forwards to TrendingDataLoader.load with
 * the view's report portal, and isMainTab decides from the activity held by the UI helper.
 */
package com.smart.browser;

import android.os.Bundle;

import com.smart.entity.card.SZCard;
import com.smart.shortvideo.trending.video.TrendingFragment;
import com.smart.shortvideo.ui.DetailFeedListActivity;

import java.util.List;

/**
 * Presenter of the trending feed: pages come from the trending loader.
 */
public class TrendingPresenter extends BasePresenter {
    private final TrendingDataLoader loader;
    private final TrendingUiHelper uiHelper;

    public TrendingPresenter(Bundle arguments, TrendingFragment view, TrendingDataLoader loader, TrendingUiHelper uiHelper) {
        super(arguments, view);
        this.loader = loader;
        this.uiHelper = uiHelper;
    }

    /** The feed is a main-screen tab unless a feed activity of its own hosts it. */
    @Override
    public boolean isMainTab() {
        // A null activity is not a DetailFeedListActivity, so it counts as a main tab.
        return !(uiHelper.activity instanceof DetailFeedListActivity);
    }

    @Override
    public List<SZCard> loadData(String action) throws Exception {
        // Only "load_more" continues paging; any other action, null included, reloads from the
        // first page.
        return loader.load(view.getReportPortal(), !"load_more".equals(action));
    }
}
