/*
 * Adapter of the subtitle sheet that reuses SpeedAdapter's row holder. Each track's lang is its
 * title, and both the mark and the tap go through the view model's subtitles LiveData.
 */
package com.smart.browser;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.smart.entity.item.DramaSubtitles;

import java.util.List;

/**
 * Rows of the subtitle sheet, one per track: the view model's track is marked; a tap sets it and
 * closes the sheet.
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SpeedAdapter.Holder> {
    private final List<DramaSubtitles> subtitles;
    private final ShortTVViewModel vm;
    private final Fragment sheet;

    public SubtitleAdapter(List<DramaSubtitles> subtitles, ShortTVViewModel vm, Fragment sheet) {
        this.subtitles = subtitles;
        this.vm = vm;
        this.sheet = sheet;
    }

    @Override
    public SpeedAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeedAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(SpeedAdapter.Holder holder, int position) {
        DramaSubtitles track = subtitles.get(position);
        // Null before any track is chosen, and then no row is marked.
        DramaSubtitles current = vm.getSubtitles().getValue();
        // Tracks match by lang alone. setValue runs in the click handler, which is on the main
        // thread as LiveData.setValue requires.
        holder.bind(track.lang, current != null && track.lang.equals(current.lang), sheet, () -> vm.getSubtitles().setValue(track));
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }
}
