/*
 * Binds the five child views of a player overlay, a choose-index row, a seek bar and three text
 * views, to final fields. It uses the same ids as PlayerOverlayBinding for the seek bar and the
 * three text views. inflate attaches the layout to the caller's parent and binds against that
 * parent, so getRoot returns the parent. bind looks the ids up in a fixed order and throws with
 * the name of the first one it cannot find.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class PlayerOverlayForStreamBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llChooseIndex;

  @NonNull
  public final SeekBar sbOverlay;

  @NonNull
  public final TextView tvOverlayChooseIndexTitle;

  @NonNull
  public final TextView tvOverlayDramaDesc;

  @NonNull
  public final TextView tvOverlayDramaName;

  private PlayerOverlayForStreamBinding(@NonNull View rootView,
      @NonNull LinearLayout llChooseIndex, @NonNull SeekBar sbOverlay,
      @NonNull TextView tvOverlayChooseIndexTitle, @NonNull TextView tvOverlayDramaDesc,
      @NonNull TextView tvOverlayDramaName) {
    this.rootView = rootView;
    this.llChooseIndex = llChooseIndex;
    this.sbOverlay = sbOverlay;
    this.tvOverlayChooseIndexTitle = tvOverlayChooseIndexTitle;
    this.tvOverlayDramaDesc = tvOverlayDramaDesc;
    this.tvOverlayDramaName = tvOverlayDramaName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayForStreamBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because the layout is attached to the parent and bind searches
    // inside it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.d0, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerOverlayForStreamBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // If llChooseIndex is missing, id is R.id.F0 when the block exits and none of the other four
    // lookups run. When all five are found, the method returns inside the block and never reaches
    // the throw.
    missingId: {
      id = R.id.F0;
      LinearLayout llChooseIndex = ViewBindings.findChildViewById(rootView, id);
      if (llChooseIndex == null) {
        break missingId;
      }

      id = R.id.m1;
      SeekBar sbOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sbOverlay == null) {
        break missingId;
      }

      id = R.id.S1;
      TextView tvOverlayChooseIndexTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayChooseIndexTitle == null) {
        break missingId;
      }

      id = R.id.T1;
      TextView tvOverlayDramaDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayDramaDesc == null) {
        break missingId;
      }

      id = R.id.U1;
      TextView tvOverlayDramaName = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayDramaName == null) {
        break missingId;
      }

      return new PlayerOverlayForStreamBinding(rootView, llChooseIndex, sbOverlay,
          tvOverlayChooseIndexTitle, tvOverlayDramaDesc, tvOverlayDramaName);
    }
    // The resource name is resolved only on failure, so the message names the missing view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
