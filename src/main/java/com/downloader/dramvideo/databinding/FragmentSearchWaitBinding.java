/*
 * Binds the fragment_search_wait layout, whose root is a NestedScrollView, to six typed children:
 * a clear-history ImageView, history and tab RecyclerViews, two TextViews and a ViewPager2.
 * inflate always inflates unattached, optionally adds the root to the parent, then hands it to
 * bind. bind checks the six IDs in a fixed order and either returns a fully populated binding or
 * throws for the first ID it cannot find. Callers keep the binding and reach views through its
 * public final fields instead of repeated lookups.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.downloader.dramvideo.R;

public final class FragmentSearchWaitBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView clearHistory;

  /**
   * historyList and tabList are both RecyclerViews, while videoList below is a ViewPager2, so code
   * moving adapters between them must match the widget type.
   */
  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final ViewPager2 videoList;

  private FragmentSearchWaitBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView clearHistory, @NonNull RecyclerView historyList,
      @NonNull TextView historyTitle, @NonNull RecyclerView tabList, @NonNull TextView topTitle,
      @NonNull ViewPager2 videoList) {
    this.rootView = rootView;
    this.clearHistory = clearHistory;
    this.historyList = historyList;
    this.historyTitle = historyTitle;
    this.tabList = tabList;
    this.topTitle = topTitle;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives the same result as attaching during
    // inflation, but requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchWaitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run clear_history, history_list, history_title, tab_list, top_title, video_list;
    // when several IDs are missing, only the first in this order is reported.
    missingId: {
      id = R.id.clear_history;
      ImageView clearHistory = ViewBindings.findChildViewById(rootView, id);
      if (clearHistory == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.tab_list;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.video_list;
      ViewPager2 videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; any other root type throws
      // ClassCastException even though every child was found.
      return new FragmentSearchWaitBinding((NestedScrollView) rootView, clearHistory, historyList,
          historyTitle, tabList, topTitle, videoList);
    }
    // getResourceName turns the numeric ID back into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
