/*
 * Fills a two-slot row from a DramaTopCategory's items, each slot with a title and an image. A tap
 * on either view of a slot reports code 101 with that slot's item and index. Three id arrays are
 * read in parallel by slot number.
 */
package com.dorvotia.dramavideo.list.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DramaTopCategory;
import com.smart.browser.ImageLoader;

import java.util.List;

public class DramaCategoryTopHolder extends BaseRecyclerViewHolder<DramaBean> {

    /**
     * The three id arrays must keep the same length and order. Slot i uses the i-th entry of each,
     * and the constructor loop runs to itemIds.length.
     */
    public static final int[] itemIds = new int[]{R.id.f0, R.id.g0};
    public static final int[] titleIds = new int[]{R.id.w0, R.id.x0};
    public static final int[] imageIds = new int[]{R.id.a0, R.id.b0};
    public TextView[] titleViews = new TextView[itemIds.length];
    public View[] itemViews = new View[itemIds.length];
    public ImageView[] imageViews = new ImageView[imageIds.length];

    public DramaCategoryTopHolder(ViewGroup parent, RequestManager manager) {
        super(parent, R.layout.m, manager);
        for (int i = 0; i < itemIds.length; i++) {
            itemViews[i] = getView(itemIds[i]);
            titleViews[i] = getView(titleIds[i]);
            imageViews[i] = getView(imageIds[i]);
        }
    }

    /**
     * The position sent is the slot index (0 or 1), not the row's adapter position.
     */
    public final void onItemClicked(DramaItem item, int position) {
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, 101);
        }
    }

    public final void onCoverClicked(DramaItem item, int position) {
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, 300);
        }
    }

    @Override
    public void onBindViewHolder(DramaBean element) {
        super.onBindViewHolder(element);
        // Any other bean type leaves all slots as last bound.
        if (element instanceof DramaTopCategory) {
            DramaTopCategory category = (DramaTopCategory) element;
            List<DramaItem> items = category.items;
            // Fills as many slots as there are items. Slots past the end have their click
            // listeners, title and image cleared.
            for (int i = 0; i < itemIds.length; i++) {
                if (i >= items.size()) {
                    itemViews[i].setOnClickListener(null);
                    imageViews[i].setOnClickListener(null);
                    titleViews[i].setText(null);
                    ImageLoader.load(getContext(), null, imageViews[i], R.color.g);
                } else {
                    DramaItem item = items.get(i);
                    titleViews[i].setText(item.title);
                    ImageLoader.load(getContext(), item.cover, imageViews[i], R.color.g);
                    // One listener per slot, shared by the slot view and its image. It is fixed to
                    // the item and index of this bind.
                    ItemClickListener itemClickListener = new ItemClickListener(item, i);
                    itemViews[i].setOnClickListener(itemClickListener);
                    imageViews[i].setOnClickListener(itemClickListener);
                    // Sends code 300 for every filled slot on each bind. With one item, slot 0
                    // sends it once and slot 1 is cleared.
                    onCoverClicked(item, i);
                }
            }
        }
    }


    /**
     * An inner class, so a tap can reach onItemClicked on the enclosing holder.
     */
    public class ItemClickListener implements View.OnClickListener {

        public DramaItem item;
        public int position;

        public ItemClickListener(DramaItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemClicked(item, position);
        }
    }
}
