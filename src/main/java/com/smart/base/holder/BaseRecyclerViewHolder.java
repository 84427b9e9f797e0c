/*
 * Base holder that inflates or wraps a row view, caches child views by id and stores the item most
 * recently bound. Its row click listener reads the callback field at the time of the tap, so a
 * callback set after construction, as CommonPageAdapter does, still works.
 */
package com.smart.base.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.smart.browser.ItemSelectionCallback;

/**
 * Data-bound holder of CommonPageAdapter. A tap on the row is sent to the adapter's callback as
 * onItemClick(this, 1).
 */
public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Caches findViewById results for each id, so each id is looked up in the view tree at most
     * once while the lookup finds a view.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final RequestManager requestManager;
    private ItemSelectionCallback<T> itemClickListener;
    private T data;
    protected int position;

    protected BaseRecyclerViewHolder(View itemView) {
        this(itemView, null);
    }

    protected BaseRecyclerViewHolder(View itemView, RequestManager requestManager) {
        super(itemView);
        this.requestManager = requestManager;
        // The callback is read when the row is tapped, not when the listener is installed, so
        // setting or replacing it later takes effect.
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, 1);
            }
        });
    }

    public BaseRecyclerViewHolder(ViewGroup parent, int layoutRes) {
        this(parent, layoutRes, null);
    }

    public BaseRecyclerViewHolder(ViewGroup parent, int layoutRes, RequestManager requestManager) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here too
        // would add it twice.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false), requestManager);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A miss stores the lookup result, and a stored null is looked up again on the next call.
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public T getData() {
        return data;
    }

    public ItemSelectionCallback<T> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemSelectionCallback<T> listener) {
        this.itemClickListener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void onBindViewHolder(T item) {
        // Subclasses that override this should call super so that getData() returns the bound
        // item.
        this.data = item;
    }

    public void onUnbindViewHolder() {
    }
}
