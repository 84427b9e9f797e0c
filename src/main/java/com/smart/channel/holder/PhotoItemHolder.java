/*
 * Reuses BaseItemHolder with the online_history_cell layout and hides its title, so only the cover
 * shows, sized from itemWidthPx and the aspect ratio.
 */
package com.smart.channel.holder;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.smart.online.R;

/** The wallpaper/GIF cell: the picture alone, itemWidthPx wide. */
public class PhotoItemHolder extends BaseItemHolder {
    public PhotoItemHolder(ViewGroup parent, RequestManager rm, int itemWidthPx, float aspectRatio, Object extra, int spanCount) {
        super(parent, R.layout.online_history_cell, rm, itemWidthPx, aspectRatio);
        getView(R.id.online_history_title).setVisibility(View.GONE);
    }
}
