/*
 * Robolectric test of PGShortPlayStreamFragment in a plain FragmentActivity, served by the content
 * server with JSON from the detail activity test's helpers. It waits for three pages and for
 * playback on the first, jumps the ViewPager2 to the second page, opens the detail from there, and
 * runs the detail activity from that Intent. overlay and playing find a page's
 * ShortPlayControlView and take seek-bar progress above zero as the sign that the page is playing.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.catalog;
import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.drama;
import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.downloader.dramvideo.R;
import com.smart.browser.LoadState;
import com.smart.browser.PrefsUtils;

import contentserver.ContentServer;
import contentserver.MediaDurations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The short-play stream in a plain host activity, on the content server. */
@RunWith(RobolectricTestRunner.class)
public class PGShortPlayStreamFragmentTest {
    /**
     * Assigned inside the test; tearDown dereferences it, so any new test must set it or tearDown
     * throws NullPointerException.
     */
    ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        ContentServer.stop();
    }

    /**
     * Looks only at the direct children of the page fragment's root. It returns null when the page
     * view has not been created or holds no control view, and playing treats that as not playing.
     */
    static PGShortPlayStreamFragment.ShortPlayControlView overlay(PGShortPlayStreamFragment f, int page) {
        ViewGroup root = (ViewGroup) f.adapter.getFragmentAt(page).getView();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PGShortPlayStreamFragment.ShortPlayControlView) {
                return (PGShortPlayStreamFragment.ShortPlayControlView) root.getChildAt(i);
            }
        }
        return null;
    }

    static boolean playing(PGShortPlayStreamFragment f, int page) {
        PGShortPlayStreamFragment.ShortPlayControlView v = overlay(f, page);
        return v != null && ((SeekBar) v.findViewById(R.id.m1)).getProgress() > 0;
    }

    @Test
    public void streamPlaysSwipesAndOpensTheDetail() throws Exception {
        ContentServer.start(catalog(drama("s1", 701, "A", 4, 0), drama("s2", 702, "B", 5, 0), drama("s3", 703, "C", 6, 0)), 0);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The base URL is stored after the host is set up but before the fragment is added, so the
        // fragment's first load uses the content server.
        PrefsUtils.putString(host.get(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        MediaDurations.register();
        PGShortPlayStreamFragment f = new PGShortPlayStreamFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();

        waitFor(() -> f.adapter.getItemCount() == 3 && playing(f, 0));
        assertEquals("4集 - Play s1", ((TextView) overlay(f, 0).findViewById(R.id.S1)).getText().toString());

        ((ViewPager2) f.requireView().findViewById(R.id.f2)).setCurrentItem(1, false);
        waitFor(() -> playing(f, 1));
        assertEquals("5集 - Play s2", ((TextView) overlay(f, 1).findViewById(R.id.S1)).getText().toString());

        overlay(f, 1).findViewById(R.id.F0).performClick();
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PGShortPlayDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 702 is the source id of s2, the drama on page 1.
        assertEquals(702, ((ShortPlay) detail.getParcelableExtra("short_play")).id);
        // the detail player gets no drama id: its episode list fails inside the load and the episode plays on
        ActivityController<PGShortPlayDetailActivity> d = Robolectric.buildActivity(PGShortPlayDetailActivity.class, detail).setup();
        waitFor(() -> d.get().playingIndex == 1 && d.get().playHistory.seconds > 0);
        assertEquals(LoadState.Failed, d.get().shortTVViewModel.getLoadState().getValue());
        // The detail controller is torn down here because tearDown only handles host.
        d.pause().stop().destroy();
    }
}
