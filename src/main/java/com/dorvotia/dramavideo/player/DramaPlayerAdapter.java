/*
 * Supplies a RecyclerView adapter for DramaBean items that picks one of four row holders per item
 * from a numeric type carried by TypedDramaBean items, and ends the list with a fixed-height
 * spacer footer. getBasicItemViewType reads the type for each position, and
 * onCreateBasicItemViewHolder turns that type into a holder.
 */
package com.dorvotia.dramavideo.player;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.player.holder.DramaPlayDownResHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayHorizontalListHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayRelateHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayerHeaderHolder;
import com.downloader.dramvideo.R;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseFooterHolder;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.base.holder.SpaceFooterHolder;
import com.smart.browser.AppContext;
import com.smart.browser.TypedDramaBean;

public class DramaPlayerAdapter extends CommonPageAdapter<DramaBean> {
    public DramaPlayerAdapter(RequestManager requestManager) {
        super(requestManager, null);
        setFooterMode(1);
    }

    @Override
    public int getBasicItemViewType(int position) {
        DramaBean bean = getItem(position);
        // Items that are plain DramaBean rather than TypedDramaBean report type 0; for example, a
        // TypedDramaBean with type 3 reports 3.
        return bean instanceof TypedDramaBean ? ((TypedDramaBean) bean).type : 0;
    }

    @Override
    public BaseRecyclerViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        // Types 1 to 4 each get their own holder; any other type, including 0, leaves the holder
        // null.
        if (viewType == 1) {
            holder =  new DramaPlayerHeaderHolder(parent, getRequestManager());
        } else if (viewType == 2) {
            holder = new DramaPlayHorizontalListHolder(parent);
        } else if (viewType == 3) {
            holder = new DramaPlayDownResHolder(parent);
        } else if (viewType == 4) {
            holder = new DramaPlayRelateHolder(parent);
        }
        return holder;
    }

    @Override
    public BaseFooterHolder onCreateFooterHolder(ViewGroup parent, int viewType) {
        // The spacer height comes from the footerSpaceHeight dimension, converted to whole pixels
        // by getDimensionPixelOffset.
        return new SpaceFooterHolder(parent, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.footerSpaceHeight));
    }

}
