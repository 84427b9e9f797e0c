/*
 * Runs fragment transactions that commit even after the activity's state is saved: a replace into
 * an activity container, and an add into a host fragment's child manager that is guarded by tag.
 */
package com.smart.browser;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Fragment replace/add utilities. */
public class FragmentUtils {
    /** Replaces the container's content; mask and marker (Kotlin default-argument shape) are ignored. */
    public static void replaceFragment(FragmentActivity act, int containerId, Fragment f, String tag, int mask, Object marker) {
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, at the cost of the change being lost if that state is restored.
        act.getSupportFragmentManager().beginTransaction().replace(containerId, f, tag).commitAllowingStateLoss();
    }

    /** Adds the child into the host's child FragmentManager, unless one with that tag is there. */
    public static void addFragment(Fragment host, int containerId, Fragment child, String tag) {
        FragmentManager fm = host.getChildFragmentManager();
        // Skipping when the tag is already present keeps repeated calls from stacking duplicate
        // children in the container.
        if (fm.findFragmentByTag(tag) != null) {
            return;
        }
        fm.beginTransaction().add(containerId, child, tag).commitAllowingStateLoss();
    }
}
