/*
 * Binds DownloaderHolder to two kinds of data and checks where its clicks lead. For a
 * DownloadPage, the m6 view starts the intent the page carries. For plain ItemData, m6 and c4 each
 * log a route under the "Router" tag, which lastRoute() reads back.
 */
package com.smart.filemanager.media.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.smart.browser.DownloadPage;
import com.smart.browser.ItemData;
import com.smart.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloaderHolderTest {

    private static String lastRoute() {
        // Returns the newest "Router" log message. It throws if nothing has been logged under that
        // tag yet.
        return ShadowLog.getLogsForTag("Router").get(ShadowLog.getLogsForTag("Router").size() - 1).msg;
    }

    @Test
    public void downloaderOpensItsPageOrRoutesAndSafeBoxRoutes() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        DownloaderHolder holder = new DownloaderHolder(parent);
        // The holder's view is attached to a real parent inside the activity, so its clicks run
        // against a live hierarchy.
        parent.addView(holder.itemView);

        Intent page = new Intent(host, Activity.class);
        holder.onBindData(new DownloadPage(page), 0);
        holder.itemView.findViewById(R.id.m6).performClick();
        // The next started activity must be the component of the DownloadPage's own intent.
        assertEquals(page.getComponent(), shadowOf(host.getApplication()).getNextStartedActivity().getComponent());

        // Rebinding with plain ItemData switches m6 from starting an intent to logging a route.
        holder.onBindData(new ItemData(), 0);
        holder.itemView.findViewById(R.id.m6).performClick();
        // The route must contain the browser_xz path and a portal=file_holder parameter. The
        // message is passed as the assertion text, so a failure shows the actual route.
        assertTrue(lastRoute(), lastRoute().matches(".*/home/activity/browser_xz.*portal=file_holder.*"));
        holder.itemView.findViewById(R.id.c4).performClick();
        // The c4 view always routes to the safebox path with the same portal value.
        assertTrue(lastRoute(), lastRoute().matches(".*/local/activity/safebox.*portal=file_holder.*"));
    }
}
