/*
 * Wraps one inflated row layout, R.layout.V, whose root is a ConstraintLayout, and holds typed
 * references to four required child views so callers reach them without repeated lookups. Either
 * inflate overload inflates the layout and hands the root to bind. bind finds each child by id and
 * builds the instance through the private constructor. bind can also be called on a root inflated
 * elsewhere, and the instance keeps no state beyond these final references.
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

import com.airbnb.lottie.LottieAnimationView;
import com.downloader.dramvideo.R;

public final class ItemCatalogVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView itemIndex;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final LottieAnimationView playAnimView;

  private ItemCatalogVideoBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView itemIndex, @NonNull ImageView lockIcon,
      @NonNull LottieAnimationView playAnimView) {
    this.rootView = rootView;
    this.bg = bg;
    this.itemIndex = itemIndex;
    this.lockIcon = lockIcon;
    this.playAnimView = playAnimView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only supplies layout parameters, and
   * the root is added by hand when requested. With attachToParent true the parent must be
   * non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ItemCatalogVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.V, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four children in a fixed order, storing each id in id before its lookup, and the
   * first absent child breaks out of the block. For example, if R.id.f and R.id.o0 are found but
   * R.id.H0 is not, id still holds R.id.H0, so the message names that resource.
   */
  @NonNull
  public static ItemCatalogVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.f;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.o0;
      TextView itemIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemIndex == null) {
        break missingId;
      }

      id = R.id.H0;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.J0;
      LottieAnimationView playAnimView = ViewBindings.findChildViewById(rootView, id);
      if (playAnimView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemCatalogVideoBinding((ConstraintLayout) rootView, bg, itemIndex, lockIcon,
          playAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
