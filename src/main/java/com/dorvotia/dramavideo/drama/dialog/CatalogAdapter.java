/*
 * Feeds a RecyclerView from a list of DramaItem that the adapter owns and that setVideos replaces
 * in full. Each row is a VideoItemViewHolder built with the shared ShortTVViewModel and the host
 * fragment, and binding passes the item with its position.
 */
package com.dorvotia.dramavideo.drama.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.R;

import java.util.ArrayList;
import java.util.List;

public final class CatalogAdapter extends RecyclerView.Adapter<VideoItemViewHolder> {
    public final ArrayList<DramaItem> items;
    public final ShortTVViewModel viewModel;
    public final Fragment fragment;

    public CatalogAdapter(ShortTVViewModel dramaViewModel, Fragment fragment) {
        this.viewModel = dramaViewModel;
        this.fragment = fragment;
        items = new ArrayList<>();
    }

    /**
     * Clears and then copies, so later structural changes to the caller's list do not reach the
     * adapter. notifyDataSetChanged redraws every row because no diff is computed.
     */
    public final void setVideos(List<? extends DramaItem> videos) {
        items.clear();
        items.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoItemViewHolder holder, int position) {
        holder.bind(getVideo(position), position);
    }

    @Override
    public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching (false), because RecyclerView adds the row view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.V, parent, false);
        return new VideoItemViewHolder(viewModel, fragment, inflate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Valid indexes are 0 to size-1, and anything else throws IndexOutOfBoundsException.
     * onBindViewHolder only passes positions below getItemCount.
     */
    public final DramaItem getVideo(int index) {
        return items.get(index);
    }
}
