/*
 * Keeps one LiveData of DramaTypeConfig.TypeItem, which holds no value until something sets it.
 */
package com.dorvotia.dramavideo.drama.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.smart.browser.DramaTypeConfig;

public final class STVAllViewModel extends ViewModel {
    public final MutableLiveData<DramaTypeConfig.TypeItem> stateLiveData = new MutableLiveData();
}
