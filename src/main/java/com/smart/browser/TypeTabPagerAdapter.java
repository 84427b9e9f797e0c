/*
 * ViewPager2 adapter of the "My lists" pages that delegates both the page count and each page's
 * fragment to TypeTabViewModel.
 */
package com.smart.browser;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorvotia.dramavideo.drama.me.TypeTabViewModel;

/** The "My lists" pages: one page per tab of the view model, built by the view model. */
public class TypeTabPagerAdapter extends FragmentStateAdapter {
    private final TypeTabViewModel viewModel;

    public TypeTabPagerAdapter(@NonNull Fragment host, TypeTabViewModel viewModel) {
        // The host fragment's lifecycle and child fragment manager own the page fragments.
        super(host);
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return viewModel.createFragment(position);
    }

    @Override
    public int getItemCount() {
        // Read on demand, so the pager picks up a changed tab count only after the adapter is
        // notified.
        return viewModel.getTabCount();
    }
}
