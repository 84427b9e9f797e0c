/*
 * Robolectric check of DramaTrendingSelectFragment in a bare FragmentActivity; the fragment picks
 * its child feed from the catalog the content server returns. host() destroys earlier hosts,
 * points prefs at the server and commits the fragment synchronously, so each call starts a fresh
 * load against whatever catalog ContentServer.load set last. Catalog builders and waitFor come
 * from PGShortPlayDetailActivityTest.
 */
package com.dorvotia.dramavideo.drama.ui;

import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.catalog;
import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.drama;
import static com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayStreamFragment;
import com.downloader.dramvideo.R;
import com.smart.browser.LoadState;
import com.smart.browser.PlayerManager;
import com.smart.browser.PrefsUtils;

import contentserver.ContentServer;
import contentserver.MediaDurations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J3: the feed chooser in a plain host activity, on the content server. */
@RunWith(RobolectricTestRunner.class)
public class DramaTrendingSelectFragmentTest {
    /**
     * Controllers of the hosts still alive; close() destroys them and empties the list.
     */
    final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

    @After
    public void tearDown() {
        close();
        // The shared PlayerManager is stopped as well, so playback does not outlive the test.
        PlayerManager.getInstance().stop();
        ContentServer.stop();
    }

    void close() {
        for (ActivityController<FragmentActivity> h : hosts) {
            h.pause().stop().destroy();
        }
        hosts.clear();
    }

    DramaTrendingSelectFragment host() {
        close();
        ActivityController<FragmentActivity> h = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(h);
        PrefsUtils.putString(h.get(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        MediaDurations.register();
        DramaTrendingSelectFragment f = new DramaTrendingSelectFragment();
        h.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    static Fragment child(DramaTrendingSelectFragment f, String tag) {
        return f.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void choosesTheFeedBySourceAndReloadsFromTheErrorLayout() throws Exception {
        String pangle = catalog(drama("s1", 801, "A", 2, 0), drama("s2", 802, "A", 2, 0));
        // Rewriting every quoted "pangle" to "own" makes the chooser add DramaTrendingFragment
        // instead of PGShortPlayStreamFragment.
        String own = pangle.replace("\"pangle\"", "\"own\"");
        ContentServer.start(pangle, 0);
        DramaTrendingSelectFragment a = host();
        waitFor(() -> child(a, "PGShortPlayStreamFragment") != null);
        assertTrue(child(a, "PGShortPlayStreamFragment") instanceof PGShortPlayStreamFragment);
        assertEquals(View.GONE, a.getBinding().progressBar.getVisibility());

        ContentServer.load(own);
        DramaTrendingSelectFragment b = host();
        waitFor(() -> child(b, "TrendingFragment") != null);
        assertTrue(child(b, "TrendingFragment") instanceof DramaTrendingFragment);

        // A catalog with no dramas leaves the fragment on its error layout.
        ContentServer.load(catalog());
        DramaTrendingSelectFragment c = host();
        waitFor(() -> c.getBinding().errorLayout.getVisibility() == View.VISIBLE);
        ContentServer.load(own);
        // Any load still in flight must settle before the tap, so that the click starts a new
        // load, which now sees the own catalog.
        waitFor(() -> c.getViewModel().getLoadState().getValue() != LoadState.Loading);
        c.getBinding().errorLayout.performClick();
        waitFor(() -> child(c, "TrendingFragment") != null);
        assertTrue(child(c, "TrendingFragment") instanceof DramaTrendingFragment);
    }
}
