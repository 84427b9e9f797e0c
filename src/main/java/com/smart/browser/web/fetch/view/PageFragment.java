package com.smart.browser.web.fetch.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.smart.base.holder.BaseRecyclerViewHolder;

/**
 * Base of a pager page: inflates getContentViewLayout() into rootView. The pager resumes only its
 * current page, so onResume/onPause tell the page it became visible or hidden.
 */
public abstract class PageFragment extends Fragment {

    protected View rootView;
    protected Context mContext;

    public abstract int getContentViewLayout();

    public abstract void onBindItem(BaseRecyclerViewHolder holder, int position, Object item, int action);

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewLayout(), container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }
}
