/*
 * Extends ViewPager with only the two-argument constructor, so it can be inflated from layout XML
 * attributes and keeps all of ViewPager's own behavior.
 */
package com.smart.listplayer.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that leaves horizontal drags to inner sliders (ViewPager's own canScroll checks
 * every child that can scroll horizontally) and otherwise pages as usual.
 */
public class ViewPagerForSlider extends ViewPager {

    public ViewPagerForSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
