/*
 * Hosts two pages in a ViewPager2, a drama feed and a trending feed, under a TabLayout whose tabs
 * use a custom view with a name and an indicator. `onViewCreated` wires the adapter, the tab
 * mediator and a page callback. The callback keeps `currentFragment` pointing at the shown page
 * and restyles every tab. `onHiddenChanged` forwards visibility to that page. The start page can
 * be requested once through the shared "discover_tab" value, and swiping is turned off while the
 * activity-scoped view model reports seeking.
 */
package com.dorvotia.dramavideo.drama.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel
import com.downloader.dramvideo.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.smart.browser.AppContext
import com.smart.browser.ScreenUtils
import com.smart.maintab.BaseTabFragment
import com.smart.shortvideo.trending.video.TrendingFragment
import com.smart.shortvideo.ui.DetailFeedListFragment

class DramaHomeTabFragment : BaseTabFragment() {

    companion object {
        val TAG = "DramaHomeTabFragment"
    }

    /**
     * Built once per instance; index 0 is the drama page and index 1 the trending page, matching
     * the tab titles chosen in the mediator below.
     */
    private var fragments: List<Fragment> = listOf(
        DramaTrendingFragment(), TrendingFragment.newInstance("", "", "")
    )

    /**
     * Set by `onPageSelected` and again after the initial page is chosen, so hide and show events
     * reach the page on screen.
     */
    private var currentFragment: Fragment? = null

    private val viewModel: ShortTVViewModel by activityViewModels()
    private var portalFrom: String? = null

    override fun getContentViewLayout(): Int = R.layout.fragment_drama_home_tab

    override fun getFunctionName(): String = "ShortTvHomeTabFrag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        portalFrom = arguments?.getString("INTENT_KEY_PORTAL_FROM", portalFrom)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Children in a pager do not get this callback on their own, so the shown page is told
        // directly.
        currentFragment?.onHiddenChanged(hidden)
    }

    private var viewPager: ViewPager2? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val adapter = ShortTVTabAdapter(this, fragments)
        view.findViewById<View>(R.id.tabLayout).setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0)
        var pageToSelect = 0
        // The value is read and then removed, so a requested page is honoured for only one view
        // creation. It is cast to Int, so a page index is expected.
        if (AppContext.get("discover_tab") != null) {
            pageToSelect = AppContext.get("discover_tab") as Int
            AppContext.remove("discover_tab")

        }

        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager).apply {
            this.adapter = adapter
        }
        // Position 0 gets the drama title and any other position gets the trending title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val layout = LayoutInflater.from(viewPager.context).inflate(R.layout.drama_home_tab_item, null)
            layout.findViewById<TextView>(R.id.name)
                .setText(if (position == 0) R.string.tab_drama else R.string.tab_trending)
            tab.customView = layout
        }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Guards against a position outside the two-page list before updating the tracked
                // page.
                if (position in fragments.indices) {
                    currentFragment = fragments[position]
                }
                // Each tab is restyled on every selection: only the selected tab shows its
                // indicator and the selected text colour. For example, selecting position 1 hides
                // tab 0's indicator and shows tab 1's.
                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    tab?.customView?.findViewById<ImageView>(R.id.indicator)?.visibility =
                        if (i == position) View.VISIBLE else View.INVISIBLE
                    tab?.customView?.findViewById<TextView>(R.id.name)?.setTextColor(
                        viewPager.resources.getColor(
                            if (i == position) R.color.tab_text_selected else R.color.tab_text_normal
                        )
                    )
                }

            }

            // The pager resumes the page it settles on; a feed page is told it is on screen then.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    DetailFeedListFragment.notifyMainTabPageChanged(currentFragment, tag)
                }
            }
        })

        // The callback is registered first, so selecting the start page here also runs the tab
        // styling.
        viewPager.setCurrentItem(pageToSelect)
        this.viewPager = viewPager
        // Set explicitly as well, since this must not depend on the callback firing for the
        // initial item.
        currentFragment = fragments[pageToSelect]

        // Swiping between tabs is disabled while a seek bar is dragged.
        viewModel.isSeeking.observe(viewLifecycleOwner) {
            // The `isSeeking` flag is inverted, so seeking true disables user swipes and false
            // enables them again.
            this.viewPager?.isUserInputEnabled = !it
        }
    }
}
