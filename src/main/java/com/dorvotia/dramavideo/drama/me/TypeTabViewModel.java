/*
 * View model holding three fixed tabs (movie, TV drama, short TV) and the selected tab as
 * LiveData, which starts on the first tab. tabType should be set before pages are created, because
 * it decides which fragment class createFragment returns for every position. Each page's arguments
 * carry the tab's video type and title plus tabType. removeRecord deletes records of one type
 * through the history DAO as a suspending call.
 */
package com.dorvotia.dramavideo.drama.me;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorvotia.dramavideo.db.DramaDatabase;
import com.smart.browser.TabItem;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TypeTabViewModel extends ViewModel {

    public final ArrayList<TabItem> tabs;

    public final MutableLiveData<TabItem> selectedTab;

    public int tabType;

    public TypeTabViewModel() {
        super();
        this.tabs = CollectionsKt.arrayListOf(
                new TabItem("movie", "Movie", "movie", 0),
                new TabItem("series", "TV Drama", "series", 1),
                new TabItem("short_tv", "Short TV", "short_tv", 2)
        );

        this.selectedTab = new MutableLiveData<>(tabs.get(0));
    }

    /**
     * Sets the value only when the id differs, which avoids a redundant notification to every
     * holder. index must be 0 to 2, or get throws.
     */
    public final void selectTab(int index) {
        TabItem tabItem = this.selectedTab.getValue();
        if (!Objects.equals(tabItem != null ? tabItem.getId() : null, this.tabs.get(index).getId()))
            this.selectedTab.setValue(this.tabs.get(index));
    }

    public final Fragment createFragment(int position) {
        Fragment fragment;
        // tabType 0 gives CollectTabFragment, 2 gives LikeTabFragment, and any other value, 1
        // included, gives HistoryTabFragment.
        if (tabType == 0) {
            fragment = new CollectTabFragment();
        } else if (tabType == 2) {
            fragment = new LikeTabFragment();
        } else {
            fragment = new HistoryTabFragment();
        }
        fragment.setArguments(BundleKt.bundleOf(
                TuplesKt.to("video_type", tabs.get(position).getVideoType()),
                TuplesKt.to("type", tabType),
                TuplesKt.to("title", tabs.get(position).getTitle())
        ));
        return fragment;
    }

    public final Object removeRecord(String type, Continuation<? super Unit> continuation) {
        // Java form of a suspend function: if the DAO suspends, the marker is returned so the
        // caller resumes later; otherwise Unit is returned.
        Object result = DramaDatabase.DaoHolder.instance.getHistoryDao().deleteRecord(type, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Returns the mutable LiveData itself, so holders write selections into it directly.
     */
    public final MutableLiveData<TabItem> getSelectedTab() {
        return this.selectedTab;
    }

    public final int getTabCount() {
        return this.tabs.size();
    }

    /**
     * Returns the backing list itself, which the adapter indexes by position.
     */
    public final ArrayList<TabItem> getTabs() {
        return this.tabs;
    }

    public final void setTabType(int type) {
        this.tabType = type;
    }
}
