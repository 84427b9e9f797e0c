/*
 * Binds the row layout R.layout.W, a ConstraintLayout root with three required children, to typed
 * final fields. inflate inflates the layout and passes the root to bind, which resolves the
 * children by id and builds the instance. A caller that already holds an inflated root can call
 * bind directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class ItemDownloadVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView itemIndex;

  private ItemDownloadVideoBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView checkIcon, @NonNull TextView itemIndex) {
    this.rootView = rootView;
    this.bg = bg;
    this.checkIcon = checkIcon;
    this.itemIndex = itemIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches, so the parent only shapes the layout parameters. With
   * attachToParent true the parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static ItemDownloadVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.W, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks R.id.f, then R.id.j, then R.id.o0, and id always holds the last id tried, so a failed
   * lookup reports that one. For example, an absent checkIcon yields a message built from R.id.j's
   * resource name, and R.id.o0 is never looked up.
   */
  @NonNull
  public static ItemDownloadVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.f;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.j;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.o0;
      TextView itemIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemIndex == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed.
      return new ItemDownloadVideoBinding((ConstraintLayout) rootView, bg, checkIcon, itemIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
