/*
 * Wraps the inflated activity_containerl layout, whose root must be a FrameLayout, and exposes
 * only that root.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.downloader.dramvideo.R;

/**
 * Binding for activity_containerl. No child is bound; the screen looks up fragment_container
 * itself.
 */
public final class ActivityContainerlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityContainerlBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root gets layout params generated for parent, then added by hand
    // when asked; passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_containerl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerlBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException.
    return new ActivityContainerlBinding((FrameLayout) rootView);
  }
}
