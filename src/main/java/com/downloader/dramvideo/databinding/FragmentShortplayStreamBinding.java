/*
 * Binds the fragment_shortplay_stream layout, a FrameLayout root holding one ViewPager2, to typed
 * fields. inflate builds the tree and calls bind, which finds the pager or throws naming its ID.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.downloader.dramvideo.R;

public final class FragmentShortplayStreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The pager is found under R.id.f2, not an ID matching the field name, so the layout must keep
   * that ID on the ViewPager2.
   */
  @NonNull
  public final ViewPager2 vpShortplayFeed;

  private FragmentShortplayStreamBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 vpShortplayFeed) {
    this.rootView = rootView;
    this.vpShortplayFeed = vpShortplayFeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortplayStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortplayStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the addView branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shortplay_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortplayStreamBinding bind(@NonNull View rootView) {
    // With a single required child, the check throws directly instead of breaking out of a labeled
    // block as the multi-view bindings do.
    int id = R.id.f2;
    ViewPager2 vpShortplayFeed = ViewBindings.findChildViewById(rootView, id);
    if (vpShortplayFeed == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout.
    return new FragmentShortplayStreamBinding((FrameLayout) rootView, vpShortplayFeed);
  }
}
