/*
 * Binds the fragment_video_list layout to its ConstraintLayout root, an empty-state ImageView, a
 * retry TextView and a RecyclerView. inflate builds the tree without attaching, optionally adds it
 * to the parent, and calls bind. bind finds the three children in order and throws naming the
 * first one missing.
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

import com.downloader.dramvideo.R;

public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * retryBtn is a plain TextView here, unlike the LinearLayout retry buttons of the trending
   * bindings, so click handling attaches to the text view itself.
   */
  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final RecyclerView videoList;

  private FragmentVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyIcon, @NonNull TextView retryBtn,
      @NonNull RecyclerView videoList) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.retryBtn = retryBtn;
    this.videoList = videoList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a true flag makes the code call addView, which fails
    // when parent is null.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run empty_icon, retry_btn, video_list; each failure breaks out with id still set, so
    // the error names that view.
    missingId: {
      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout and happens after all three lookups succeed.
      return new FragmentVideoListBinding((ConstraintLayout) rootView, emptyIcon, retryBtn,
          videoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
