/*
 * Binds the fragment_short_tv_trending layout, rooted in a BlockVerticalFrameLayout, to nine
 * children: two ad views, an error panel with its message, retry button and retry text, a
 * ViewPager2 player list, a progress bar and a SmartRefreshLayout. inflate always inflates without
 * attaching, optionally adds the root to the parent, then calls bind. bind looks the nine IDs up
 * one after another and returns a binding only when all exist; otherwise it throws naming the
 * first missing ID. The fields are final and set once in the private constructor, so a binding
 * stays tied to one view tree for its whole life.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dorvotia.dramavideo.widget.BlockVerticalFrameLayout;
import com.downloader.dramvideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smart.widget.materialprogressbar.MaterialProgressBar;
import com.alsavex.ad.aggregation.adapter.view.ToponBannerView;
import com.alsavex.ad.aggregation.adapter.view.ToponNativeViewFloat;

public final class FragmentShortTvTrendingBinding implements ViewBinding {
  @NonNull
  private final BlockVerticalFrameLayout rootView;

  /**
   * adNativeRoot and adRoot are distinct view types looked up under ad_native_root and ad_root;
   * swapping the IDs in the layout would make the typed assignment fail at runtime.
   */
  @NonNull
  public final ToponNativeViewFloat adNativeRoot;

  @NonNull
  public final ToponBannerView adRoot;

  /**
   * errorLayout, errorMsg, retryBtn and retryText are bound as separate fields, so code toggling
   * the error state can reach each part without searching inside errorLayout.
   */
  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView errorMsg;

  /**
   * playerList is a ViewPager2, not a RecyclerView, so it is driven through pager adapters and
   * page callbacks.
   */
  @NonNull
  public final ViewPager2 playerList;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * retryBtn is a LinearLayout here, with its label in the separate retryText view.
   */
  @NonNull
  public final LinearLayout retryBtn;

  @NonNull
  public final TextView retryText;

  private FragmentShortTvTrendingBinding(@NonNull BlockVerticalFrameLayout rootView,
      @NonNull ToponNativeViewFloat adNativeRoot, @NonNull ToponBannerView adRoot,
      @NonNull ConstraintLayout errorLayout, @NonNull TextView errorMsg,
      @NonNull ViewPager2 playerList, @NonNull MaterialProgressBar progressBar,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout retryBtn,
      @NonNull TextView retryText) {
    this.rootView = rootView;
    this.adNativeRoot = adNativeRoot;
    this.adRoot = adRoot;
    this.errorLayout = errorLayout;
    this.errorMsg = errorMsg;
    this.playerList = playerList;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.retryBtn = retryBtn;
    this.retryText = retryText;
  }

  @Override
  @NonNull
  public BlockVerticalFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortTvTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortTvTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws a NullPointerException
    // because inflation did not attach.
    View root = inflater.inflate(R.layout.fragment_short_tv_trending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortTvTrendingBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in the order ad_native_root, ad_root, error_layout, error_msg,
    // player_list, progress_bar, refresh_layout, retry_btn, retry_text; if, for example, both
    // progress_bar and retry_text are missing, only progress_bar is reported.
    missingId: {
      id = R.id.ad_native_root;
      ToponNativeViewFloat adNativeRoot = ViewBindings.findChildViewById(rootView, id);
      if (adNativeRoot == null) {
        break missingId;
      }

      id = R.id.ad_root;
      ToponBannerView adRoot = ViewBindings.findChildViewById(rootView, id);
      if (adRoot == null) {
        break missingId;
      }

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

      id = R.id.player_list;
      ViewPager2 playerList = ViewBindings.findChildViewById(rootView, id);
      if (playerList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      // The root must be a BlockVerticalFrameLayout; this cast runs last, after every child lookup
      // has passed.
      return new FragmentShortTvTrendingBinding((BlockVerticalFrameLayout) rootView, adNativeRoot,
          adRoot, errorLayout, errorMsg, playerList, progressBar, refreshLayout, retryBtn,
          retryText);
    }
    // id still holds the failed ID because each break leaves the block right after assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
