/*
 * Hosts the short-drama detail screen: the activity reads the portal and quit action from its
 * intent, mounts a ShortTVDetailFragment with the same extras, and wires the back and speed
 * controls. On finish it may open a main tab or the flash page first, depending on the quit action
 * and the activity stack size. The nested launcher builds the intents that start this activity,
 * either from a full DramaItem or from ids alone.
 */
package com.dorvotia.dramavideo.drama.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.dorvotia.dramavideo.drama.dialog.DramaSpeedSettingFragment;
import com.dorvotia.dramavideo.drama.viewbinding.BaseViewBindingActivity;
import com.downloader.dramvideo.R;
import com.downloader.dramvideo.databinding.ActivityShortTvDetailBinding;
import com.smart.browser.Analytics;
import com.smart.browser.ActivityStack;
import com.smart.browser.AppContext;
import com.smart.browser.FragmentUtils;
import com.smart.browser.Router;
import com.smart.browser.StatusBarUtils;
import com.smart.browser.VipStatus;
import com.smart.componenet.app.AppServiceManager;

/**
 * 短视频的详情页，Activity骨架处理逻辑，Fragment承载功能
 */
public final class ShortTVDetailActivity extends BaseViewBindingActivity<ActivityShortTvDetailBinding> {

    /**
     * Shared entry point so callers start this screen without building the intent extras by hand.
     */
    public static final ShortTVDetailLauncher launcher = new ShortTVDetailLauncher();

    public String portalFrom = "";
    public String quitAction = "";
    @Override
    public void finish() {
        // "qa_start_app" opens the short-TV main tab and writes 0 to the "discover_tab" key,
        // "qa_start_main_page" opens the home tab, and with no quit action the flash page is
        // routed only when this is the last activity on the stack. super.finish runs in every
        // case.
        if (TextUtils.equals(quitAction, "qa_start_app")) {
            AppServiceManager.startAppMainTabForce(this, this.portalFrom, "m_short_tv");
            AppContext.put("discover_tab", 0);
        } else if (TextUtils.equals(quitAction, "qa_start_main_page")) {
            AppServiceManager.startAppMainTabForce(this, this.portalFrom, "m_home");
        } else if (ActivityStack.size() <= 1) {
            Router.getInstance().route("/home/activity/flash")
                    .withString("PortalType", this.portalFrom)
                    .navigate(this);
        }
        super.finish();
    }

    /**
     * Despite its name, this only clears the VIP status when the user is VIP or on trial. It runs
     * in onCreate right after super.
     */
    public final void stopPlayback() {
        if(VipStatus.isVip() || VipStatus.isTrial()){
            VipStatus.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopPlayback();
        // default-arguments call: mask 1 leaves the flag at its default
        StatusBarUtils.configureStatusBar(this, false, 1, null);
        String from;
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("portal_from");
        } else {
            from = null;
        }
        // A missing extra becomes "", so later TextUtils and routing calls get a non-null portal.
        portalFrom = from == null ? "" : from;
        // Read from the intent only while still empty, so a value set before onCreate is kept.
        if(TextUtils.isEmpty(quitAction)){
            Intent intent1 = this.getIntent();
            String action = null;
            if (intent1 != null) {
                action = intent1.getStringExtra("quit_action");
            }
            quitAction = action == null ? "" : action;
        }

        Fragment fragment = new ShortTVDetailFragment();
        // The fragment receives the activity's full intent extras, including the ids and the item
        // JSON written by the launcher.
        fragment.setArguments(getIntent().getExtras());
        // default-arguments call: mask 4 leaves the tag at its default
        FragmentUtils.replaceFragment(ShortTVDetailActivity.this, R.id.U, fragment, null, 4, null);
        getBinding().backView.setOnClickListener(view -> onBackClick(ShortTVDetailActivity.this,view));
        // The speed controls start invisible; the background's click listener is set regardless.
        getBinding().speedBg.setVisibility(View.INVISIBLE);
        getBinding().speedIcon.setVisibility(View.INVISIBLE);
        getBinding().speedText.setVisibility(View.INVISIBLE);
        getBinding().speedBg.setOnClickListener(view -> onSpeedClick(ShortTVDetailActivity.this,view));
    }

    public static final void onBackClick(ShortTVDetailActivity activity,View view) {
        activity.finish();

    }

    public static final void onSpeedClick(ShortTVDetailActivity activity,View view) {
        DramaSpeedSettingFragment.LAUNCHER.show(activity.getSupportFragmentManager());
        Analytics.trackEvent("/ShortDetail/Speed/X");
    }

    public static final class ShortTVDetailLauncher {

        public ShortTVDetailLauncher() {
        }

        /**
         * A null videoId falls back to the item's own episode id, and stays null if the item has
         * no episode. The item travels as JSON alongside its id.
         */
        public final void start(final Context context, final DramaItem dramaItem,final String videoId, final String portal, final boolean showCatalog) {
            String finalVideoId = videoId;
            if (finalVideoId == null) {
                DramaVideo dramaVideo = dramaItem.getDramaVideo();
                finalVideoId = dramaVideo != null ? dramaVideo.video_id : null;
            }
            Intent intent = new Intent(context, ShortTVDetailActivity.class).putExtra("short_tv_id", dramaItem.drama_id).putExtra("short_tv_item_id", AppContext.toJson(dramaItem)).putExtra("video_id", finalVideoId).putExtra("show_catalog_key", showCatalog).putExtra("portal_from", portal);
            context.startActivity(intent);
        }

        /**
         * Unlike start, no item JSON is attached, and videoId is passed as given, even when null.
         */
        public final void startById(final Context context,final String dramaId,final String videoId, final String portal, final boolean showCatalog) {
            Intent intent = new Intent(context, ShortTVDetailActivity.class).putExtra("short_tv_id", dramaId).putExtra("video_id", videoId).putExtra("show_catalog_key", showCatalog).putExtra("portal_from", portal);
            context.startActivity(intent);
        }
    }
}
