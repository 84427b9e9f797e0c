/*
 * Binds the fragment_type_tab layout to its ConstraintLayout root and five children: back and
 * clear ImageViews, a tab RecyclerView, a title TextView and a ViewPager2. inflate creates the
 * tree without attaching, optionally adds it to the parent, and passes it to bind. bind requires
 * all five IDs in a fixed order and throws naming the first that is absent. The fields are final
 * and set only by the private constructor, so a binding never changes which views it points to.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.downloader.dramvideo.R;

public final class FragmentTypeTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView clearView;

  /**
   * tabList is a RecyclerView while videoList is a ViewPager2, so tab selection and paging are
   * driven by two separate widgets.
   */
  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager2 videoList;

  private FragmentTypeTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull ImageView clearView, @NonNull RecyclerView tabList, @NonNull TextView titleView,
      @NonNull ViewPager2 videoList) {
    this.rootView = rootView;
    this.backView = backView;
    this.clearView = clearView;
    this.tabList = tabList;
    this.titleView = titleView;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, which is why a true flag requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_type_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeTabBinding bind(@NonNull View rootView) {
    int id;
    // Order is back_view, clear_view, tab_list, title_view, video_list; with back_view and
    // video_list both missing, only back_view's name appears in the exception.
    missingId: {
      id = R.id.back_view;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.clear_view;
      ImageView clearView = ViewBindings.findChildViewById(rootView, id);
      if (clearView == null) {
        break missingId;
      }

      id = R.id.tab_list;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.video_list;
      ViewPager2 videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only once every child has been found.
      return new FragmentTypeTabBinding((ConstraintLayout) rootView, backView, clearView, tabList,
          titleView, videoList);
    }
    // id holds the ID of the failed lookup because each break follows its assignment directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
