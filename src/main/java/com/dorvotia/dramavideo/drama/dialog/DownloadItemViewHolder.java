/*
 * Shows one selectable row of the download list. A click toggles the bound DramaItem in the
 * DownloadViewModel selection, and an observer registered in the constructor updates the check
 * icon whenever that selection changes. bind records which item a recycled row now shows, so both
 * paths act on the current item. Membership uses the list's contains, which relies on DramaItem
 * equality.
 */
package com.dorvotia.dramavideo.drama.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.downloader.dramvideo.R;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class DownloadItemViewHolder extends RecyclerView.ViewHolder {
    public final DownloadViewModel viewModel;
    public final Fragment fragment;
    public final TextView indexView;
    public final ImageView checkIcon;
    /**
     * Null until the first bind. The observer and the click handler both do nothing while it is
     * null.
     */
    public DramaItem boundDrama;

    public DownloadItemViewHolder(DownloadViewModel viewModel, Fragment fragment, View itemView) {
        super(itemView);
        this.viewModel = viewModel;
        this.fragment = fragment;

        this.indexView = itemView.findViewById(R.id.o0);
        this.checkIcon = itemView.findViewById(R.id.j);

        // Each holder adds its own observer owned by the fragment, so it fires only while the
        // fragment is at least started and stops when the fragment is destroyed.
        LiveData<List<DramaItem>> liveData = viewModel.getSelectedItems();
        // Keeps the check icon in sync with the current selection
        Function1<List<DramaItem>, Unit> observer = new Function1<List<DramaItem>, Unit>() {
            @Override
            public Unit invoke(List<DramaItem> list) {
                if (boundDrama != null) {
                    checkIcon.setSelected(CollectionsKt.contains(list, boundDrama));
                }
                return Unit.INSTANCE;
            }
        };
        liveData.observe(fragment, value -> invokeObserver(observer, value));
        itemView.setOnClickListener(view -> onItemClick(this, view));
    }

    public final void bind(DramaItem drama, int index) {
        this.boundDrama = drama;
        updateViews(drama, index);
    }

    public final void updateViews(DramaItem drama, int index) {
        // TextUtils.equals treats two null ids as equal. When called from bind the ids always
        // match, so the check only filters calls made with an item other than the bound one.
        if (TextUtils.equals(drama.id, boundDrama != null ? boundDrama.id : null)) {
            // Positions are zero-based but shown one-based: position 0 shows "1".
            indexView.setText(String.valueOf(index + 1));

            // Reads the selection directly because the observer fires only when the selection
            // changes. Without this, a row recycled for a new item would keep the previous item's
            // check state.
            List<DramaItem> value = viewModel.getSelectedItems().getValue();
            if (value != null && boundDrama != null) {
                checkIcon.setSelected(CollectionsKt.contains(value, boundDrama));
            }
        }
    }

    public final ImageView getCheckIcon() {
        return checkIcon;
    }

    public final DramaItem getBoundDrama() {
        return boundDrama;
    }

    /**
     * Bridges the LiveData Observer lambda to the Kotlin Function1 by passing the value through
     * unchanged.
     */
    public static final void invokeObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    // Toggles the bound item in the selection
    public static final void onItemClick(DownloadItemViewHolder holder, View it) {
        DramaItem drama = holder.boundDrama;
        if (drama != null) {
            List<DramaItem> value = holder.viewModel.getSelectedItems().getValue();
            List<DramaItem> selectedItems = null;
            if (value != null) {
                // toMutableList builds a new list, so the list held by the LiveData is never
                // changed in place and setValue receives a fresh instance.
                selectedItems = CollectionsKt.toMutableList(value);
            }
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // If the selection is [A], clicking A gives [] and clicking B gives [A, B].
            if (selectedItems.contains(drama)) {
                selectedItems.remove(drama);
            } else {
                selectedItems.add(drama);
            }
            // setValue must run on the main thread, where click listeners run. It notifies every
            // row's observer, so all check icons update together.
            holder.viewModel.getSelectedItems().setValue(selectedItems);
        }
    }
}
