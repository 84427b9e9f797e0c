/*
 * Hosts an online history tab fragment and builds a new one on create and on each new intent. The
 * current intent's extras become the fragment's arguments. A public flag records that the activity
 * has been paused.
 */
package com.smart.history;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.smart.base.activity.BaseActivity;
import com.smart.online.R;

public class OnlineHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Y);

        showHistoryFragment();
    }

    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent must be replaced before the fragment is rebuilt, because showHistoryFragment
        // reads getIntent(); otherwise the new fragment would get the old extras.
        setIntent(intent);
        showHistoryFragment();
    }

    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class sets the flag back to false.
        this.paused = true;
    }

    public String getPageName() {
        return "OnlineSZItemHistory";
    }

    public final void showHistoryFragment() {
        Bundle args = getIntent().getExtras();
        Fragment f = new OnlineSZItemHistoryTabFragment();
        f.setArguments(args);
        // Replacing drops any earlier fragment in the container, and commitAllowingStateLoss
        // avoids an IllegalStateException when this runs after state is saved, but the change may
        // then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.e0, f).commitAllowingStateLoss();
    }

}
