/*
 * Base fragment that inflates its view from a layout id given by the subclass and keeps the
 * attached Context in mContext. It also provides a Glide RequestManager tied to the fragment. Both
 * the user-visible hint and hide/show changes are forwarded into one onUserVisibleHintChanged
 * hook.
 */
package com.smart.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Base fragment: inflates getContentViewLayout() (0 = the subclass supplies the view). */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    public abstract int getContentViewLayout();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getContentViewLayout();
        // The layout is inflated with attach false because the fragment manager adds the view
        // itself. A layout id of 0 falls back to Fragment's own onCreateView.
        return layout != 0 ? inflater.inflate(layout, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    public RequestManager getRequestManager() {
        // Glide.with(this) ties image requests to this fragment's lifecycle, so they pause and
        // stop along with the fragment.
        return Glide.with(this);
    }

    public void onUserVisibleHintChanged(boolean isVisibleToUser) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility changes reach the same hook as hide/show changes.
        onUserVisibleHintChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted, so hiding the fragment reports false to the hook.
        onUserVisibleHintChanged(!hidden);
    }
}
