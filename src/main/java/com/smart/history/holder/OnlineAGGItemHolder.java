/*
 * Builds a row from the history row layout, loading images with a Glide manager tied to the parent
 * view, and passes width 0 and ratio -1 to the base.
 */
package com.smart.history.holder;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.smart.channel.holder.BaseItemHolder;
import com.smart.online.R;

/** A one-column row of an aggregate (AGG) card: cover and title side by side. */
public class OnlineAGGItemHolder extends BaseItemHolder {
    public OnlineAGGItemHolder(ViewGroup parent) {
        super(parent, R.layout.online_history_row, Glide.with(parent), 0, -1);
    }
}
