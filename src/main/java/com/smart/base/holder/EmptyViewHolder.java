/*
 * Holder for a blank, zero-height, full-width row; it also provides the blank-view helper used for
 * spacer rows.
 */
package com.smart.base.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A blank, zero-height row. */
public class EmptyViewHolder<T> extends BaseRecyclerViewHolder<T> {
    public EmptyViewHolder(ViewGroup parent) {
        super(blank(parent, 0));
    }

    /** A blank full-width row of the given height. */
    static View blank(ViewGroup parent, int heightPx) {
        View v = new View(parent.getContext());
        // RecyclerView.LayoutParams is used because the row becomes a direct child of the
        // RecyclerView.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return v;
    }
}
