/*
 * A row with no content of its own; DramaListAdapter uses it for view types it does not map.
 */
package com.dorvotia.dramavideo.list.holder;

import android.view.ViewGroup;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.smart.base.holder.EmptyViewHolder;

public class DramaEmptyHolder extends EmptyViewHolder<DramaBean> {
    public DramaEmptyHolder(ViewGroup parent) {
        super(parent);
    }
}
