/*
 * Groups four LiveData holders: an index, a ShortPlay, a DramaItem and a loading flag. Observers
 * that share this ViewModel see the same values. Each getter returns the same public field
 * instance, so callers may post to it or observe it directly.
 */
package com.dorvotia.dramavideo.drama.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.dorvotia.dramavideo.bean.DramaItem;

public final class PGShortTVViewModel extends ViewModel {
    public final MutableLiveData<Integer> indexLiveData = new MutableLiveData();
    public final MutableLiveData<ShortPlay> shortPlayLiveData = new MutableLiveData();
    public final MutableLiveData<DramaItem> dramaLiveData = new MutableLiveData();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData();

    public final MutableLiveData<Boolean> getLoadingLiveData() {
        return this.loadingLiveData;
    }

    public final MutableLiveData<DramaItem> getDramaLiveData() {
        return this.dramaLiveData;
    }

    public final MutableLiveData<Integer> getIndexLiveData() {
        return this.indexLiveData;
    }

    public final MutableLiveData<ShortPlay> getShortPlayLiveData() {
        return this.shortPlayLiveData;
    }
}
