/*
 * Horizontal single-choice list of filter options; subclasses supply the options and say where the
 * chosen id is read and written. bindTypes fills the adapter once from a DramaFilterConfig. Each
 * TypeItemHolder bolds its label when its id equals getDramaTypeSelectId() and records its
 * position in selectedIndex. A tap with action 1 while online stores the new id, redraws the old
 * and the tapped rows, and notifies typeCallback. refreshSelection re-reads the stored id after it
 * changes elsewhere and scrolls toward the new row.
 */
package com.dorvotia.dramavideo.list.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.list.holder.DramaCfgCategoryHolder;
import com.downloader.dramvideo.R;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DramaFilterConfig;
import com.smart.browser.ItemSelectionCallback;
import com.smart.browser.NetworkUtils;
import com.smart.browser.ToastUtils;

import java.util.List;

public abstract class DramaTypeSelectView extends RecyclerView {

    /**
     * Called after a tap changes the selection; when it is null, nobody is told.
     */
    public DramaCfgCategoryHolder.Callback typeCallback;
    public TypeAdapter adapter;
    /**
     * Adapter position of the highlighted option, or -1 until one is found; bindTypes,
     * refreshSelection and applySelection write it.
     */
    public int selectedIndex = -1;

    public DramaTypeSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public DramaTypeSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new TypeAdapter();
        adapter.setItemClickListener(new ItemSelectionCallback() {
            @Override
            public void onItemAction(BaseRecyclerViewHolder holder, int position, Object item, int action) {

            }

            @Override
            public void onItemClick(BaseRecyclerViewHolder holder, int itemAction) {
                // Only action 1 is handled here; other codes are dropped.
                if(itemAction == 1) {
                    // When offline the choice is refused with a toast, leaving both the stored id
                    // and the rows unchanged.
                    if(!NetworkUtils.isConnected(getContext())) {
                        ToastUtils.show(R.string.network_unavailable, 0);
                        return;
                    }
                    Object item = holder.getData();
                    if (item instanceof DramaFilterConfig.Item) {
                        DramaFilterConfig.Item type = (DramaFilterConfig.Item) item;
                        // The id is stored before the old row rebinds, so its applySelection
                        // compares against the new id and drops the bold.
                        setDramaTypeSelected(type);
                        if (selectedIndex != -1) {
                            adapter.notifyItemChanged(selectedIndex);
                        }
                        // The tapped row is restyled at once, and applySelection moves
                        // selectedIndex to its position.
                        if(holder instanceof TypeItemHolder) {
                            ((TypeItemHolder)holder).applySelection();
                        }

                        if(typeCallback != null) {
                            typeCallback.onSelected();
                        }
                    }
                }
            }
        });
        setAdapter(adapter);
    }

    public abstract List<DramaFilterConfig.Item> getTypes(DramaFilterConfig filterConfig);
    public abstract String getDramaTypeSelectId();
    public abstract void setDramaTypeSelected(DramaFilterConfig.Item type);
    public void setDramaTypeCallback(DramaCfgCategoryHolder.Callback callback) {
        typeCallback = callback;
    }

    /**
     * Shows the view only when getTypes returns options, and hides it for a null or empty list.
     */
    public void bindTypes(DramaFilterConfig filterConfig) {
        List<DramaFilterConfig.Item> types = getTypes(filterConfig);
        if (types != null && !types.isEmpty()) {
            setVisibility(View.VISIBLE);
            // Once populated, later configs only refresh visibility; the existing list and
            // selection stay.
            if(adapter != null && !adapter.isDataEmpty()) {
                return;
            }
            String selectId = getDramaTypeSelectId();
            // If no id matches, selectedIndex keeps its earlier value, which is -1 on a first
            // bind.
            for(int index = 0; index < types.size(); index++) {
                if (TextUtils.equals(types.get(index).id, selectId)) {
                    selectedIndex = index;
                    break;
                }
            }
            adapter.updateData(types, true);
            if(selectedIndex >= 0) {
                // Two rows before the selection stay in view: index 5 scrolls to 3, and index 1
                // scrolls to 0.
                scrollToPosition(Math.max(selectedIndex - 2, 0));
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 刷新选中的状态
     */
    public void refreshSelection() {
        if(adapter == null || adapter.isDataEmpty()) {
            return;
        }

        // The previous row is redrawn so it loses its bold once the stored id has changed.
        int previousIndex = selectedIndex;
        if(previousIndex >= 0) {
            adapter.notifyItemChanged(previousIndex);
        }

        String selectId = getDramaTypeSelectId();
        List<DramaFilterConfig.Item> types = adapter.getData();
        for (int index = 0; index < types.size(); index++) {
            if (TextUtils.equals(types.get(index).id, selectId)) {
                selectedIndex = index;
                break;
            }
        }
        if(selectedIndex >= 0) {
            adapter.notifyItemChanged(selectedIndex);
            // keep a couple of neighbours visible in the direction the selection moved
            if(selectedIndex > previousIndex) {
                // Example: moving from 2 to 6 in 8 options scrolls to min(8, 7) = 7, while moving
                // from 6 to 2 scrolls to max(0, 0) = 0.
                scrollToPosition(Math.min(selectedIndex + 2, types.size() - 1));
                return;
            }
            scrollToPosition(Math.max(selectedIndex - 2, 0));
        }
    }

    public class TypeItemHolder extends BaseRecyclerViewHolder<DramaFilterConfig.Item> {

        public TextView nameView;

        public TypeItemHolder(ViewGroup parent) {
            super(parent, R.layout.drama_type_item);
            nameView = getView(R.id.tv_type_name);
        }

        @Override
        public void onBindViewHolder(DramaFilterConfig.Item item) {
            super.onBindViewHolder(item);
            nameView.setText(item.name);
            applySelection();
        }

        /**
         * Bold is set through both the typeface and the paint's fake-bold flag, and both are
         * cleared for rows that are not chosen.
         */
        public final void applySelection() {
            DramaFilterConfig.Item item = getData();
            Paint paint = nameView.getPaint();
            if (TextUtils.equals(getDramaTypeSelectId(), item.id)) {
                nameView.setSelected(true);
                nameView.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setFakeBoldText(true);
                // Binding a chosen row also brings selectedIndex back in line with the adapter.
                selectedIndex = getAdapterPosition();
            } else {
                nameView.setSelected(false);
                paint.setFakeBoldText(false);
                nameView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public class TypeAdapter extends CommonPageAdapter<DramaFilterConfig.Item> {
        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public BaseRecyclerViewHolder<DramaFilterConfig.Item> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new TypeItemHolder(parent);
        }
    }
}
