package com.smart.browser;

import android.view.View;

/**
 * A page of the detail feed pager: one data item; active while it is the page on screen and the
 * page may play.
 */
public class FeedItemHolder<T> extends FeedViewHolder<T> {
    private T itemData;
    private boolean active;

    public FeedItemHolder(View itemView) {
        super(itemView);
    }

    public void bind(T data) {
        itemData = data;
    }

    public T getItemData() {
        return itemData;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        onActiveChanged(active);
    }

    protected void onActiveChanged(boolean active) {
    }
}
