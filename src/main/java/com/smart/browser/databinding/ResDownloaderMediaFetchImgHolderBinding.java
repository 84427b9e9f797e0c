/*
 * Binds the views of one list item: a rounded-corner frame root containing a check image, a cover
 * image and an icon image. inflate inflates layout abn detached and hands it to bind. bind looks
 * up the three children by id and throws a NullPointerException naming the first one not found.
 * The root is also exposed as itemContainer, so getRoot and itemContainer return the same view.
 */
package com.smart.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.martrix.shorts.alsavex.R;
import com.smart.widget.RoundRectFrameLayout;

public final class ResDownloaderMediaFetchImgHolderBinding implements ViewBinding {
  @NonNull
  private final RoundRectFrameLayout rootView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final RoundRectFrameLayout itemContainer;

  private ResDownloaderMediaFetchImgHolderBinding(@NonNull RoundRectFrameLayout rootView,
      @NonNull ImageView checkView, @NonNull ImageView cover, @NonNull ImageView imageIcon,
      @NonNull RoundRectFrameLayout itemContainer) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.cover = cover;
    this.imageIcon = imageIcon;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public RoundRectFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResDownloaderMediaFetchImgHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResDownloaderMediaFetchImgHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.abn, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResDownloaderMediaFetchImgHolderBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first missing child, and id keeps that child's id for the error message.
    missingId: {
      id = R.id.n0;
      ImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.tr;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Resolved from another package's R class rather than the app's own.
      id = com.adexchange.R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The root view doubles as the item container
      RoundRectFrameLayout itemContainer = (RoundRectFrameLayout) rootView;

      // rootView and itemContainer are the same object, so changes made through either field
      // affect the one view.
      return new ResDownloaderMediaFetchImgHolderBinding((RoundRectFrameLayout) rootView, checkView,
          cover, imageIcon, itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
