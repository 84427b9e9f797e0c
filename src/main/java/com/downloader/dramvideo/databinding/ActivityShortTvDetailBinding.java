/*
 * Binds the views of activity_short_tv_detail. bind() looks up the back button and the three
 * speed-control views by id below the root and passes them, with the root cast to FrameLayout, to
 * the private constructor. Both inflate overloads end in bind(), so a missing view fails at
 * inflation rather than at first use.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

/**
 * Binding for activity_short_tv_detail: a FrameLayout root holding the fragment container U, the
 * back button and the speed button (background, icon, text).
 */
public final class ActivityShortTvDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View speedBg;

  @NonNull
  public final ImageView speedIcon;

  @NonNull
  public final TextView speedText;

  private ActivityShortTvDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView backView,
      @NonNull View speedBg, @NonNull ImageView speedIcon, @NonNull TextView speedText) {
    this.rootView = rootView;
    this.backView = backView;
    this.speedBg = speedBg;
    this.speedIcon = speedIcon;
    this.speedText = speedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShortTvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortTvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so the root keeps layout params generated for
    // parent.
    View root = inflater.inflate(R.layout.activity_short_tv_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShortTvDetailBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view exits the labelled block while id still holds that view's resource
    // id, and the code after the block turns it into the error. Reaching the return means all four
    // views were found.
    missingId: {
      id = R.id.back_view;
      // findChildViewById searches below the root, so the views need not be direct children.
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.speed_bg;
      View speedBg = ViewBindings.findChildViewById(rootView, id);
      if (speedBg == null) {
        break missingId;
      }

      id = R.id.speed_icon;
      ImageView speedIcon = ViewBindings.findChildViewById(rootView, id);
      if (speedIcon == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      return new ActivityShortTvDetailBinding((FrameLayout) rootView, backView, speedBg, speedIcon,
          speedText);
    }
    // getResourceName gives the package-qualified name, such as
    // com.downloader.dramvideo:id/speed_icon, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
