/*
 * Abstract tab fragment base that adds nothing beyond AppFragment.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

public abstract class AbsTabFragment extends AppFragment {

}
