package com.smart.browser.main.fragment;

import android.widget.ImageView;

import com.smart.browser.DramaItemProvider;
import com.smart.browser.TaskRunner;
import com.smart.browser.main.me.adapter.DramaHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns database rows into DramaItems, replaces the fragment's list with them, then updates the
 * adapter and the empty image.
 */
public final class UpdateTask extends TaskRunner.TaskCallback {
    public final List<DramaItemProvider> items;
    public final DramaHistoryFragment fragment;

    public UpdateTask(List<? extends DramaItemProvider> list, DramaHistoryFragment fragment) {
        this.items = (List<DramaItemProvider>) list;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // The size only sets the initial capacity; the loop adds exactly one DramaItem per input
        // row.
        ArrayList dramaItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.items, 10));
        for (DramaItemProvider item : this.items) {
            dramaItems.add(item.getDramaItem());
        }
        // Clear followed by addAll replaces the contents in place, so the adapter keeps seeing the
        // same list object; an empty input leaves it empty.
        DramaHistoryFragment.getItems(this.fragment).clear();
        DramaHistoryFragment.getItems(this.fragment).addAll(dramaItems);
    }

    @Override
    public void callback(Exception error) {
        DramaHistoryAdapter dramaHistoryAdapter = null;
        if (DramaHistoryFragment.getAdapter(this.fragment) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            dramaHistoryAdapter = DramaHistoryFragment.getAdapter(this.fragment);
        }
        dramaHistoryAdapter.replaceItems(DramaHistoryFragment.getItems(this.fragment));
        // 8 is View.GONE and 0 is View.VISIBLE: the empty image is hidden as soon as one item is
        // present.
        if (DramaHistoryFragment.getItems(this.fragment).size() != 0) {
            ImageView imageView = null;
            if (DramaHistoryFragment.getEmptyImg(this.fragment) == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyImg");
            } else {
                imageView = DramaHistoryFragment.getEmptyImg(this.fragment);
            }
            imageView.setVisibility(8);
            return;
        }
        ImageView emptyImage = null;
        if (DramaHistoryFragment.getEmptyImg(this.fragment) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyImg");
        } else {
            emptyImage = DramaHistoryFragment.getEmptyImg(this.fragment);
        }
        emptyImage.setVisibility(0);
    }
}
