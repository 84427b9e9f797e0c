/*
 * RecyclerView adapter that keeps one data list and maps adapter positions onto it, allowing for
 * an optional header and footer. Positions are shifted by one when there is a header. The footer
 * row also acts as a load-more trigger: binding it calls the PageListener. Holders get the shared
 * click callback when they are created and the data item when they are bound. Exposure is reported
 * after each basic bind, and holders are told when they are recycled.
 */
package com.smart.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.smart.base.holder.BaseFooterHolder;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.ItemSelectionCallback;
import com.smart.browser.PageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Paged RecyclerView adapter: an optional header at 0, the basic items, and an optional footer at
 * the end (footer mode 1).
 */
public abstract class CommonPageAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
    /**
     * These view types sit near Integer.MIN_VALUE so that they do not clash with the types
     * returned by getBasicItemViewType.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final List<T> data = new ArrayList<>();
    private final RequestManager requestManager;
    private final PageListener pageListener;
    private ItemSelectionCallback<T> itemClickListener;
    private OnExposureListener exposureListener;
    /**
     * Only mode 1 shows the footer; any other value hides it.
     */
    private int footerMode;

    public interface OnExposureListener {
        void onExposure(BaseRecyclerViewHolder holder, int position);
    }

    public CommonPageAdapter() {
        this(null, null);
    }

    public CommonPageAdapter(RequestManager requestManager, PageListener pageListener) {
        this.requestManager = requestManager;
        this.pageListener = pageListener;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * With replace false the new items are appended to the current ones. A null list adds nothing
     * but still refreshes the list, so updateData(null, true) empties it.
     */
    public void updateData(List<T> list, boolean replace) {
        if (replace) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it are not shown until the
     * adapter is notified.
     */
    public List<T> getData() {
        return data;
    }

    public boolean isDataEmpty() {
        return data.isEmpty();
    }

    public int getDataCount() {
        return data.size();
    }

    public void addItem(int index, T item) {
        data.add(index, item);
        // The data index is converted to an adapter position: with a header, addItem(2, x)
        // notifies position 3.
        notifyItemInserted(index + (hasHeader() ? 1 : 0));
    }

    /**
     * Takes a data index, not an adapter position, and returns null for any index out of range.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public boolean hasHeader() {
        return false;
    }

    public boolean hasFooter() {
        return footerMode == 1;
    }

    public void setFooterMode(int mode) {
        footerMode = mode;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemSelectionCallback<T> cb) {
        itemClickListener = cb;
    }

    public void setOnExposureListener(OnExposureListener l) {
        exposureListener = l;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items, no header and footer mode 1 give 11 rows, and the footer is at
        // position 10.
        return data.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // The header is checked first, so with empty data and only a footer, position 0 is the
        // footer.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Subtracting the header turns the adapter position into a data index before the subclass
        // is asked for its view type.
        return getBasicItemViewType(position - (hasHeader() ? 1 : 0));
    }

    public int getBasicItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer types go to their own factories, type 0 goes to
        // onCreateCommonViewHolder and any other type goes to onCreateBasicItemViewHolder. A
        // subclass whose hasHeader returns true must override onCreateHeaderHolder, because the
        // default null would fail at setItemClickListener.
        BaseRecyclerViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = onCreateHeaderHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            holder = onCreateFooterHolder(parent, viewType);
        } else if (viewType == 0) {
            holder = onCreateCommonViewHolder(parent, viewType);
        } else {
            holder = onCreateBasicItemViewHolder(parent, viewType);
        }
        // Every holder gets the callback, including header and footer holders, since each one
        // installs its own row click listener.
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    /** Creates the basic items of view type 0; the default delegates to onCreateBasicItemViewHolder. */
    public BaseRecyclerViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    public abstract BaseRecyclerViewHolder<T> onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public BaseRecyclerViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public BaseFooterHolder onCreateFooterHolder(ViewGroup parent, int viewType) {
        return new BaseFooterHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position, @NonNull List<Object> payloads) {
        int type = getItemViewType(position);
        // onLoadMore fires every time the footer is bound, for example on each scroll back to the
        // end, so the listener has to cope with repeated calls.
        if (type == TYPE_FOOTER && pageListener != null) {
            pageListener.onLoadMore();
        }
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // Header and footer rows return before this point; basic rows are bound with their data
        // index.
        onBindBasicItemViewHolder(holder, position - (hasHeader() ? 1 : 0), payloads);
    }

    public void onBindBasicItemViewHolder(BaseRecyclerViewHolder<T> holder, int position, List payloads) {
        // An empty payload list means a full bind. A non-empty one goes to the payload hook, which
        // by default also does a full bind.
        if (payloads == null || payloads.isEmpty()) {
            onBindBasicItemViewHolder(holder, position);
        } else {
            onBindViewHolderWithPayloads(holder, position, payloads);
        }
    }

    public void onBindBasicItemViewHolder(BaseRecyclerViewHolder<T> holder, int position) {
        // Stores the data index, not the adapter position, before the holder takes its item.
        holder.setPosition(position);
        holder.onBindViewHolder(getItem(position));
        if (exposureListener != null) {
            exposureListener.onExposure(holder, position);
        }
    }

    public void onBindViewHolderWithPayloads(BaseRecyclerViewHolder<T> holder, int position, List payloads) {
        onBindBasicItemViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecyclerViewHolder<T> holder) {
        super.onViewRecycled(holder);
        // Lets the holder release per-item work when its row leaves the screen.
        holder.onUnbindViewHolder();
    }
}
