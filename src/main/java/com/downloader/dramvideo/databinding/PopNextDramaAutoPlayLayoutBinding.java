/*
 * Wraps a layout whose root is a FrameLayout and whose children have no bound ids, so the binding
 * carries only the root view.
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

public final class PopNextDramaAutoPlayLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PopNextDramaAutoPlayLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNextDramaAutoPlayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNextDramaAutoPlayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the view detached; parent only supplies layout params. When
    // attachToParent is true the view is added below, so a null parent with true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.e0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNextDramaAutoPlayLayoutBinding bind(@NonNull View rootView) {
    // A non-null view that is not a FrameLayout still passes this check and fails with
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PopNextDramaAutoPlayLayoutBinding((FrameLayout) rootView);
  }
}
