package com.smart.base.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A blank footer of the given height. */
public class SpaceFooterHolder extends BaseFooterHolder {
    public SpaceFooterHolder(ViewGroup parent, int heightPx) {
        super(space(parent, heightPx));
    }

    private static View space(ViewGroup parent, int heightPx) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return v;
    }
}
