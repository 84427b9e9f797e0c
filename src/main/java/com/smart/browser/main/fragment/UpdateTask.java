/*
 * Converts a list of DramaItemProvider entries into DramaItems for a DramaHistoryFragment and then
 * displays them. execute fills the fragment's shared items list, and callback, which is expected
 * to follow it, passes that list to the adapter and shows the empty image only when the list holds
 * nothing.
 */
package com.smart.browser.main.fragment;

import android.view.View;

import com.smart.browser.DramaItemProvider;
import com.smart.browser.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public final class UpdateTask extends TaskRunner.TaskCallback {
    public final List<DramaItemProvider> items;
    public final DramaHistoryFragment fragment;

    public UpdateTask(List<? extends DramaItemProvider> list, DramaHistoryFragment fragment) {
        // The cast keeps the caller's list as it is, without copying; this task only reads it.
        this.items = (List<DramaItemProvider>) list;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        ArrayList dramaItems = new ArrayList(this.items.size());
        for (DramaItemProvider item : this.items) {
            dramaItems.add(item.getDramaItem());
        }
        // The old contents are cleared only after every provider has been converted, so if
        // getDramaItem throws partway through, the previous items stay intact.
        DramaHistoryFragment.getItems(this.fragment).clear();
        DramaHistoryFragment.getItems(this.fragment).addAll(dramaItems);
    }

    @Override
    public void callback(Exception error) {
        // The adapter receives the fragment's own list object, not a copy made here.
        DramaHistoryFragment.getAdapter(this.fragment).replaceItems(DramaHistoryFragment.getItems(this.fragment));
        // The empty image is hidden as soon as one item is present.
        if (DramaHistoryFragment.getItems(this.fragment).size() != 0) {
            DramaHistoryFragment.getEmptyImg(this.fragment).setVisibility(View.GONE);
            return;
        }
        DramaHistoryFragment.getEmptyImg(this.fragment).setVisibility(View.VISIBLE);
    }
}
