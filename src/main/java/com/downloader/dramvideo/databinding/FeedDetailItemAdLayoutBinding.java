/*
 * Wraps an inflated feed_detail_item_ad_layout in typed fields. The RelativeLayout root doubles as
 * adHolderRoot, and the ad view inside it is optional. Unlike the other bindings, bind() never
 * throws for a missing child; it returns the binding with a null adRoot.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;
import com.smart.browser.AdBaseView;

/**
 * Binding for feed_detail_item_ad_layout: the RelativeLayout root is the ad row itself
 * (adHolderRoot, starts GONE); the ad view inside is optional.
 */
public final class FeedDetailItemAdLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adHolderRoot;

  @Nullable
  public final AdBaseView adRoot;

  private FeedDetailItemAdLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adHolderRoot, @Nullable AdBaseView adRoot) {
    this.rootView = rootView;
    this.adHolderRoot = adHolderRoot;
    this.adRoot = adRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedDetailItemAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedDetailItemAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching is then done
    // by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_detail_item_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedDetailItemAdLayoutBinding bind(@NonNull View rootView) {
    // The root needs no lookup; the ad view may be absent.
    RelativeLayout adHolderRoot = (RelativeLayout) rootView;
    // findChildViewById returns null when no child has this id, so callers must null-check adRoot
    // before using it.
    AdBaseView adRoot = ViewBindings.findChildViewById(rootView, R.id.ad_root);
    // rootView and adHolderRoot are the same object, so changing the visibility of either one
    // changes the whole row.
    return new FeedDetailItemAdLayoutBinding((RelativeLayout) rootView, adHolderRoot, adRoot);
  }
}
