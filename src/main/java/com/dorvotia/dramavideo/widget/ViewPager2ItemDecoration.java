/*
 * Adds horizontal gaps of pageMargin between ViewPager2 pages, but only when the adapter holds
 * three or more items. First and last pages get a gap on their inner side only.
 */
package com.dorvotia.dramavideo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set by the caller; its default of 0 adds no gap.
     */
    public int pageMargin;


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        // With one or two items, no offsets beyond the base class's are applied.
        if (itemCount >= 3) {
            // A view with no adapter position gets -1 here and falls to the middle-item branch.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                //第一个和最后一个 只需要设置 一个方向的间距
                outRect.right = pageMargin;
                outRect.left = 0;
            } else if (position == itemCount - 1) {
                // Example with 5 items and a margin of 10: item 0 gets right 10, item 4 gets left
                // 10, and items 1 to 3 get 10 on both sides.
                outRect.left = pageMargin;
                outRect.right = 0;
            } else {
                outRect.right = pageMargin;
                outRect.left = pageMargin;
            }
        }
    }


}
