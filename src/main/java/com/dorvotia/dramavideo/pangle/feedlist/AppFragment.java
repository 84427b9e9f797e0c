/*
 * Abstract base extending the AndroidX Fragment, with a public no-argument constructor.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import androidx.fragment.app.Fragment;

public abstract class AppFragment extends Fragment {

    public AppFragment() {
    }
}
