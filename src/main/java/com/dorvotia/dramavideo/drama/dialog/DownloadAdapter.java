/*
 * Feeds the download dialog's RecyclerView from a list of DramaItem that setVideos replaces in
 * full. Every DownloadItemViewHolder it creates gets the same DownloadViewModel and fragment, so
 * all rows read and write one shared selection. Both bind overloads pass the item with its
 * zero-based position.
 */
package com.dorvotia.dramavideo.drama.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.downloader.dramvideo.R;

import java.util.ArrayList;
import java.util.List;

public final class DownloadAdapter extends RecyclerView.Adapter<DownloadItemViewHolder> {
    public final ArrayList<DramaItem> items;
    public final DownloadViewModel viewModel;
    public final Fragment fragment;

    public DownloadAdapter(DownloadViewModel viewModel, Fragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        items = new ArrayList<>();
    }

    /**
     * Copies the items instead of keeping the caller's list, then refreshes all rows, since no
     * per-item change notification is computed.
     */
    public final void setVideos(List<? extends DramaItem> videos) {
        items.clear();
        items.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DownloadItemViewHolder holder, int position) {
        holder.bind(getVideo(position), position);
    }

    /**
     * The base implementation forwards to the two-argument onBindViewHolder, so bind runs twice
     * here. A repeat gives the same result, because bind only stores the item and refreshes the
     * text and check state.
     */
    @Override
    public void onBindViewHolder(DownloadItemViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.bind(getVideo(position), position);
    }

    @Override
    public DownloadItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attach false, so layout params come from the RecyclerView while the
        // RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.W, parent, false);
        return new DownloadItemViewHolder(viewModel, fragment, inflate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final DramaItem getVideo(int index) {
        return items.get(index);
    }
}
