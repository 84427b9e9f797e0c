/*
 * Creates one VideoViewHolder per page from the feed video layout and binds each card together
 * with the shared image request manager. The holder callback held by the base adapter becomes each
 * new holder's child action listener when the holder is made.
 */
package com.smart.shortvideo.trending.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.smart.browser.FeedItemHolder;
import com.smart.browser.VideoViewHolder;
import com.smart.entity.card.SZCard;
import com.smart.online.R;
import com.smart.shortvideo.adapter.FeedDetailPageAdapter;

/**
 * The trending feed's pages: one video page per card.
 */
public class TrendingFeedDetailPageAdapter extends FeedDetailPageAdapter {
    public final RequestManager requestManager;
    public final LayoutInflater inflater;

    public TrendingFeedDetailPageAdapter(String portal, RequestManager requestManager, Context context, LayoutInflater inflater) {
        this.requestManager = requestManager;
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public FeedItemHolder<SZCard> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoViewHolder holder = new VideoViewHolder(inflater.inflate(R.layout.feed_video_item, parent, false));
        // Read only at creation, so the callback must be set before the pager creates its first
        // holders; the host sets it before setAdapter.
        holder.setChildActionListener(holderCallback);
        return holder;
    }

    /**
     * Replaces the base binding so the request manager is passed along; the cast holds because
     * onCreateViewHolder only makes VideoViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull FeedItemHolder<SZCard> holder, int position) {
        ((VideoViewHolder) holder).bind(data.get(position), requestManager);
    }
}
