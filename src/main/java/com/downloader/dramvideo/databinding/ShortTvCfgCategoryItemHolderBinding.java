/*
 * Binds an item layout made of a FrameLayout root and a single TextView, and gives callers both
 * through getRoot and itemText. The view is inflated without attaching and is added to the parent
 * only when attachToParent is true. bind throws with the resource name of the missing id if the
 * text view is not found.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class ShortTvCfgCategoryItemHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once from the lookup in bind, so it always refers to a child of rootView.
   */
  @NonNull
  public final TextView itemText;

  private ShortTvCfgCategoryItemHolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortTvCfgCategoryItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a view with no parent and no layout params from a container; the caller must add it
    // somewhere to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortTvCfgCategoryItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root, which is what bind
    // casts to FrameLayout. With attachToParent true and a null parent, the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.g0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortTvCfgCategoryItemHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With one required view, the only way out of this block is a missing R.id.v0, so the throw
    // below always names that id.
    missingId: {
      id = R.id.v0;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The cast comes after the child lookup, so a missing itemText is reported even when the
      // root is of the wrong type.
      return new ShortTvCfgCategoryItemHolderBinding((FrameLayout) rootView, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
