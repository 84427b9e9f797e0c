/*
 * Robolectric test of MainActivity's tab routing. Two test tabs are inserted at the front of the
 * static MainActivity.TABS list before each test and removed after it, which restores the shared
 * list for other tests. startOn launches through AppServiceManager.startAppMainTabForce from a
 * plain activity and builds MainActivity from the Intent that call started. The test checks that
 * the requested tab opens, that an id which is neither inserted tab falls back to the first entry
 * and hides the previous tab, and that the selected label is colored differently.
 */
package com.downloader.dramvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.smart.componenet.app.AppServiceManager;
import com.smart.maintab.BaseTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A minimal tab fragment. SecondTab inherits its function name "t_first", so the "t_second"
     * tag used to find SecondTab cannot come from getFunctionName.
     */
    public static class FirstTab extends BaseTabFragment {
        @Override public int getContentViewLayout() { return R.layout.ad; }
        @Override public String getFunctionName() { return "t_first"; }
    }

    public static class SecondTab extends FirstTab {
    }

    /**
     * Both tabs reuse the app name string; only their ids and fragment classes tell them apart.
     */
    private final MainActivity.Tab first = new MainActivity.Tab("t_first", R.string.app_name, FirstTab.class);
    private final MainActivity.Tab second = new MainActivity.Tab("t_second", R.string.app_name, SecondTab.class);

    @Before
    public void addTabs() {
        // Indices 0 and 1 make first the first entry, which is the fallback the test expects.
        MainActivity.TABS.add(0, first);
        MainActivity.TABS.add(1, second);
    }

    @After
    public void removeTabs() {
        MainActivity.TABS.remove(first);
        MainActivity.TABS.remove(second);
    }

    private MainActivity startOn(String tab) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppServiceManager.startAppMainTabForce(host, "test", tab);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheTabWhoseIdIsPassedElseTheFirst() {
        MainActivity main = startOn("t_second");
        assertEquals("t_second", main.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("t_second") instanceof SecondTab);

        // "m_home" matches neither inserted tab, and the test expects t_first, the first entry, to
        // be selected.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "m_home"));
        assertEquals("t_first", main.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("t_second").isHidden());
        // The tab bar labels are found by tags equal to the tab ids.
        TextView selected = main.findViewById(R.id.main_tab_bar).findViewWithTag("t_first");
        TextView other = main.findViewById(R.id.main_tab_bar).findViewWithTag("t_second");
        assertNotEquals(other.getCurrentTextColor(), selected.getCurrentTextColor());
    }
}
