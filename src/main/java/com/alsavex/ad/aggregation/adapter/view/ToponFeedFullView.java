/*
 * Inflates a full-screen feed ad layout into this view and points the inherited ad container at
 * the inflated container. A tap on the close area sends a "close" event to the ad event listener,
 * if one is set. The view ends setup by calling hide().
 */
package com.alsavex.ad.aggregation.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.browser.AdBaseView;
import com.alsavex.ad.aggregation.adapter.R;

public class ToponFeedFullView extends AdBaseView {
    public ToponFeedFullView(Context context) {
        super(context);
    }

    public ToponFeedFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayout closeButton;

    @Override
    public void initView(Context context) {
        View rootView = View.inflate(context, R.layout.topon_feed_full_view, this);
        adContainer = rootView.findViewById(R.id.ad_container);
        closeButton = rootView.findViewById(R.id.close_layout);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEventListener != null) {
                    adEventListener.onAdEvent("close", null);
                }
            }
        });
        hide();
    }
}
