/*
 * Walks an activity's fragment tree depth-first and dismisses every dialog fragment it finds,
 * allowing state loss so the walk also works after the state is saved.
 */
package com.smart.browser;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Closes the sheets and dialogs shown over a player. */
public class OverlayUtils {
    /** Dismisses every DialogFragment of the activity and of its fragments' child managers. */
    public static void dismiss(FragmentActivity a) {
        dismiss(a.getSupportFragmentManager());
    }

    private static void dismiss(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            } else if (f.isAdded()) {
                // Recursion goes only into non-dialog fragments that are added; the children of a
                // dialog fragment are never visited.
                dismiss(f.getChildFragmentManager());
            }
        }
    }
}
