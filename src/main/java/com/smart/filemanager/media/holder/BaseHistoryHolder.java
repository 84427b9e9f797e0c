/*
 * Calls onInitView from the constructor so subclasses find their views once, and records the item
 * in onBindData for getItemData; a subclass overriding onBindData must call super to keep it.
 */
package com.smart.filemanager.media.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.browser.ItemData;

import java.util.List;

/**
 * A row of the file manager's lists, bound to one ItemData.
 */
public abstract class BaseHistoryHolder extends RecyclerView.ViewHolder {

    protected ItemData boundItem;

    /** The flag is not used by the rows in this program. */
    public BaseHistoryHolder(@NonNull View itemView, boolean flag) {
        super(itemView);
        // Runs before any subclass constructor body, so subclass fields are still unset inside
        // onInitView.
        onInitView(itemView);
    }

    public void onInitView(View itemView) {
    }

    public void onBindData(ItemData item, int position) {
        boundItem = item;
    }

    public void onBindDataWithPayloads(ItemData item, int position, List<Object> payloads) {
    }

    public ItemData getItemData() {
        return boundItem;
    }
}
