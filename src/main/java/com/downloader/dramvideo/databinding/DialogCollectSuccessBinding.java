/*
 * Wraps an inflated dialog_collect_success layout in typed fields for its banner background and
 * success text. inflate() creates the layout, attaches it to the parent if asked, and passes the
 * root to bind(). bind() looks up each required child in a fixed order and returns the binding
 * only if every child is found.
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

/**
 * Binding for the "saved" banner: a FrameLayout root holding the banner bg (so its layout params
 * are margin params) with the success text inside.
 */
public final class DialogCollectSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView successText;

  private DialogCollectSuccessBinding(@NonNull FrameLayout rootView, @NonNull View bg,
      @NonNull TextView successText) {
    this.rootView = rootView;
    this.bg = bg;
    this.successText = successText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollectSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCollectSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false so that the call returns the layout root
    // itself, not the parent, and bind() gets the right view; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_collect_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollectSuccessBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after leaving the block early it names the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.success_text;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root has another type fails here with
      // ClassCastException.
      return new DialogCollectSuccessBinding((FrameLayout) rootView, bg, successText);
    }
    // getResourceName turns the int id into its resource name, so the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
