/*
 * Binds a layout rooted in a LinearLayout that holds a single RecyclerView, and exposes that list
 * as a final field. Both inflate overloads create the view detached from any parent, add it only
 * when attachToParent is true, and then pass it to bind. If the list cannot be found, bind throws
 * with the name of the missing id.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class ShortTvCagetoryHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Located by id below the root during bind, so after construction it is never null.
   */
  @NonNull
  public final RecyclerView shortTvCategoryList;

  private ShortTvCagetoryHolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView shortTvCategoryList) {
    this.rootView = rootView;
    this.shortTvCategoryList = shortTvCategoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortTvCagetoryHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortTvCagetoryHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below, not by inflate, so bind always receives the
    // layout's own root view.
    View root = inflater.inflate(R.layout.f0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortTvCagetoryHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The block returns on success; only a failed lookup leaves it, with id still R.id.t1, to
    // build the error message.
    missingId: {
      id = R.id.t1;
      RecyclerView shortTvCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (shortTvCategoryList == null) {
        break missingId;
      }

      // The child lookup runs before this cast, so a missing list is reported before a root that
      // is not a LinearLayout would throw ClassCastException.
      return new ShortTvCagetoryHolderBinding((LinearLayout) rootView, shortTvCategoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
