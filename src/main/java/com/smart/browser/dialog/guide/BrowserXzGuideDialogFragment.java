/*
 * Shows a full-screen translucent guide dialog with a tip text, an action control and a close
 * control, and reports a view event once its content is created. Tapping the action routes to the
 * guide activity path, dismisses the dialog, calls onGuideConfirmed and reports a second event.
 * Tapping close dismisses and calls onGuideClosed, which does nothing here. After layout, a posted
 * task may add bottom padding equal to the gap between the real display height (less the status
 * bar) and the usable display height, so content clears the bottom gesture bar.
 */
package com.smart.browser.dialog.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.martrix.shorts.alsavex.R;
import com.smart.base.dialog.BaseStatusBarDialogFragment;
import com.smart.browser.FeatureFlags;
import com.smart.browser.GuideDialogHost;
import com.smart.browser.Router;
import com.smart.browser.ScreenUtils;
import com.smart.browser.StatsReporter;

public class BrowserXzGuideDialogFragment extends BaseStatusBarDialogFragment implements GuideDialogHost {

    public TextView tipView;

    public TextView actionView;
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the action view, so this check passes for it and
            // returns early for any other view it is given.
            if (v.getId() != R.id.i3) return;
            Router.getInstance().route("/home/activity/browser_xz_guide")
                    .navigate(mContext);
            dismiss();
            onGuideConfirmed();
            StatsReporter.report("/xz_main/xz_guide/view");
        }
    };
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            onGuideClosed();
        }
    };

    @Override
    public void onGuideClosed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ev, container, false);
        tipView = contentView.findViewById(R.id.r5);
        // The tip is made visible in code, whatever visibility the layout gives it.
        tipView.setVisibility(View.VISIBLE);

        actionView = contentView.findViewById(R.id.i3);
        actionView.setOnClickListener(actionClickListener);

        contentView.findViewById(R.id.a7n).setOnClickListener(closeClickListener);
        applyNavigationBarPadding(contentView);
        StatsReporter.reportView("/xz_main/xz_guide/x");
        return contentView;
    }

    // 底部全面屏手势栏高度
    public final void applyNavigationBarPadding(View contentView) {
        try {
            // Posting defers the measurement until after layout; if it ran at once, getHeight
            // would still be 0, bottom_margin would be negative and no padding would be applied.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Padding is only considered when the flag is enabled and not overridden;
                    // otherwise the view keeps the padding from its layout.
                    if (FeatureFlags.flagState.isEnabled() && !FeatureFlags.flagState.isOverridden()) {
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        //不包括导航栏
                        DisplayMetrics contentDisplayMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(contentDisplayMetrics);
                        //包括导航栏
                        DisplayMetrics compatDisplayMetrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getRealMetrics(compatDisplayMetrics);
                        int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
                        int view_height = contentView.getHeight();
                        // Example: real height 2400 minus status bar 80 gives 2320; usable height
                        // 2200 gives bottom_padding 120; a view height of 2340 gives bottom_margin
                        // 140, which is at least 120, so 120 pixels of padding are set.
                        int real_height = compatDisplayMetrics.heightPixels - statusBarHeight;
                        int content_height = contentDisplayMetrics.heightPixels;
                        int bottom_padding = real_height - content_height;
                        int bottom_margin = view_height - content_height;

                        // Padding is only added when there is a gap and the view is at least that
                        // much taller than the usable height, so a view that does not reach into
                        // the gap is left as is.
                        if (bottom_padding > 0 && bottom_margin >= bottom_padding) {
                            //高度够
                            contentView.setPadding(0, 0, 0, bottom_padding);
                        }

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getStatusBarColor() {
        return sg.bigo.ads.R.color.white;
    }
}
