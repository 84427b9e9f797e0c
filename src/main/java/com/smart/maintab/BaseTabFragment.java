package com.smart.maintab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Base of a main-activity tab: inflates getContentViewLayout(); getFunctionName() is the tab id. */
public abstract class BaseTabFragment extends Fragment {
    protected Context mContext;

    public abstract int getContentViewLayout();

    public abstract String getFunctionName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayout(), container, false);
    }
}
