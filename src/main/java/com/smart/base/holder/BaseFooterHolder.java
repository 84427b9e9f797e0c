/*
 * Footer holder that by default inflates a loading row, or wraps a given view for subclasses.
 */
package com.smart.base.holder;

import android.view.View;
import android.view.ViewGroup;

import com.downloader.dramvideo.R;

/** Footer row of CommonPageAdapter; the default is a loading row. */
public class BaseFooterHolder extends BaseRecyclerViewHolder<Object> {
    public BaseFooterHolder(ViewGroup parent) {
        super(parent, R.layout.base_footer_loading);
    }

    /**
     * Lets subclasses supply their own footer view, as SpaceFooterHolder does with a blank spacer.
     */
    protected BaseFooterHolder(View itemView) {
        super(itemView);
    }
}
