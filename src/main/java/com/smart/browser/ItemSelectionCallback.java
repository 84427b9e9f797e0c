/*
 * Both methods are empty defaults, so a CommonPageAdapter host overrides only the row events it
 * needs: plain taps, or actions that carry a position and data.
 */
package com.smart.browser;

import com.smart.base.holder.BaseRecyclerViewHolder;

/**
 * Holder to host event callback that CommonPageAdapter hands to its holders. Action 1 is a tap on
 * the row.
 */
public interface ItemSelectionCallback<T> {
    default void onItemClick(BaseRecyclerViewHolder<T> holder, int action) {
    }

    default void onItemAction(BaseRecyclerViewHolder<T> holder, int position, Object data, int action) {
    }
}
