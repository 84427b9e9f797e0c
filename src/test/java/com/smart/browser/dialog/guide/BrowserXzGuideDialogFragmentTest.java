/*
 * Shows BrowserXzGuideDialogFragment on a FragmentActivity, clicks one of its two buttons and
 * checks which callback ran and that the dialog dismissed itself. RecordingDialog overrides both
 * callbacks to record their names, so each test sees the exact sequence of calls.
 */
package com.smart.browser.dialog.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.martrix.shorts.alsavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserXzGuideDialogFragmentTest {
    /** The host's callbacks, recorded. */
    public static class RecordingDialog extends BrowserXzGuideDialogFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGuideConfirmed() {
            calls.add("confirmed");
        }

        @Override
        public void onGuideClosed() {
            calls.add("closed");
        }
    }

    /**
     * The idle after show() lets the fragment transaction commit and create the view before
     * requireView(); the idle after the click lets the dismissal finish before isAdded() is
     * checked.
     */
    private RecordingDialog clickOnShownDialog(int viewId) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RecordingDialog dialog = new RecordingDialog();
        dialog.show(host.getSupportFragmentManager(), "xz_guide");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmCallsOnGuideConfirmedAndDismisses() {
        RecordingDialog dialog = clickOnShownDialog(R.id.i3);
        // Exactly one entry, so dismissing through the confirm button must not also fire
        // onGuideClosed.
        assertEquals(Collections.singletonList("confirmed"), dialog.calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void closeCallsOnGuideClosedAndDismisses() {
        RecordingDialog dialog = clickOnShownDialog(R.id.a7n);
        assertEquals(Collections.singletonList("closed"), dialog.calls);
        assertFalse(dialog.isAdded());
    }
}
