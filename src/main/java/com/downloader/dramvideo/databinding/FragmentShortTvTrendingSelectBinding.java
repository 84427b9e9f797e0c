/*
 * Binds the fragment_short_tv_trending_select layout to a BlockVerticalFrameLayout root and an
 * error panel with message, progress bar, retry button and retry text. The root doubles as the
 * container field, so no lookup is made for it. inflate creates the tree unattached, optionally
 * adds it to the parent, then calls bind. bind casts the root first, then looks up five children
 * in order and throws naming the first one missing.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvotia.dramavideo.widget.BlockVerticalFrameLayout;
import com.downloader.dramvideo.R;
import com.smart.widget.materialprogressbar.MaterialProgressBar;

public final class FragmentShortTvTrendingSelectBinding implements ViewBinding {
  @NonNull
  private final BlockVerticalFrameLayout rootView;

  /**
   * container and rootView always hold the same object, so getRoot() and container refer to one
   * view.
   */
  @NonNull
  public final BlockVerticalFrameLayout container;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final LinearLayout retryBtn;

  @NonNull
  public final TextView retryText;

  private FragmentShortTvTrendingSelectBinding(@NonNull BlockVerticalFrameLayout rootView,
      @NonNull BlockVerticalFrameLayout container, @NonNull ConstraintLayout errorLayout,
      @NonNull TextView errorMsg, @NonNull MaterialProgressBar progressBar,
      @NonNull LinearLayout retryBtn, @NonNull TextView retryText) {
    this.rootView = rootView;
    this.container = container;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.progressBar = progressBar;
    this.retryBtn = retryBtn;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public BlockVerticalFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortTvTrendingSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortTvTrendingSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true flag relies on parent being non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_short_tv_trending_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortTvTrendingSelectBinding bind(@NonNull View rootView) {
    // The root view itself is the container.
    BlockVerticalFrameLayout container = (BlockVerticalFrameLayout) rootView;
    // Because the root cast above runs before this block, a root of another type fails with
    // ClassCastException before any ID check, even if every child is present.
    int id;
    missingId: {
      // IDs are checked as error_layout, error_msg, progress_bar, retry_btn, retry_text, and id
      // keeps the last one tried so the thrown message names it.
      id = R.id.error_layout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      LinearLayout retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.retry_text;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      // The root is cast a second time and passed alongside container, so both constructor
      // arguments receive the same reference.
      return new FragmentShortTvTrendingSelectBinding(
          (BlockVerticalFrameLayout) rootView, container, errorLayout, errorMsg, progressBar,
          retryBtn, retryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
