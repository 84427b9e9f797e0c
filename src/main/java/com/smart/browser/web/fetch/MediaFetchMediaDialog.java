/*
 * Shows a two-tab dialog of media fetched from a page, with pictures on tab 0 and videos on tab 1.
 * onCreate reads the lists stored in AppContext under "media_img_data" and "media_video_data",
 * replaces missing ones with empty lists and clears their selection flags. onViewCreated dismisses
 * when both lists are empty, then builds the pager and title bar, whose listeners keep each other
 * in sync. Child pages close the dialog through dismissListener, and updateMediaData writes new
 * lists back into AppContext and into the adapter.
 */
package com.smart.browser.web.fetch;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.martrix.shorts.alsavex.R;
import com.smart.base.dialog.BaseStatusBarDialogFragment;
import com.smart.browser.Analytics;
import com.smart.browser.AppContext;
import com.smart.browser.MediaResource;
import com.smart.browser.TitleBarEvents;
import com.smart.browser.web.fetch.adapter.MediaFetchPagerAdapter;
import com.smart.content.ContentPagersTitleBar2;
import com.smart.widget.dialog.base.BaseBottomSheetDialogFragment;
import com.smart.listplayer.pager.ViewPagerForSlider;

import java.util.ArrayList;
import java.util.List;

public class MediaFetchMediaDialog extends BaseStatusBarDialogFragment {

    public String portalFrom;
    public List<MediaResource> imageItems;
    public List<MediaResource> videoItems;
    public ViewPagerForSlider pager;
    public ContentPagersTitleBar2 titleBar;
    public MediaFetchPagerAdapter pagerAdapter;
    /**
     * Passed to the pager adapter so its pages can close this dialog.
     */
    public BaseBottomSheetDialogFragment.DismissCallback dismissListener = new BaseBottomSheetDialogFragment.DismissCallback() {
        @Override
        public void onDismiss() {
            MediaFetchMediaDialog.this.dismiss();
        }
    };

    /**
     * Animates the pager to the page and moves the title bar; the pager's onPageSelected then sets
     * the title bar to the same index again.
     */
    public final void selectPage(int position)  {
        pager.setCurrentItem(position, true);
        titleBar.setCurrentItem(position);
     }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.z3, container, false);
    }

    @Override
    public int getStatusBarColor() {
        return sg.bigo.ads.R.color.white;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public final void initView(View rootView) {
        // The close control dismisses only while the dialog is showing.
        rootView.findViewById(R.id.x3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                     dismiss();
                }
            }
        });
        pager = (ViewPagerForSlider) rootView.findViewById(R.id.btm);
        titleBar = (ContentPagersTitleBar2) rootView.findViewById(R.id.bhd);
        pagerAdapter = new MediaFetchPagerAdapter(getChildFragmentManager(), portalFrom,imageItems,videoItems,dismissListener);
        titleBar.setIndicatorWidth(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.k_));

        // Two tabs are added in order; index 0 is reported as the picture page and any other index
        // as the video page, both on title clicks and on page changes.
        titleBar.setMaxPageCount(2);
        titleBar.addTab(R.string.a5z);
        titleBar.addTab(R.string.a60);
        titleBar.setOnTitleClickListener(new TitleBarEvents.OnTitleClickListener() {
            @Override
            public void onTitleClick(int index) {
                selectPage(index);
                Analytics.reportClick(index == 0 ?"/browser/download_page/picture":"/browser/download_page/video");

            }
        });
        // Scroll offsets are forwarded so the title bar indicator follows a swipe as it happens.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleBar.setScrollOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                titleBar.setCurrentItem(position);
                Analytics.reportClick(position == 0?"/browser/download_page/picture":"/browser/download_page/video");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached after the listeners are in place, and the title bar starts on
        // the first tab.
        pager.setAdapter(pagerAdapter);
        titleBar.setCurrentItem(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            portalFrom = arguments.getString("portal_from");
        }
        // Missing stored lists become empty lists, so the isEmpty checks in onViewCreated always
        // have a list to test.
        imageItems = (List<MediaResource>)AppContext.get("media_img_data");
        imageItems= imageItems==null? new ArrayList<>() : imageItems;
        // The stored lists are the same objects kept in AppContext, so clearing the flags here
        // also resets them there and the dialog opens with nothing selected.
        clearSelection(imageItems);
        videoItems = (List<MediaResource>)AppContext.get("media_video_data");
        videoItems = videoItems==null? new ArrayList<>() : videoItems;
        clearSelection(videoItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPage("/browser/download_page/x");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dismissal is requested when there is nothing to show, but initView still runs on the
        // view afterwards.
        if (imageItems.isEmpty() && videoItems.isEmpty()) {
            dismiss();
        }
        initView(view);
    }
    public final void clearSelection(List<MediaResource> items) {
        if ((items != null) && !items.isEmpty()) {
            for (MediaResource mediaResource : items) {
                mediaResource.setSelected(false);
            }
        }
    }
    /**
     * Needs initView to have created pagerAdapter; storing the lists in AppContext lets a newly
     * created dialog read them in onCreate.
     */
    public void updateMediaData(List<MediaResource> imgList, List<MediaResource> videoList) {
        AppContext.put("media_img_data", imgList);
        AppContext.put("media_video_data", videoList);
        pagerAdapter.updateData(imgList, videoList);
     }
 }
