/*
 * Lays out exactly two TextViews side by side: the right one keeps its full width, and the left
 * one shrinks to fit the space left over. onMeasure measures the right child first and caps the
 * left child's width, and onLayout then places both children from the left edge, each centred
 * vertically.
 */
package com.dorvotia.dramavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Both children are cast to TextView, so a child of any other type makes measure and layout fail.
 */
public class AdaptiveLinearLayout extends LinearLayout {

    public AdaptiveLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        initLayout();
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, -1);
        initLayout();
    }

    public final void initLayout() {

        // Padding is forced to zero because onLayout places the children from 0 without offsets.
        this.setOrientation(HORIZONTAL);
        this.setPadding(0, 0, 0, 0);

    }


    // 两个子View均在垂直方向居中，右边紧跟左边
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        TextView tv_cell = (TextView) getChildAt(0);
        TextView tv_normal = (TextView) getChildAt(1);

        int linearLayoutHeight = this.getMeasuredHeight();

        int tvLeftHeight = tv_cell.getMeasuredHeight();
        // Example: layout height 60 and child height 40 give a top of 10, which centres the child.
        int tvLeftTop = (linearLayoutHeight - tvLeftHeight) / 2;
        tv_cell.layout(0, tvLeftTop, tv_cell.getMeasuredWidth(), tvLeftHeight + tvLeftTop);

        int tvRightHeight = tv_normal.getMeasuredHeight();
        int tvRightTop = (linearLayoutHeight - tvRightHeight) / 2;
        // The right child starts exactly where the left child's measured width ends.
        tv_normal.layout(tv_cell.getMeasuredWidth(), tvRightTop, tv_cell.getMeasuredWidth() + tv_normal.getMeasuredWidth(), tvRightHeight + tvRightTop);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (this.getChildCount() != 2) {
            throw new RuntimeException("必须包含两个子View");
        }

        TextView tv_cell = (TextView) getChildAt(0);
        TextView tv_normal = (TextView) getChildAt(1);

        //先测量右边的宽度
        measureChildWithMargins(tv_normal, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int tv_normalWidth = tv_normal.getMeasuredWidth();

        // Example: a width spec of 300 and a right width of 100 cap the left child at 200; the cap
        // never goes below 0.
        int maxTvCellWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - tv_normalWidth);

        tv_cell.setMaxWidth(maxTvCellWidth);

        //再测量左边的宽度
        measureChildWithMargins(tv_cell, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int tv_cellWidth = tv_cell.getMeasuredWidth();

        int allWidth = tv_cellWidth + tv_normalWidth;
        int maxHeight = Math.max(tv_cell.getMeasuredHeight(), tv_normal.getMeasuredHeight());
        // The width is the sum of both children and the height is the taller child, each clamped
        // by its measure spec.
        setMeasuredDimension(View.resolveSize(allWidth, widthMeasureSpec),
                View.resolveSize(maxHeight, heightMeasureSpec));
    }
}
