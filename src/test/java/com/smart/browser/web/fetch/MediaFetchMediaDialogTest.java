/*
 * Drives the media dialog under Robolectric against a local content server and checks four things:
 * its layout, selection counting on the pictures page, that download closes the dialog, and that
 * each picked picture's downloaded bytes match the served stub file. Each test follows the same
 * order. It starts the server, stores its base URL in prefs, builds resources with media(), which
 * reads that URL, puts the picture and video lists into AppContext under fixed keys, and only then
 * calls show(). The dialog reads those lists when it opens, so they must be in place first.
 */
package com.smart.browser.web.fetch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.smart.browser.AppContext;
import com.smart.browser.BrowserSettings;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStore;
import com.smart.browser.MediaResource;
import com.smart.browser.MediaType;
import com.smart.browser.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MediaFetchMediaDialogTest {

    /**
     * Robolectric.setupActivity drives the host activity through create, start and resume, so it
     * can host the dialog at once.
     */
    private final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    @After
    public void tearDown() {
        // Stops the server after every test, so the next test can start its own catalogue.
        ContentServer.stop();
    }

    private static List<MediaResource> media(MediaType type, String... ids) {
        // Reads the base URL from prefs with a null default. Calling this before the test stores
        // the URL would build URLs that begin with "null".
        String base = PrefsUtils.getString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, null);
        List<MediaResource> list = new ArrayList<>();
        for (String id : ids) {
            // Each resource's name is its id, which the download check later uses to pick the
            // expected stub file.
            list.add(new MediaResource(base + "media/" + id, id, type, 100, "http://page.test/"));
        }
        return list;
    }

    private MediaFetchMediaDialog show() {
        MediaFetchMediaDialog dialog = new MediaFetchMediaDialog();
        dialog.show(host.getSupportFragmentManager(), "media");
        // Idling the main looper runs the pending fragment transaction, so the dialog and its
        // views exist before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void selectsAndDownloadsPicturesThenCloses() throws Exception {
        // The catalogue serves p1 and p3 with cover_blue.png and p2 with cover_orange.png. v1 and
        // v2 share one clip.
        ContentServer.start("{\"media\":{\"cover_blue.png\":{},\"cover_orange.png\":{},\"clip_a.mp4\":{\"duration\":3}},\"videos\":["
                + "{\"id\":\"p1\",\"media\":\"cover_blue.png\"},{\"id\":\"p2\",\"media\":\"cover_orange.png\"},"
                + "{\"id\":\"p3\",\"media\":\"cover_blue.png\"},{\"id\":\"v1\",\"media\":\"clip_a.mp4\"},{\"id\":\"v2\",\"media\":\"clip_a.mp4\"}]}", 0);
        PrefsUtils.putString(host, PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        List<MediaResource> pictures = media(MediaType.PICTURE, "p1", "p2", "p3");
        AppContext.put("media_img_data", pictures);
        AppContext.put("media_video_data", media(MediaType.VIDEO, "v1", "v2"));
        MediaFetchMediaDialog dialog = show();

        // The dialog window's decor view is expected to be exactly as wide as the host's.
        assertEquals(host.getWindow().getDecorView().getWidth(), dialog.getDialog().getWindow().getDecorView().getWidth());
        assertEquals("Pictures", ((TextView) dialog.titleBar.getChildAt(0)).getText().toString());
        assertEquals("Videos", ((TextView) dialog.titleBar.getChildAt(1)).getText().toString());
        // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>", so position
        // 0 finds the pictures page.
        MediaListFragment page = (MediaListFragment) dialog.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + dialog.pager.getId() + ":0");
        assertEquals(3, page.recyclerView.getChildCount());
        // The count text reads selected/total, starting at 0/3 for the three pictures.
        assertEquals("0/3", page.countText.getText().toString());

        // Tapping rows 0 and 2 selects two items, giving 2/3. Select-all then takes it to 3/3
        // without unselecting the first two.
        page.recyclerView.getChildAt(0).performClick();
        page.recyclerView.getChildAt(2).performClick();
        assertEquals("2/3", page.countText.getText().toString());
        page.selectAllView.performClick();
        assertEquals("3/3", page.countText.getText().toString());

        page.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the download click and an idle, the dialog's tag is gone from the host's fragment
        // manager, so the dialog has dismissed itself.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("media"));
        // One 10-second deadline covers all three downloads together, not each one separately.
        long end = System.currentTimeMillis() + 10000;
        for (MediaResource p : pictures) {
            DownloadRecord r = DownloadStore.getInstance().findByUrl(p.getUrl());
            // Downloads finish while this thread only sleeps and never idles the looper, so they
            // progress off the main thread. The loop polls each record every 20 ms.
            while (r.getStatus() != DownloadRecord.Status.COMPLETED && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(DownloadRecord.Status.COMPLETED, r.getStatus());
            // Only p2 was served cover_orange.png. p1 and p3 both map to cover_blue.png.
            String name = p.getName().equals("p2") ? "cover_orange.png" : "cover_blue.png";
            // Compares the downloaded file byte for byte with the stub file the server read from
            // stubs/server/media.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/media/" + name).toPath()),
                    Files.readAllBytes(new File(r.getContentItem().getFilePath()).toPath()));
        }
    }

    @Test
    public void privateModeDownloadsWhatHasAUrlAndCloses() throws Exception {
        ContentServer.start("{\"media\":{\"cover_blue.png\":{}},\"videos\":[{\"id\":\"p1\",\"media\":\"cover_blue.png\"}]}", 0);
        PrefsUtils.putString(host, PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        // Writes browsing mode 1 into the default shared-preferences file (package name plus
        // "_preferences"). commit() is synchronous, so the value is stored before the dialog
        // opens.
        host.getSharedPreferences(host.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt(BrowserSettings.KEY_BROWSING_MODE, 1).commit();
        List<MediaResource> pictures = media(MediaType.PICTURE, "p1");
        // Adds a second picture whose URL is empty. Select-all picks it too, but only the first
        // picture's record is checked below.
        pictures.add(new MediaResource("", "no_url", MediaType.PICTURE, 100, "http://page.test/"));
        AppContext.put("media_img_data", pictures);
        // The empty video list leaves only the pictures page with content.
        AppContext.put("media_video_data", new ArrayList<MediaResource>());
        MediaFetchMediaDialog dialog = show();
        MediaListFragment page = (MediaListFragment) dialog.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + dialog.pager.getId() + ":0");

        page.selectAllView.performClick();
        page.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("media"));
        DownloadRecord r = DownloadStore.getInstance().findByUrl(pictures.get(0).getUrl());
        long end = System.currentTimeMillis() + 10000;
        while (r.getStatus() != DownloadRecord.Status.COMPLETED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(DownloadRecord.Status.COMPLETED, r.getStatus());
    }

    @Test
    public void dismissesItselfWithNothingToShow() {
        // With both lists empty, the dialog removes itself during show()'s idle, so isAdded() is
        // already false.
        AppContext.put("media_img_data", new ArrayList<MediaResource>());
        AppContext.put("media_video_data", new ArrayList<MediaResource>());
        MediaFetchMediaDialog dialog = show();
        assertFalse(dialog.isAdded());
    }
}
