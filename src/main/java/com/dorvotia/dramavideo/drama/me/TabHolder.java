/*
 * ViewHolder for one tab label that marks itself selected when the view model's selected tab has
 * the same id as its bound tab. It observes the selected-tab LiveData from construction, with the
 * fragment as lifecycle owner. bind also checks the current value, because the bound tab changes
 * when the holder is recycled. A click writes the bound tab into the LiveData, and every observing
 * holder then updates its own selection.
 */
package com.dorvotia.dramavideo.drama.me;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.dramvideo.databinding.ShortTvCfgCategoryItemHolderBinding;
import com.smart.browser.TabItem;

public final class TabHolder extends RecyclerView.ViewHolder implements Observer<TabItem> {
    public final ShortTvCfgCategoryItemHolderBinding binding;
    public final TypeTabViewModel viewModel;
    public final Fragment fragment;
    public TabItem boundItem;

    public TabHolder(final ShortTvCfgCategoryItemHolderBinding binding,
                     final TypeTabViewModel viewModel,
                     final Fragment fragment) {
        super(binding.getRoot());

        this.binding = binding;
        this.viewModel = viewModel;
        this.fragment = fragment;
        // Registered once per holder in the constructor, not per bind.
        viewModel.getSelectedTab().observe(fragment, this);
        itemView.setOnClickListener(view -> onItemClick(TabHolder.this, view));
    }

    /**
     * Clicks before the first bind are ignored.
     */
    public static final void onItemClick(TabHolder holder, View view) {
        if (holder.boundItem != null) {
            holder.viewModel.getSelectedTab().setValue(holder.boundItem);
        }
    }

    /**
     * Does nothing when either tab is null, so the label keeps its earlier selected state; ids are
     * compared with TextUtils.equals, which treats two nulls as equal.
     */
    public final void updateSelection(TabItem selectedItem) {
        if (selectedItem == null) {
            return;
        }
        TabItem tabItem = boundItem;
        if (tabItem == null) {
            return;
        }
        binding.itemText.setSelected(TextUtils.equals(selectedItem.getId(), tabItem.getId()));
    }

    public final void bind(TabItem itemData) {
        boundItem = itemData;
        binding.itemText.setText(itemData.getTitle());
        updateSelection(viewModel.getSelectedTab().getValue());
    }

    @Override
    public void onChanged(TabItem tabItem) {
        updateSelection(tabItem);
    }
}
