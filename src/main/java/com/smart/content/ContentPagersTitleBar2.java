/*
 * A horizontal LinearLayout whose tabs share its width by weight, one unit each out of
 * maxPageCount, with the indicator drawn over the children in dispatchDraw. Tabs are added in page
 * order and report their index on click; setCurrentItem sets selection and alpha, while
 * setScrollOffset only moves the indicator.
 */
package com.smart.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.browser.TitleBarEvents;

/**
 * A row of tab titles with an indicator under the current one. The indicator follows the pager
 * through setScrollOffset.
 */
public class ContentPagersTitleBar2 extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int indicatorWidth;
    private int maxPageCount = 1;
    private int position;
    private float offset;
    private TitleBarEvents.OnTitleClickListener listener;

    public ContentPagersTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // 3dp rounded to pixels: at density 2 this is 6px, so the default indicator is 48px wide
        // and each title gets 18px padding above and below.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        indicatorWidth = indicatorHeight * 8;
        indicatorPaint.setColor(0xFF2F80ED);
    }

    public void setMaxPageCount(int count) {
        // A count below one is raised to one, which also keeps the division in dispatchDraw above
        // zero.
        maxPageCount = Math.max(1, count);
        setWeightSum(maxPageCount);
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void addTab(int titleRes) {
        // The tab's index is its child position when added, so tabs must be added in page order.
        final int index = getChildCount();
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF222222);
        title.setPadding(0, indicatorHeight * 3, 0, indicatorHeight * 3);
        title.setSelected(index == position);
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(index);
            }
        });
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnTitleClickListener(TitleBarEvents.OnTitleClickListener l) {
        listener = l;
    }

    public void setScrollOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    public void setCurrentItem(int index) {
        position = index;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            ((TextView) getChildAt(i)).setAlpha(i == index ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float tabWidth = (float) getWidth() / maxPageCount;
        // With width 1080 and 3 pages each tab is 360 wide; position 1 with offset 0.5 puts the
        // center at 360 × 2.0 = 720, the border of tabs 1 and 2.
        float center = tabWidth * (position + offset + 0.5f);
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight,
                center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }
}
