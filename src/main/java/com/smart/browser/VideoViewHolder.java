/*
 * Page holder of the detail feed. The constructor finds its views and wires share and download
 * taps to notifyChildAction with codes 9 and 10. bind fills the title and cover from the card's
 * first item and resets the seek bar. While the page is active the cover hides so the player in
 * playerContainer shows.
 */
package com.smart.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;
import com.smart.online.R;

/**
 * The video page of the detail feed: cover, title, the container the player renders into, a seek bar
 * and the share and download buttons.
 */
public class VideoViewHolder extends FeedItemHolder<SZCard> {
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_DOWNLOAD = 10;

    public final ViewGroup playerContainer;
    public final ImageView coverView;
    public final TextView titleView;
    public final SeekBar seekBar;

    public VideoViewHolder(View itemView) {
        super(itemView);
        playerContainer = itemView.findViewById(R.id.feed_player_container);
        coverView = itemView.findViewById(R.id.feed_cover);
        titleView = itemView.findViewById(R.id.feed_title);
        seekBar = itemView.findViewById(R.id.feed_seek_bar);
        // getItemData is read at tap time, so a recycled holder reports its current card.
        itemView.findViewById(R.id.feed_share).setOnClickListener(v -> notifyChildAction(getItemData(), ACTION_SHARE));
        itemView.findViewById(R.id.feed_download).setOnClickListener(v -> notifyChildAction(getItemData(), ACTION_DOWNLOAD));
    }

    public void bind(SZCard card, RequestManager requestManager) {
        bind(card);
        SZItem item = SZContentCard.firstItemOf(card);
        titleView.setText(item == null ? null : item.getTitle());
        // Reset so a recycled page does not show the previous video's progress.
        seekBar.setProgress(0);
        if (item != null) {
            requestManager.load(item.getThumbnailUrl()).into(coverView);
        }
    }

    /** The cover hides the player's surface while the page is not playing. */
    @Override
    protected void onActiveChanged(boolean active) {
        coverView.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    public void updateProgress(long pos, long duration) {
        // Scaled to the bar's max in long arithmetic before the cast: pos 30000, duration 60000
        // and max 100 give 50. A duration of 0 or less shows 0 instead of dividing by zero.
        seekBar.setProgress(duration <= 0 ? 0 : (int) (pos * seekBar.getMax() / duration));
    }
}
