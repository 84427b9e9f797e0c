/*
 * A native ad view that floats over the screen, sliding in from the left when a ready ad is bound
 * and sliding back out on hide. Closing it while shown schedules another ad load for the float
 * placement after a device-configured delay, provided AdManager still reports a float ad. If the
 * view is paused when that delay ends, the load waits in pendingShow until setPaused(false) is
 * called. The shown flag is shared by the slide methods, the close path and the visibility
 * override, and it decides whether a close leads to a reload.
 */
package com.alsavex.ad.aggregation.adapter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.smart.browser.AdBaseView;
import com.smart.browser.AdDisplayHelper;
import com.smart.browser.AdEvent;
import com.smart.browser.AdLoader;
import com.smart.browser.AdManager;
import com.smart.browser.AdPlacement;
import com.smart.browser.DeviceUtils;
import com.smart.browser.NativeAd;
import com.smart.browser.TaskRunner;
import com.alsavex.ad.aggregation.adapter.R;

/*
 * 热剧互动-漂浮广告
*/
public class ToponNativeViewFloat extends AdBaseView {
    /**
     * Context for reloading the ad; showAd() clears it once the activity is destroyed or
     * finishing, which stops further reloads.
     */
    public Activity bindActivity;
    public ToponNativeViewFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ImageView closeButton;
    public boolean paused = false;
    /**
     * Set when a delayed reload arrives while paused; only slideIn() clears it, so a failed load
     * is retried on the next resume.
     */
    public boolean pendingShow = false;
    public boolean shown = false;

    /**
     * In milliseconds, used by both slideIn() and hide().
     */
    public int slideDuration = 1000; // 滑动持续时间

    public void setBindActivity(Activity bindActivity) {
        this.bindActivity = bindActivity;
    }

    public void setSlideDuration(int slideDuration) {
        this.slideDuration = slideDuration;
    }

    public void slideIn() {
        pendingShow = false;
        if (shown) {
            return;
        }
        shown = true;
        setVisibility(VISIBLE);
        // Moves from one width off the left edge to its normal place. For example, with width 300
        // it goes from -300 to 0; before layout, getWidth() is 0 and nothing visibly slides.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -getWidth(), 0);
        animator.setDuration(slideDuration);
        animator.start();
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        // Cleared before the animation, so repeated hide() calls during the slide are no-ops; the
        // view only becomes GONE when the animation ends.
        shown = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, -getWidth());
        animator.setDuration(slideDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    @Override
    public void initView(Context context) {
        View rootView = View.inflate(context, R.layout.topon_native_view_float, this);
        adContainer = this;
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before hide(), because tryClose() returns early once shown is false.
                tryClose();
                hide();
            }
        });
        hide();
    }

    public void tryClose() {
        if (!shown) {
            return;
        }
        if (!AdManager.getInstance().hasFloatAd()) {
            return;
        }
        // Schedule the next float ad after the configured delay
        TaskRunner.runDelayed(new TaskRunner.TaskCallback() {
            @Override
            public void execute() throws Exception {

            }

            @Override
            public void callback(Exception e) {
                if (paused) {
                    pendingShow = true;
                } else {
                    showAd();
                }
            }
        }, DeviceUtils.getFloatAdDelay());
    }

    private void showAd() {
        if ((bindActivity == null) || bindActivity.isDestroyed() || bindActivity.isFinishing()) {
            bindActivity = null;
            return;
        }
        AdLoader.load(bindActivity, new AdLoader.AdLoadListener() {
            @Override
            public boolean onAdLoaded(Context context, AdEvent event) {
                if (event instanceof NativeAd) {
                    // The load succeeds only if the ad is actually shown in this view, and only
                    // then is the float ad marked as shown.
                    boolean show = AdLoader.showNativeAd(bindActivity, ToponNativeViewFloat.this, (NativeAd) event, AdPlacement.FEED_DRAMA_FLOAT_AD);
                    if (show) {
                        AdManager.getInstance().markFloatAdShown();
                    }
                    return show;
                }
                return false;
            }
        }, AdPlacement.FEED_DRAMA_FLOAT_AD);
    }

    @Override
    public void bindAd(NativeAd nativeAd, AdPlacement adPlacement) {
        if (nativeAd != null && nativeAd.isAdReady()) {
            // Slides in before binding, and the ad is bound into this view itself, since
            // adContainer is this.
            slideIn();
            AdDisplayHelper.INSTANCE.bindNativeAd(nativeAd, adContainer, nativeAd.getPlacementId(), adPlacement.getValue(), null);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            if (pendingShow) {
                showAd();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps shown in step with every visibility change, so a direct setVisibility(VISIBLE)
        // makes a later slideIn() skip its animation.
        shown = (visibility == VISIBLE);
    }
}
