/*
 * Renders rows as DramaGridItemHolder grid cells, with the rank badge and the fixed two-line title
 * switched by the two flags.
 */
package com.dorvotia.dramavideo.list.adapter;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.list.holder.DramaGridItemHolder;
import com.smart.base.holder.BaseRecyclerViewHolder;

public class DramaGridListAdapter extends DramaListAdapter {
    /**
     * Both flags are read only when a holder is created, so changing them later affects only new
     * holders.
     */
    public boolean twoLineTitle = false;
    public boolean showRank = false;

    public DramaGridListAdapter(RequestManager requestManager) {
        super(requestManager);
    }

    @Override
    public BaseRecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int itemViewType) {
        return new DramaGridItemHolder(parent, showRank, twoLineTitle);
    }

    /**
     * Every position reports type 0, which matches none of the inherited
     * onCreateBasicItemViewHolder branches.
     */
    @Override
    public int getBasicItemViewType(int position) {
        return 0;
    }
}
