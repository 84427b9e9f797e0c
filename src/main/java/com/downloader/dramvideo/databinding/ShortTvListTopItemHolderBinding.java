/*
 * Binds the nine child views of a list item rooted in a ConstraintLayout. The views are an image
 * container, three image views, four text views and a LinearLayout that holds a button icon and
 * label. The image container is a RoundRectFrameLayout, so its lookup result is cast to that
 * class. The view is inflated detached and added to a parent only when asked. bind resolves the
 * ids in field order, stops at the first one it cannot find and throws with its resource name. The
 * root is cast to ConstraintLayout only after all nine views are found.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;
import com.smart.widget.RoundRectFrameLayout;

public final class ShortTvListTopItemHolderBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView downBtnIcon;

  @NonNull
  public final TextView downBtnText;

  @NonNull
  public final RoundRectFrameLayout imgContainer;

  @NonNull
  public final LinearLayout itemBtn;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final ImageView itemDownIcon;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemScore;

  @NonNull
  public final TextView itemTitle;

  private ShortTvListTopItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView downBtnIcon, @NonNull TextView downBtnText,
      @NonNull RoundRectFrameLayout imgContainer, @NonNull LinearLayout itemBtn,
      @NonNull TextView itemDesc, @NonNull ImageView itemDownIcon, @NonNull ImageView itemIcon,
      @NonNull TextView itemScore, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.downBtnIcon = downBtnIcon;
    this.downBtnText = downBtnText;
    this.imgContainer = imgContainer;
    this.itemBtn = itemBtn;
    this.itemDesc = itemDesc;
    this.itemDownIcon = itemDownIcon;
    this.itemIcon = itemIcon;
    this.itemScore = itemScore;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortTvListTopItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the item is not attached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortTvListTopItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the returned view is the layout's root, not the parent, which is
    // what bind needs for its cast. The parent, if given, only supplies layout params until the
    // optional addView below.
    View root = inflater.inflate(R.layout.h0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortTvListTopItemHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if itemScore is missing, the six lookups before it succeed, id becomes R.id.r0, and
    // the break skips the itemTitle lookup, so the message names R.id.r0.
    missingId: {
      id = R.id.y;
      ImageView downBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (downBtnIcon == null) {
        break missingId;
      }

      id = R.id.z;
      TextView downBtnText = ViewBindings.findChildViewById(rootView, id);
      if (downBtnText == null) {
        break missingId;
      }

      id = R.id.c0;
      // The result is cast to RoundRectFrameLayout on assignment, so a view of another class with
      // this id throws ClassCastException instead of taking the break.
      RoundRectFrameLayout imgContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.i0;
      LinearLayout itemBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemBtn == null) {
        break missingId;
      }

      id = R.id.j0;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.k0;
      ImageView itemDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemDownIcon == null) {
        break missingId;
      }

      id = R.id.m0;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.r0;
      TextView itemScore = ViewBindings.findChildViewById(rootView, id);
      if (itemScore == null) {
        break missingId;
      }

      id = R.id.y0;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Only reached when all nine children are non-null; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ShortTvListTopItemHolderBinding((ConstraintLayout) rootView, downBtnIcon,
          downBtnText, imgContainer, itemBtn, itemDesc, itemDownIcon, itemIcon, itemScore,
          itemTitle);
    }
    // The name is resolved from rootView's resources after the lookups have failed, so a
    // successful bind does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
