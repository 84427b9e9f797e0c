package com.dorvotia.dramavideo.drama.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed set of fragment instances; the page count is the list size.
 */
public final class ShortTVTabAdapter extends FragmentStateAdapter {
    public final List<Fragment> fragments;

    public ShortTVTabAdapter(DramaHomeTabFragment dramaHomeTabFragment, List<? extends Fragment> list) {
        super(dramaHomeTabFragment);
        // The list is kept by reference, not copied, so changes made by the caller change the
        // pages.
        this.fragments = (List<Fragment>) list;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public Fragment createFragment(int position) {
        // Returns the existing instance instead of building a new one; position must be within 0..size-1.
        return this.fragments.get(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.fragments.size();
    }
}
