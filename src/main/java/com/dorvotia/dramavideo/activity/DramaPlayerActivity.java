/*
 * Hosts one full-screen drama player fragment and rebuilds it from each incoming intent. onCreate
 * and onNewIntent both pass their intent to handleIntent, which records the entry point, closes
 * any popup and swaps in a fresh player fragment built from the intent extras. Popups get the
 * first chance at back presses and are closed again on destroy, and finish may first launch the
 * app's main page, depending on the kept quit action.
 */
package com.dorvotia.dramavideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvotia.dramavideo.player.DramaPlayerFragment;
import com.downloader.dramvideo.R;
import com.smart.base.activity.BaseActivity;
import com.smart.base.fragment.BaseFragment;
import com.smart.browser.PlayPageType;
import com.smart.browser.PopupManager;
import com.smart.browser.FullScreenHost;
import com.smart.componenet.app.AppServiceManager;

public class DramaPlayerActivity extends BaseActivity implements FullScreenHost {

    /**
     * Null until onCreate looks it up, so getFullScreenContainer returns null before then.
     */
    public FrameLayout fragmentContainer;
    public String quitAction;
    public String portalFrom;

    public final BaseFragment createFragment(Bundle bundle) {
        DramaPlayerFragment fragment = new DramaPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        portalFrom = intent.getStringExtra("portal_from");
        // Only the first non-empty quit_action is kept, and later intents cannot change it, while
        // portalFrom is replaced on every call, even with null.
        if (TextUtils.isEmpty(quitAction))
            quitAction = intent.getStringExtra("quit_action");

        PopupManager.getInstance().dismiss(PlayPageType.POPUP);
        // commitNow runs the replace synchronously, so the new fragment, holding all of this
        // intent's extras, has replaced the old one in R.id.U before this method returns.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.U, createFragment(intent.getExtras()))
                .commitNow();
    }

    @Override
    public void finish() {
        // Runs before super.finish, passing portalFrom as the entry point.
        if (TextUtils.equals(quitAction, "qa_start_app")) {
            AppServiceManager.startAppMainIfNeeded(DramaPlayerActivity.this, portalFrom, "m_drama");
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h);

        fragmentContainer = findViewById(R.id.Z1);

        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        PopupManager.getInstance().dismiss(PlayPageType.POPUP);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void handleBackPressed() {
        // An open popup consumes the back press; only when none handles it does the activity go
        // back.
        if (PopupManager.getInstance().handleBackPressed()) {
            return;
        }

        super.handleBackPressed();
    }

    @Override
    public boolean isSlideEnabled() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.b;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public ViewGroup getFullScreenContainer() {
        return fragmentContainer;
    }
}
