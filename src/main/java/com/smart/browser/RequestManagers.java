/*
 * Returns Glide's RequestManager for a fragment, so image loads follow that fragment's lifecycle.
 */
package com.smart.browser;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide RequestManager of a fragment. */
public class RequestManagers {
    public static RequestManager of(Fragment f) {
        return Glide.with(f);
    }
}
