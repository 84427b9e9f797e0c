/*
 * A RecyclerView holder that lets its child views report actions upward. The page sets one
 * listener, and notifyChildAction passes it the holder, its adapter position, the item and an
 * action code.
 */
package com.smart.browser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder of a feed that reports the actions of its child views (share, download …) to its page.
 */
public class FeedViewHolder<T> extends RecyclerView.ViewHolder {
    public interface ChildActionListener<T> {
        void onHolderChildAction(FeedViewHolder<T> h, int position, Object item, int action);
    }

    /**
     * One listener per holder. Setting another replaces it, and null turns reporting off.
     */
    protected ChildActionListener<T> childActionListener;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    public void setChildActionListener(ChildActionListener<T> listener) {
        childActionListener = listener;
    }

    protected void notifyChildAction(Object item, int action) {
        if (childActionListener != null) {
            // getBindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
            // bound or a layout update is pending, so listeners may receive -1.
            childActionListener.onHolderChildAction(this, getBindingAdapterPosition(), item, action);
        }
    }
}
