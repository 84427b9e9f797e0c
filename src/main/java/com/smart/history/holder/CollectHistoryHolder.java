/*
 * Passes the history cell layout, the caller's image request manager, the item width and the
 * aspect ratio unchanged to the shared item holder.
 */
package com.smart.history.holder;

import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.smart.channel.holder.BaseItemHolder;
import com.smart.online.R;

/** A history cell of a grid: cover and title, itemWidth wide. */
public class CollectHistoryHolder extends BaseItemHolder {
    public CollectHistoryHolder(ViewGroup parent, RequestManager rm, int itemWidth, float aspectRatio) {
        super(parent, R.layout.online_history_cell, rm, itemWidth, aspectRatio);
    }
}
