/*
 * RecyclerView adapter for the tab strip that reads both its item count and its items from the
 * view model's tab list. Because both come from that one list, the positions it binds stay in
 * range. Every holder it creates gets the same view model and fragment, so each can observe and
 * set the selected tab.
 */
package com.dorvotia.dramavideo.drama.me;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.dramvideo.databinding.ShortTvCfgCategoryItemHolderBinding;
import com.smart.browser.TabItem;

public final class TabAdapter extends RecyclerView.Adapter<TabHolder> {
    public final TypeTabViewModel viewModel;
    public final Fragment fragment;

    public TabAdapter(final TypeTabViewModel viewModel, final Fragment fragment) {
        super();
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        // Position indexes straight into the tab list; getItemCount returns that list's size.
        TabItem tabItem = viewModel.getTabs().get(position);
        holder.bind(tabItem);
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the view itself.
        ShortTvCfgCategoryItemHolderBinding itemView = ShortTvCfgCategoryItemHolderBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new TabHolder(itemView, viewModel, fragment);
    }

    @Override
    public int getItemCount() {
        return viewModel.getTabCount();
    }
}
