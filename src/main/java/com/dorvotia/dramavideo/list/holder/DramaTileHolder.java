/*
 * Shows a tile with an icon resource and a title, and fills them only when the bound bean is a
 * DramaTileItem.
 */
package com.dorvotia.dramavideo.list.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DramaTileItem;

public class DramaTileHolder extends BaseRecyclerViewHolder<DramaBean> {

    public ImageView iconImage;
    public TextView nameText;

    public DramaTileHolder(ViewGroup parent) {
        super(parent, R.layout.drama_tile_holder);
        iconImage = getView(R.id.iv_tile_icon);
        nameText = getView(R.id.tv_tile_name);
    }

    @Override
    public void onBindViewHolder(DramaBean item) {
        super.onBindViewHolder(item);
        // Other bean types leave the icon and name untouched, so a recycled holder keeps whatever
        // the previous tile set.
        if(item instanceof DramaTileItem) {
            DramaTileItem tile = (DramaTileItem)item;
            iconImage.setImageResource(tile.iconRes);
            nameText.setText(tile.title);
        }
    }
}
