/*
 * Shows four DramaTypeSelectView controls bound to the same DramaTypeConfig. A selection in any of
 * them posts "drama_category_change", and each bound holder then refreshes its controls. The
 * exception is the posting holder: suppressRefresh lets it skip one refresh if the event comes
 * back to it.
 */
package com.dorvotia.dramavideo.list.holder;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.list.view.DramaTypeSelectView;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DramaTypeConfig;
import com.smart.browser.EventBus;
import com.smart.browser.MediaEventListener;

public class DramaCfgCategoryHolder extends BaseRecyclerViewHolder<DramaBean> implements MediaEventListener {

    /**
     * Static and shared by all instances; typeViews is sized from it.
     */
    public static int[] typeIds = new int[]{R.id.I, R.id.H, R.id.K, R.id.J};
    public DramaTypeSelectView[] typeViews = new DramaTypeSelectView[typeIds.length];

    /**
     *  {@link DramaTypeSelectView} 具有刷新机制，在这里可以控制是否更新
     */
    public boolean suppressRefresh = false;

    public DramaCfgCategoryHolder(ViewGroup parent) {
        super(parent, R.layout.n);
        for (int i = 0; i < typeIds.length; i++) {
            typeViews[i] = getView(typeIds[i]);
            typeViews[i].setDramaTypeCallback(new Callback() {
                @Override
                public void onSelected() {
                    DramaCfgCategoryHolder.this.notifyCategoryChanged();
                }
            });
        }
    }

    @Override
    public void onUnbindViewHolder() {
        super.onUnbindViewHolder();
        // Stops category refreshes for a holder that was recycled.
        EventBus.getInstance().unregister("drama_category_change", this);
    }

    public final void notifyCategoryChanged() {
        // Set before posting, so it is already true if the bus delivers the event during post.
        suppressRefresh = true;
        EventBus.getInstance().post("drama_category_change", null);
    }

    @Override
    public void onBindViewHolder(DramaBean bean) {
        super.onBindViewHolder(bean);
        if (bean instanceof DramaTypeConfig) {
            DramaTypeConfig types = (DramaTypeConfig) bean;
            for (DramaTypeSelectView view : typeViews) {
                view.bindTypes(types);
            }
        }
        EventBus.getInstance().register("drama_category_change", this);
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        if (TextUtils.equals("drama_category_change", action)) {
            if (!suppressRefresh) {
                for (DramaTypeSelectView view : typeViews) {
                     view.refreshSelection();
                }
            }
            // Cleared after every event, so only a single event is ignored.
            suppressRefresh = false;
        }
    }

    /**
     * The hook each DramaTypeSelectView is given. This holder answers it by posting the change
     * event.
     */
    public interface Callback {
        void onSelected();
    }
}
