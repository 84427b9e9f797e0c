/*
 * Binds the fragment_short_tv_all layout to its ConstraintLayout root, a FrameLayout container and
 * a top search TextView. inflate creates the tree and delegates to bind, which requires both
 * children and throws naming the first one absent. Only the container itself is bound; anything
 * later placed inside it is not reachable through this class.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class FragmentShortTvAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView topSearch;

  private FragmentShortTvAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView topSearch) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.topSearch = topSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortTvAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortTvAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the attachToParent branch adds the root itself and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_short_tv_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortTvAllBinding bind(@NonNull View rootView) {
    int id;
    // fragment_container is checked before top_search, and id keeps the last searched ID so the
    // error names whichever lookup failed.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.top_search;
      TextView topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups succeed.
      return new FragmentShortTvAllBinding((ConstraintLayout) rootView, fragmentContainer,
          topSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
