/*
 * Lets vertical drags inside this frame reach its children by stopping the parent from
 * intercepting them. The position of the down event is stored, and each move compares the vertical
 * and horizontal travel against the system touch slop.
 */
package com.dorvotia.dramavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public final class BlockVerticalFrameLayout extends FrameLayout {
    public float downX;
    public float downY;
    public final int touchSlop;

    public BlockVerticalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            // Other actions fall to default.
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - this.downX);
                float dy = Math.abs(ev.getY() - this.downY);
                // 纵向滑动时阻止父容器拦截
                if (dy > dx && Math.abs(dy) > this.touchSlop) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
        }

        // Never intercepts by itself; it only changes what the parent may intercept.
        return super.onInterceptTouchEvent(ev);
    }
}
