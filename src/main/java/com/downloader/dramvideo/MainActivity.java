/*
 * Builds the bottom tab bar from the static TABS list and switches tab fragments in one container
 * by hiding and showing them. The launching intent and any later one delivered to onNewIntent both
 * go through showTab. showTab picks the matching tab and reuses the fragment already added under
 * the tab's id as its tag, or adds a new one. It then commits synchronously, notifies
 * DetailFeedListFragment and marks the matching bar button selected. currentTab is the only
 * switching state, and it stops a repeated id from redoing the transaction.
 */
package com.downloader.dramvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvotia.dramavideo.drama.ui.DramaHomeTabFragment;
import com.smart.discover.DiscoverTabFragmentNew;
import com.smart.maintab.BaseTabFragment;
import com.smart.shortvideo.ui.DetailFeedListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: hosts the main-tab fragments and opens the tab whose id arrives in the "main_tab"
 * extra (AppServiceManager); any other id opens the first tab.
 */
public class MainActivity extends AppCompatActivity {
    public static final String EXTRA_TAB = "main_tab";

    /** True while a MainActivity exists. */
    public static boolean running;

    /** A main tab: its id, label and fragment class. */
    static final class Tab {
        final String id;
        final int label;
        final Class<? extends BaseTabFragment> fragment;

        Tab(String id, int label, Class<? extends BaseTabFragment> fragment) {
            this.id = id;
            this.label = label;
            this.fragment = fragment;
        }
    }

    /** The tabs in bar order; the first is the default. */
    static final List<Tab> TABS = new ArrayList<>();

    static {
        TABS.add(new Tab("m_short_tv", R.string.main_tab_short_tv, DramaHomeTabFragment.class));
        TABS.add(new Tab("m_drama", R.string.main_tab_discover, DiscoverTabFragmentNew.class));
    }

    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        running = true;
        LinearLayout bar = findViewById(R.id.main_tab_bar);
        for (Tab tab : TABS) {
            TextView button = new TextView(this);
            button.setText(tab.label);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
            // The tag holds the tab id, which showTab compares when marking the selected button.
            button.setTag(tab.id);
            button.setOnClickListener(v -> showTab(tab.id));
            // Width 0 with weight 1 splits the bar evenly; with two tabs, each takes half.
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A launch without the extra passes null, which matches no id and opens the first tab.
        showTab(getIntent().getStringExtra(EXTRA_TAB));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest request.
        setIntent(intent);
        showTab(intent.getStringExtra(EXTRA_TAB));
    }

    @Override
    protected void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /** Shows the tab with this id, or the first tab for an unknown id. */
    public void showTab(String id) {
        Tab target = TABS.get(0);
        // The loop does not stop at a match, so if ids were duplicated the last matching tab would
        // be chosen.
        for (Tab tab : TABS) {
            if (tab.id.equals(id)) {
                target = tab;
            }
        }
        // Selecting the tab already shown does nothing, which also skips the notify call.
        if (target.id.equals(currentTab)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        Fragment current = currentTab == null ? null : fm.findFragmentByTag(currentTab);
        if (current != null) {
            tx.hide(current);
        }
        Fragment next = fm.findFragmentByTag(target.id);
        if (next == null) {
            // The fragment is created through the FragmentFactory from its class name, so it needs
            // a no-argument constructor. It is tagged with the tab id for later lookups.
            tx.add(R.id.main_container, fm.getFragmentFactory().instantiate(getClassLoader(), target.fragment.getName()), target.id);
        } else {
            tx.show(next);
        }
        // commitNow applies the change before the lookup on the next line, so a newly added
        // fragment is found by its tag.
        tx.commitNow();
        DetailFeedListFragment.notifyMainTabPageChanged(fm.findFragmentByTag(target.id), target.id);
        currentTab = target.id;
        LinearLayout bar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Exactly one button, the one tagged with target.id, ends up selected.
            bar.getChildAt(i).setSelected(target.id.equals(bar.getChildAt(i).getTag()));
        }
    }

    public String getCurrentTab() {
        return currentTab;
    }
}
