/*
 * Keeps the item list behind the vertical feed pager and a current position that callers set, and
 * binds each holder to one item by position. A refresh clears the list and resets the position
 * before adding; an append adds at the end and notifies only the inserted range.
 */
package com.smart.shortvideo.adapter.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.browser.FeedItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the vertical feed pager: one full-screen page per data item.
 */
public abstract class BaseFeedPagerAdapter<T> extends RecyclerView.Adapter<FeedItemHolder<T>> {
    protected final List<T> data = new ArrayList<>();
    /**
     * Only setCurrentPosition and a refresh change it, and nothing checks it against the list
     * size.
     */
    protected int currentPosition;

    /** A refresh replaces the data; otherwise the page is appended. */
    public void updateData(List<T> items, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
            currentPosition = 0;
        }
        // Read after a possible clear, so it is 0 on a refresh and the old size on an append: 10
        // items plus a page of 5 inserts the range from 10, count 5.
        int start = data.size();
        if (items != null) {
            data.addAll(items);
        }
        if (isRefresh) {
            notifyDataSetChanged();
        } else {
            // A null or empty page gives an insert of count 0.
            notifyItemRangeInserted(start, data.size() - start);
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedItemHolder<T> holder, int position) {
        holder.bind(data.get(position));
    }
}
