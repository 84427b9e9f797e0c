/*
 * Picks a row layout for each DramaBean in a paged list. getBasicItemViewType turns the bean's
 * class, and for categories its type code, into a number. onCreateBasicItemViewHolder turns that
 * number into a holder, and numbers with no holder fall back to DramaEmptyHolder.
 */
package com.dorvotia.dramavideo.list.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.list.holder.DramaCategoryL3Holder;
import com.dorvotia.dramavideo.list.holder.DramaCategoryTopHolder;
import com.dorvotia.dramavideo.list.holder.DramaCfgCategoryHolder;
import com.dorvotia.dramavideo.list.holder.DramaEmptyHolder;
import com.dorvotia.dramavideo.list.holder.DramaItemHolder;
import com.dorvotia.dramavideo.list.holder.DramaTileHolder;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DramaCategory;
import com.smart.browser.DramaTile;
import com.smart.browser.DramaTypeConfig;

public class DramaListAdapter extends CommonPageAdapter<DramaBean> {

    public DramaListAdapter(RequestManager requestManager) {
        super(requestManager, null);
    }

    /**
     * Common rows get a DramaCfgCategoryHolder whatever the view type.
     */
    @Override
    public BaseRecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        return new DramaCfgCategoryHolder(parent);
    }

    @Override
    public BaseRecyclerViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        // Type 1, which the "NR" code produces, has no branch here, so such categories end up in
        // DramaEmptyHolder.
        if (2 == viewType) {
            holder = new DramaCategoryL3Holder(parent, getRequestManager());
        } else if (3 == viewType) {
            holder = new DramaCategoryTopHolder(parent, getRequestManager());
        } else if (10 == viewType) {
            holder = new DramaItemHolder(parent, getRequestManager());
        } else if (11 == viewType) {
            holder = new DramaTileHolder(parent);
        } else if (12 == viewType) {
            holder = new DramaCfgCategoryHolder(parent);
        }
        if (holder == null) {
            holder = new DramaEmptyHolder(parent);
        }
        return holder;
    }

    @Override
    public int getBasicItemViewType(int position) {
        // The type starts at 10, so plain items and categories with an unknown code use
        // DramaItemHolder. Example: a DramaCategory with type "L3" yields 2 and a
        // DramaCategoryL3Holder, and a DramaTile yields 11 and a DramaTileHolder.
        DramaBean dramaBean = getItem(position);
        int viewType = 10;
        if (dramaBean instanceof DramaCategory) {
            String code = ((DramaCategory) dramaBean).type;
            if (TextUtils.equals(code, "NR")) {
                viewType = 1;
            } else if (TextUtils.equals(code, "L3")) {
                viewType = 2;
            } else if (TextUtils.equals(code, "TOP")) {
                viewType = 3;
            }
        } else if (dramaBean instanceof DramaTile) {
            viewType = 11;
        } else if (dramaBean instanceof DramaTypeConfig) {
            // DramaTypeConfig rows get 12, the same holder class the common rows use.
            viewType = 12;
        }
        return viewType;
    }
}
