/*
 * Footer that shows blank space of a fixed pixel height instead of the loading row.
 */
package com.smart.base.holder;

import android.view.ViewGroup;

/** A blank footer of the given height. */
public class SpaceFooterHolder extends BaseFooterHolder {
    public SpaceFooterHolder(ViewGroup parent, int heightPx) {
        super(EmptyViewHolder.blank(parent, heightPx));
    }
}
