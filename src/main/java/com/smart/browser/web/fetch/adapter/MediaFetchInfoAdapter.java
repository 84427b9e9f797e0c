/*
 * Binds a list of MediaResource to grid cells: each cell loads its cover, shows the video mark
 * only for MediaType.VIDEO, and mirrors the resource's selected flag in its check view. The list
 * is held by reference, so getData returns the very list the adapter reads, and changes made to it
 * show only after the adapter is notified.
 */
package com.smart.browser.web.fetch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.CheckableHolder;
import com.smart.browser.ItemSelectionCallback;
import com.smart.browser.MediaResource;
import com.smart.browser.MediaType;
import com.smart.browser.databinding.ResDownloaderMediaFetchImgHolderBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The media grid of a MediaListFragment: a cover per resource, a mark on videos and a check mark
 * showing the selection. A tap on a cell goes to the selection callback as onItemClick(holder, 1).
 */
public class MediaFetchInfoAdapter extends RecyclerView.Adapter<MediaFetchInfoAdapter.MediaHolder> {

    private List<MediaResource> data = new ArrayList<>();
    /**
     * Read only when a holder is created, so it must be set before the grid first lays out;
     * holders made earlier keep the callback they were given.
     */
    private ItemSelectionCallback callback;

    public void setSelectionCallback(ItemSelectionCallback cb) {
        this.callback = cb;
    }

    public List<MediaResource> getData() {
        return data;
    }

    public void setData(List<MediaResource> items, boolean notify) {
        // The list is not copied; with notify false the caller must notify the adapter before the
        // next layout reads the new size.
        this.data = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MediaHolder holder = new MediaHolder(ResDownloaderMediaFetchImgHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setItemClickListener(callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        holder.setPosition(position);
        holder.onBindViewHolder(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cell is bound against it.
        return data == null ? 0 : data.size();
    }

    public static class MediaHolder extends BaseRecyclerViewHolder<MediaResource> implements CheckableHolder {

        private final ResDownloaderMediaFetchImgHolderBinding binding;

        MediaHolder(ResDownloaderMediaFetchImgHolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBindViewHolder(MediaResource item) {
            super.onBindViewHolder(item);
            // Loading into the same ImageView replaces the earlier request of a recycled cell, so
            // an old cover does not land late.
            Glide.with(binding.cover).load(item.getUrl()).into(binding.cover);
            binding.imageIcon.setVisibility(item.getMediaType() == MediaType.VIDEO ? View.VISIBLE : View.GONE);
            // Runs on every bind, so the check mark always follows the resource's current selected
            // flag, even in a recycled cell.
            setChecked(item.isSelected());
        }

        @Override
        public void setChecked(boolean checked) {
            binding.checkView.setSelected(checked);
        }
    }
}
