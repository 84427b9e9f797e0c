/*
 * A two-tab header that tracks which of its two child text views is selected and restyles both
 * whenever the selection changes. The children are looked up once inflation finishes. A tap on
 * either tab, or a call to setCurrentItem, sets selectedIndex and re-runs updateTabStyles. Only
 * taps also report the index to the registered OnTitleClickListener.
 */
package com.smart.discover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.browser.AppContext;
import com.smart.browser.PrefsUtils;
import com.smart.online.R;

public class DiscoverViewPagerIndicator extends LinearLayout {
    
    public TextView dramaTab;
    public TextView onlineVideoTab;
    /**
     * 0 marks dramaTab as selected, and updateTabStyles treats every other value as the second
     * tab.
     */
    public int selectedIndex = 0;
    /**
     * This may stay null, in which case taps only restyle the tabs.
     */
    public OnTitleClickListener titleClickListener;
    
    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }
    
    public DiscoverViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found once inflation completes, so lookup waits until here; both
        // ids must exist in the inflated layout or the setOnClickListener calls in initViews would
        // fail.
        initViews();
    }
    
    public final void initViews() {
        dramaTab = findViewById(R.id.W);
        onlineVideoTab = findViewById(R.id.g2);
        
        dramaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                // The index and styles are updated before the callback, so a listener reading this
                // view sees the new selection.
                updateTabStyles();
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(selectedIndex);
                }
            }
        });
        
        onlineVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                updateTabStyles();
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(selectedIndex);
                }
            }
        });

        // Use the alternative tab titles when the configured default tab is not "drama"
        if (!"drama".equals(PrefsUtils.getString(AppContext.getContext(), "discover_default_tab", "drama"))) {
            // The preference falls back to "drama" when unset, so only an explicit other value
            // changes the labels; listeners and indices stay as they are, so index 0 still belongs
            // to dramaTab whatever text it shows.
            dramaTab.setText(AppContext.getContext().getResources().getString(R.string.e));
            onlineVideoTab.setText(AppContext.getContext().getResources().getString(R.string.discover_tab_drama));
        }
        
        // Initial style update
        updateTabStyles();
    }
    
    public void updateTabStyles() {
        // Both tabs are restyled on every call, so the result depends only on selectedIndex and
        // not on earlier state; setCurrentItem(2), for example, styles onlineVideoTab as selected
        // just as 1 does.
        if (selectedIndex == 0) {
            // First tab selected - bold
            dramaTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.discover_tab_text_selected));
            dramaTab.setTextColor(Color.parseColor("#191919"));
            dramaTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            
            // Second tab not selected - normal weight
            onlineVideoTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.y));
            onlineVideoTab.setTextColor(Color.parseColor("#46454A"));
            onlineVideoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // Second tab selected - bold
            onlineVideoTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.discover_tab_text_selected));
            onlineVideoTab.setTextColor(Color.parseColor("#191919"));
            onlineVideoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            
            // First tab not selected - normal weight
            dramaTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.y));
            dramaTab.setTextColor(Color.parseColor("#46454A"));
            dramaTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    
    public void setCurrentItem(int position) {
        // This does not call titleClickListener, so updating the indicator from code raises no
        // onTitleClick callback.
        this.selectedIndex = position;
        updateTabStyles();
    }
    
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }
}
