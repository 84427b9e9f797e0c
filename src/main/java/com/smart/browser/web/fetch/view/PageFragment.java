/*
 * Keeps the view from the base onCreateView in rootView for subclasses and turns the pager's
 * resume and pause of a page into onVisibilityChanged calls, which subclasses may override.
 * onBindItem is the hook each page implements for its list rows.
 */
package com.smart.browser.web.fetch.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.base.fragment.BaseFragment;
import com.smart.base.holder.BaseRecyclerViewHolder;

/**
 * Base of a pager page: BaseFragment inflates getContentViewLayout() into rootView. The pager resumes
 * only its current page, so onResume/onPause tell the page it became visible or hidden.
 */
public abstract class PageFragment extends BaseFragment {

    protected View rootView;

    public abstract void onBindItem(BaseRecyclerViewHolder holder, int position, Object item, int action);

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super, so the page is already resumed when it hears it is visible.
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }
}
