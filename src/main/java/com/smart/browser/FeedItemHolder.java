/*
 * Stores the bound data item and forwards activation changes to a hook that subclasses can
 * override.
 */
package com.smart.browser;

import android.view.View;

/**
 * A page of the detail feed pager: one data item; told when it becomes or stops being the page on
 * screen that may play.
 */
public class FeedItemHolder<T> extends FeedViewHolder<T> {
    private T itemData;

    public FeedItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * bind only stores the reference and touches no view.
     */
    public void bind(T data) {
        itemData = data;
    }

    public T getItemData() {
        return itemData;
    }

    public void setActive(boolean active) {
        onActiveChanged(active);
    }

    /**
     * Does nothing by default.
     */
    protected void onActiveChanged(boolean active) {
    }
}
