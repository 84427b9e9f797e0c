/*
 * RecyclerView adapter that lists integer video ids, inflating one catalog_video row per id and
 * passing the id and its position to VideoItemViewHolder.bind. Callers replace the whole list
 * through updateVideos, which redraws every row.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.drama.viewmodel.PGShortTVViewModel;
import com.downloader.dramvideo.R;

import java.util.ArrayList;
import java.util.List;

public final class PGCatalogAdapter extends RecyclerView.Adapter<VideoItemViewHolder> {
    public final PGShortTVViewModel viewModel;
    public final Fragment fragment;
    /**
     * Backing list: its size is the item count, and adapter positions index it directly.
     */
    public final ArrayList<Integer> videoIds = new ArrayList<>();

    public PGCatalogAdapter(PGShortTVViewModel dramaViewModel, Fragment fragment) {
        this.viewModel = dramaViewModel;
        this.fragment = fragment;
    }

    /**
     * Clearing before adding leaves only the new ids, so duplicates from earlier calls never pile
     * up.
     */
    public final void updateVideos(List<Integer> videos) {
        this.videoIds.clear();
        this.videoIds.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoItemViewHolder holder, int position) {
        holder.bind(getVideoId(position), position);
    }

    @Override
    public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建并返回新的ViewHolder实例
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_video, parent, false);
        // Every holder shares the view model and fragment given to the constructor.
        return new VideoItemViewHolder(viewModel, fragment, view);
    }


    @Override
    public int getItemCount() {
        return videoIds.size();
    }

    /**
     * Position must lie between 0 and getItemCount() - 1, or get throws.
     */
    public final int getVideoId(int position) {
        Integer videoId = videoIds.get(position);
        return videoId.intValue();
    }

}
