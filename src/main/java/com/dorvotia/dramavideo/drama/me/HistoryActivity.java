/*
 * Activity that hosts a DramaTypeTabFragment in its fragment container and passes on the integer
 * "type" read from its launch intent. Companion.start builds that intent, so the extra key matches
 * what onCreate reads. Before adding the fragment, onCreate sets a dark status-bar font and a
 * fixed status-bar color.
 */
package com.dorvotia.dramavideo.drama.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import com.dorvotia.dramavideo.drama.viewbinding.BaseViewBindingActivity;
import com.downloader.dramvideo.R;
import com.downloader.dramvideo.databinding.ActivityContainerlBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.browser.FragmentUtils;
import com.smart.browser.StatusBarHelper;

import kotlin.TuplesKt;

public final class HistoryActivity extends BaseViewBindingActivity<ActivityContainerlBinding> {

    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {}

        public final void start(Context context, int type) {
            Intent intent = new Intent(context, HistoryActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.history_status_bar).init();
        StatusBarHelper.applyTo(this);
        // Falls back to 0 when the intent has no "type" extra.
        int type = getIntent().getIntExtra("type", 0);
        Fragment fragment = new DramaTypeTabFragment();
        fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("type", type)));
        // Nothing checks savedInstanceState, so the fragment is replaced on every onCreate,
        // including after recreation.
        FragmentUtils.replaceFragment(this, R.id.fragment_container, fragment, null, 4, null);
    }
}
