/*
 * Binds one drama section row: a title, a four-column grid of entries filled by
 * DramaContentAdapter, and a "more" button. The constructor sets up the grid once per holder. bind
 * then fills the title and items from a MeSection.DramaSection and points the button at the
 * history list in DramaHistoryActivity.
 */
package com.smart.browser.main.me.x;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.browser.Analytics;
import com.smart.browser.activity.DramaHistoryActivity;

import sg.bigo.ads.R;

public final class DramaContentsViewHolder extends RecyclerView.ViewHolder {
    public final DramaContentAdapter contentAdapter;
    public final RecyclerView recyclerView;
    public final TextView moreButton;
    public final TextView titleView;

    public DramaContentsViewHolder(View view) {
        super(view);
        // The title id comes from the imported sg.bigo.ads R class, while the grid and button ids
        // come from the app's own R class.
        this.titleView = view.findViewById(R.id.title);
        this.recyclerView = view.findViewById(com.martrix.shorts.alsavex.R.id.recyclerView);
        this.contentAdapter = new DramaContentAdapter();
        this.moreButton = view.findViewById(com.martrix.shorts.alsavex.R.id.btn_more);
        this.recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        this.recyclerView.setAdapter(this.contentAdapter);
        // With nested scrolling off, the grid moves with the enclosing list instead of handling
        // drags itself. The padding is set to zero and clipToPadding disabled so items can draw to
        // the edges.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setPadding(0, 0, 0, 0);
        this.recyclerView.setClipToPadding(false);
    }

    /**
     * Opens DramaHistoryActivity with "main_tab_me" and "type_history", then logs the click under
     * the new_me drama_more path.
     */
    public static final void onMoreClick(DramaContentsViewHolder holder, View view) {
        DramaHistoryActivity.Companion companion = DramaHistoryActivity.companion;
        Context context = holder.itemView.getContext();
        companion.start(context, "main_tab_me", "type_history");
        Analytics.reportClick("/browser/new_me/drama_more");
    }

    public final void bind(MeSection.DramaSection section) {
        this.titleView.setText(section.getTitle());
        this.contentAdapter.setItems(section.getItems());
        // Each bind replaces the listener on a recycled holder, so only the most recent binding
        // handles taps.
        this.moreButton.setOnClickListener(view -> onMoreClick(this, view));
    }
}
