/*
 * Adds one settable callback to the feed pager adapter and forwards attach and detach events of
 * video pages to it, with the binding position and the card's real list index. Subclasses may also
 * hand the same callback to holders as their child action listener. Pages of other holder types,
 * and pages without bound data, are never forwarded, so the callback always gets a VideoViewHolder
 * with a card.
 */
package com.smart.shortvideo.adapter;

import androidx.annotation.NonNull;

import com.smart.browser.FeedItemHolder;
import com.smart.browser.FeedViewHolder;
import com.smart.browser.VideoViewHolder;
import com.smart.entity.card.SZCard;
import com.smart.shortvideo.adapter.base.BaseFeedPagerAdapter;

/**
 * Pager adapter of the detail feed: video pages that tell their page when they are attached,
 * detached or act.
 */
public abstract class FeedDetailPageAdapter extends BaseFeedPagerAdapter<SZCard> {
    public interface HolderCallback extends FeedViewHolder.ChildActionListener<SZCard> {
        void onHolderAttached(VideoViewHolder holder, int position, int realPosition);

        void onHolderDetached(VideoViewHolder holder, int position, int realPosition);
    }

    /**
     * Null until setHolderCallback runs; a subclass that copies it into holders at creation gives
     * null to any holder made before it is set.
     */
    protected HolderCallback holderCallback;

    public void setHolderCallback(HolderCallback callback) {
        holderCallback = callback;
    }

    /**
     * Null when currentPosition is outside the list, for example 0 on an empty feed, because
     * getItem checks the bounds.
     */
    public SZCard getCurrentCard() {
        return getItem(currentPosition);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FeedItemHolder<SZCard> holder) {
        // The data check comes last, so a holder that was never bound is skipped rather than
        // reading a real index from a null card.
        if (holderCallback != null && holder instanceof VideoViewHolder && holder.getItemData() != null) {
            holderCallback.onHolderAttached((VideoViewHolder) holder, holder.getBindingAdapterPosition(), holder.getItemData().getRealListIndex());
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FeedItemHolder<SZCard> holder) {
        if (holderCallback != null && holder instanceof VideoViewHolder && holder.getItemData() != null) {
            holderCallback.onHolderDetached((VideoViewHolder) holder, holder.getBindingAdapterPosition(), holder.getItemData().getRealListIndex());
        }
    }
}
