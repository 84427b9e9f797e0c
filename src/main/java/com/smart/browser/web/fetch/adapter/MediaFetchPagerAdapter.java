/*
 * Builds the two MediaListFragment pages from the image and video lists and keeps each page as it
 * is instantiated, so updateData can reach live pages. The pager calls getItem only for a position
 * with no fragment yet, so lists passed later reach existing pages through updateData alone.
 */
package com.smart.browser.web.fetch.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.smart.browser.MediaResource;
import com.smart.browser.web.fetch.MediaListFragment;
import com.smart.widget.dialog.base.BaseBottomSheetDialogFragment;

import java.util.List;

/**
 * The two pages of the media dialog: pictures (0) and videos (1), each a MediaListFragment.
 */
public class MediaFetchPagerAdapter extends FragmentPagerAdapter {

    private final String portal;
    private final BaseBottomSheetDialogFragment.DismissCallback onDismiss;
    /**
     * Indexed by pager position; a slot stays null until instantiateItem runs for it.
     */
    private final MediaListFragment[] pages = new MediaListFragment[2];
    private List<MediaResource> images;
    private List<MediaResource> videos;

    public MediaFetchPagerAdapter(FragmentManager fm, String portal, List<MediaResource> images, List<MediaResource> videos,
                                  BaseBottomSheetDialogFragment.DismissCallback onDismiss) {
        // Only the shown page is resumed; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.portal = portal;
        this.images = images;
        this.videos = videos;
        this.onDismiss = onDismiss;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return MediaListFragment.newInstance(portal, position == 0 ? images : videos, onDismiss);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns a fragment the FragmentManager already holds when there is one, so caching
        // here also catches pages restored without getItem.
        MediaListFragment page = (MediaListFragment) super.instantiateItem(container, position);
        pages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /** Hands the new lists to the pages; a page without its view yet takes them when it is created. */
    public void updateData(List<MediaResource> images, List<MediaResource> videos) {
        this.images = images;
        this.videos = videos;
        // Pages never instantiated are skipped; getItem reads the new fields when it makes them.
        for (int i = 0; i < pages.length; i++) {
            List<MediaResource> items = i == 0 ? images : videos;
            if (pages[i] != null && pages[i].adapter != null) {
                pages[i].setItems(items);
            } else if (pages[i] != null) {
                pages[i].items = items;
            }
        }
    }
}
