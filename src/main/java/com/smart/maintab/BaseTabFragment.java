/*
 * Requires every main tab fragment to supply getFunctionName; everything else comes from
 * BaseFragment.
 */
package com.smart.maintab;

import com.smart.base.fragment.BaseFragment;

/** Base of a main-activity tab: inflates getContentViewLayout(); getFunctionName() is the tab id. */
public abstract class BaseTabFragment extends BaseFragment {
    public abstract String getFunctionName();
}
