/*
 * Hosts one "me" list screen, chosen by the integer "type" argument, with a horizontal tab row
 * above a ViewPager2 of pages. TypeTabViewModel holds the tabs and the selected one. Paging calls
 * selectTab, and the observer of selectedTab moves the pager, so the tab row and the pager follow
 * one selection. The history variant also shows a clear button that removes the records of the
 * current page's video type.
 */
package com.dorvotia.dramavideo.drama.me

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.dorvotia.dramavideo.drama.viewbinding.BaseVBFragment
import com.downloader.dramvideo.R
import com.downloader.dramvideo.databinding.FragmentTypeTabBinding
import com.smart.browser.ResUtils
import com.smart.browser.TypeTabPagerAdapter
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DramaTypeTabFragment : BaseVBFragment<FragmentTypeTabBinding>() {

    private val viewModel by viewModels<TypeTabViewModel>()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Missing arguments and a missing key both give 0, which selects the collect variant
        // below.
        val type: Int = arguments?.getInt("type") ?: 0

        // Called before either adapter or the observer is attached to the view model.
        viewModel.setTabType(type)
        binding.tabList.setAdapter(
            TabAdapter(
                viewModel,
                this
            )
        )
        binding.tabList.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        binding.videoList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewModel.selectTab(position)
            }
        })
        binding.videoList.setCurrentItem(0)
        viewModel.selectedTab.observe(viewLifecycleOwner) { tab ->
            if (tab.index != binding.videoList.getCurrentItem()) {
                binding.videoList.setCurrentItem(tab.index)
            }
        }
        binding.videoList.setAdapter(TypeTabPagerAdapter(this, viewModel))

        binding.backView.setOnClickListener {
            activity?.finish()
        }
        // Type 0 shows the collect title and type 2 the like title, both without the clear button;
        // any other value, such as 1, shows the history title with the clear button.
        when (type) {
            0 -> {
                binding.titleView.setText(ResUtils.getString(R.string.drama_title_collect))
                binding.clearView.setVisibility(View.GONE)
            }

            2 -> {
                binding.titleView.setText(ResUtils.getString(R.string.drama_title_like))
                binding.clearView.setVisibility(View.GONE)
            }

            else -> {
                binding.titleView.setText(ResUtils.getString(R.string.drama_title_history))
                binding.clearView.setVisibility(View.VISIBLE)
                binding.clearView.setOnClickListener {
                    lifecycleScope.launch {
                        // Reads the pager index when clicked and removes the records of that tab's
                        // videoType; the call runs in lifecycleScope, so it is cancelled when the
                        // fragment is destroyed.
                        suspendCoroutineUninterceptedOrReturn<Unit> { viewModel.removeRecord(viewModel.getTabs().get(binding.videoList.getCurrentItem()).videoType, it) }
                    }

                }
            }
        }


    }

}
