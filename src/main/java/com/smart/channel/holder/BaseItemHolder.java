/*
 * Binds an SZCard to a cover and a title from the card's first item, found through
 * SZContentCard.firstItemOf. Cell sizes are fixed once in the constructor, and bindData rebinds
 * whatever card getData returns.
 */
package com.smart.channel.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;
import com.smart.online.R;

/**
 * A card holder of the online lists: the cover of the card's first item and its title. A cell given
 * a width keeps it for the cover, whose height follows the aspect ratio (height / width; -1 = square).
 */
public class BaseItemHolder extends BaseRecyclerViewHolder<SZCard> {
    private final ImageView cover;
    private final TextView title;

    public BaseItemHolder(ViewGroup parent, int layoutRes, RequestManager requestManager, int itemWidth, float aspectRatio) {
        super(parent, layoutRes, requestManager);
        cover = getView(R.id.online_history_cover);
        title = getView(R.id.online_history_title);
        // With itemWidth 0 or below the layout's own sizes stay.
        if (itemWidth > 0) {
            cover.getLayoutParams().width = itemWidth;
            // For example, itemWidth 300 with ratio 1.5 gives a height of 450; a ratio of 0 or
            // below gives 300.
            cover.getLayoutParams().height = aspectRatio > 0 ? Math.round(itemWidth * aspectRatio) : itemWidth;
            title.getLayoutParams().width = itemWidth;
        }
    }

    @Override
    public void onBindViewHolder(SZCard card) {
        super.onBindViewHolder(card);
        SZItem item = SZContentCard.firstItemOf(card);
        // A card without a first item gets no title and a null image model in place of a cover.
        title.setText(item == null ? null : item.getTitle());
        getRequestManager().load(item == null ? null : item.getThumbnailUrl()).centerCrop().into(cover);
    }

    /** Binds the current card again. */
    public void bindData() {
        onBindViewHolder(getData());
    }
}
