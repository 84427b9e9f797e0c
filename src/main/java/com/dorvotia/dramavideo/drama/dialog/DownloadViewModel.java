/*
 * Holds the download dialog's selection as LiveData that starts as an empty list, so the first
 * read is not null. The row holders replace the list on each toggle instead of editing it.
 */
package com.dorvotia.dramavideo.drama.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorvotia.dramavideo.bean.DramaItem;

import java.util.ArrayList;
import java.util.List;

public final class DownloadViewModel extends ViewModel {
    public final MutableLiveData<List<DramaItem>> selectedItems = new MutableLiveData<>(new ArrayList<>());

    public final MutableLiveData<List<DramaItem>> getSelectedItems() {
        return selectedItems;
    }
}
