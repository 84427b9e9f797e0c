/*
 * Shows a two-page ViewPager with a drama page and a video page, ordered by the
 * "discover_default_tab" preference, whose default of "drama" puts drama first. onViewCreated runs
 * its setup in a fixed order: views are looked up, then the adapter is filled and attached, then
 * title clicks are hooked up, then the starting page is chosen. Later steps use the viewPager,
 * indicator and adapter fields set by earlier ones. A page change syncs the indicator, reports a
 * page_switch event and notifies DetailFeedListFragment. trackPageSwitch and selectInitialTab read
 * the same preference again to map positions back to pages.
 */
package com.smart.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smart.browser.AdPlacement;
import com.smart.browser.Analytics;
import com.smart.browser.AppContext;
import com.smart.browser.PrefsUtils;
import com.smart.browser.ScreenUtils;
import com.smart.browser.StatsReporter;
import com.smart.browser.ViewStyler;
import com.smart.discover.drama.DiscoverDramaFragment;
import com.smart.maintab.BaseTabFragment;
import com.smart.online.R;
import com.smart.shortvideo.ui.DetailFeedListFragment;
import com.alsavex.ad.aggregation.adapter.view.ToponBannerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DiscoverTabFragmentNew extends BaseTabFragment {
    public ViewPager viewPager;
    public TabPagerAdapter adapter;
    public DiscoverViewPagerIndicator indicator;
    public ToponBannerView bannerView;

    @Override
    public int getContentViewLayout() {
        return R.layout.discover_tab_fragment;
    }

    @Override
    public String getFunctionName() {
        return "DiscoverTabFragmentNew";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getContentViewLayout names, with attachToRoot false so the
        // fragment system adds the view itself.
        return inflater.inflate(R.layout.discover_tab_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPage("/main/discover/x");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupPager();
        setupTitleClick();
        selectInitialTab();
    }

    public final void initViews(View view) {
        viewPager = view.findViewById(R.id.H);
        indicator = view.findViewById(R.id.y2);
        // Stretches the indicator to the full screen width in pixels.
        ViewStyler.setIndicatorWidth(indicator, ScreenUtils.getScreenWidth(getContext()));

        bannerView = view.findViewById(R.id.a);
        // A missing banner view only skips the margin and ad setup.
        if (bannerView != null) {
            // The cast needs the banner's parent to supply margin-aware layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
            params.topMargin = dpToPx(AppContext.getContext(), 4);
            bannerView.setLayoutParams(params);
            bannerView.loadAd(AdPlacement.DISCOVER_BANNER);
        }
    }

    public final int dpToPx(Context context, int dp) {
        // Rounds rather than truncates, so 4dp at density 2.75 gives 11px and at density 1.5 gives
        // 6px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public final void setupPager() {
        adapter = new TabPagerAdapter(getChildFragmentManager());
        // When the preference is unset, the "drama" default applies, so drama is index 0 and video
        // is index 1.
        if ("drama".equals(PrefsUtils.getString(AppContext.getContext(), "discover_default_tab", "drama"))) {
            adapter.addFragment(DiscoverDramaFragment.newInstance(), "Drama");
            adapter.addFragment(new DiscoverTabFragment(), "Video");
        } else {
            adapter.addFragment(new DiscoverTabFragment(), "Video");
            adapter.addFragment(DiscoverDramaFragment.newInstance(), "Drama");
        }
        viewPager.setAdapter(adapter);
        // The indicator does not follow the pager by itself, so this listener is what keeps them
        // in step after swipes and title clicks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
                trackPageSwitch(position);
                // Passes the newly shown page fragment and this fragment's tag.
                DetailFeedListFragment.notifyMainTabPageChanged(adapter.getItem(position), getTag());
            }
        });
    }

    /**
     * Only the new position is used: with two pages, "from" is always the other page. For example,
     * with drama first, position 0 reports from "shorts" to "drama".
     */
    public final void trackPageSwitch(int position) {
        String fromPage;
        String toPage;
        // The drama tab's position depends on which tab is configured as default
        if ("drama".equals(PrefsUtils.getString(AppContext.getContext(), "discover_default_tab", "drama"))) {
            fromPage = position == 0 ? "shorts" : "drama";
            toPage = position == 0 ? "drama" : "shorts";
        } else {
            // With video first, drama sits at index 1, so position 1 means a switch to drama.
            fromPage = position == 1 ? "shorts" : "drama";
            toPage = position == 1 ? "drama" : "shorts";
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", fromPage);
        params.put("to", toPage);
        // This value stays the same whichever direction the switch goes.
        params.put("pve_cur", "/Downloader/Drama/x");
        StatsReporter.report(AppContext.getContext(), "page_switch", params);
    }

    public final void setupTitleClick() {
        indicator.setOnTitleClickListener(new DiscoverViewPagerIndicator.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Smooth-scrolls to the tapped page, and onPageSelected then updates the indicator
                // and reports the switch.
                viewPager.setCurrentItem(position, true);
            }
        });
    }

    /**
     * Only the exact value "video" picks the Video tab (index 1 with drama first, else 0); null or
     * any other value picks 0. The indicator is set directly because selecting the page that is
     * already current fires no onPageSelected. Selecting 1 does fire it, so a page_switch is
     * reported here.
     */
    public final void selectInitialTab() {
        if (AppContext.get("discover_tab") != null && "video".equals(AppContext.get("discover_tab"))) {
            // Uses the same preference test as setupPager, so the index matches where the Video
            // page was added.
            int videoIndex = "drama".equals(PrefsUtils.getString(AppContext.getContext(), "discover_default_tab", "drama")) ? 1 : 0;
            viewPager.setCurrentItem(videoIndex);
            indicator.setCurrentItem(videoIndex);
        } else {
            viewPager.setCurrentItem(0);
            indicator.setCurrentItem(0);
        }
    }

    /**
     * fragments and titles are parallel lists that addFragment keeps in step, so index i of each
     * describes page i.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // With this behavior, only the visible page reaches the resumed state, and off-screen
            // pages stop at started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Returns the instance built in setupPager instead of creating a new fragment. A
            // position outside the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title added with the fragment at the same index, for example "Drama" at 0
            // in drama-first order.
            return titles.get(position);
        }
    }
}
