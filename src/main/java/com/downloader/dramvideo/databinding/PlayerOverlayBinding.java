/*
 * Holds typed references to the sixteen child views of a player overlay so callers can reach them
 * without looking them up again. The two-argument inflate call attaches the layout's content
 * straight to the caller's parent, and bind then searches that parent, so getRoot returns the
 * parent itself rather than a new view. bind looks up each child by id in a fixed order. It builds
 * the binding only when all of them are found, and otherwise throws with the name of the first id
 * it could not find. All fields are final and set once in the private constructor, so a binding
 * does not change after bind returns it.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class PlayerOverlayBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind; after inflate this is the caller's parent group, not a view
   * created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final View playListBg;

  @NonNull
  public final TextView playlistArrow;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final LinearLayout rightActionContainer;

  /**
   * A ConstraintLayout found by id among rootView's descendants; it is a separate view from
   * rootView and from what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SeekBar sbOverlay;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView tvOverlayChooseIndexTitle;

  @NonNull
  public final TextView tvOverlayDramaDesc;

  @NonNull
  public final TextView tvOverlayDramaName;

  /**
   * Only reached from bind after every lookup has succeeded, so none of the arguments is null
   * here.
   */
  private PlayerOverlayBinding(@NonNull View rootView, @NonNull ImageView collectIcon,
      @NonNull TextView collectText, @NonNull ImageView ivMore, @NonNull ImageView likeIcon,
      @NonNull TextView likeText, @NonNull View playListBg, @NonNull TextView playlistArrow,
      @NonNull ImageView playlistIcon, @NonNull LinearLayout rightActionContainer,
      @NonNull ConstraintLayout root, @NonNull SeekBar sbOverlay, @NonNull ImageView shareIcon,
      @NonNull TextView shareText, @NonNull TextView tvOverlayChooseIndexTitle,
      @NonNull TextView tvOverlayDramaDesc, @NonNull TextView tvOverlayDramaName) {
    this.rootView = rootView;
    this.collectIcon = collectIcon;
    this.collectText = collectText;
    this.ivMore = ivMore;
    this.likeIcon = likeIcon;
    this.likeText = likeText;
    this.playListBg = playListBg;
    this.playlistArrow = playlistArrow;
    this.playlistIcon = playlistIcon;
    this.rightActionContainer = rightActionContainer;
    this.root = root;
    this.sbOverlay = sbOverlay;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.tvOverlayChooseIndexTitle = tvOverlayChooseIndexTitle;
    this.tvOverlayDramaDesc = tvOverlayDramaDesc;
    this.tvOverlayDramaName = tvOverlayDramaName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout's content is added to it and bind then searches it for
   * the child ids; calling this twice on one parent adds a second copy of the content.
   */
  @NonNull
  public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checking before inflating means a null parent fails with a message naming it, rather than
    // inflating a detached view and failing later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.c0, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerOverlayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, if likeIcon is absent, id is R.id.C0 when the block exits, the later lookups
    // never run, and the constructor is skipped in favour of the throw below.
    missingId: {
      id = R.id.o;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the break.
      ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.p;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.B0;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.C0;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.D0;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.N0;
      View playListBg = ViewBindings.findChildViewById(rootView, id);
      if (playListBg == null) {
        break missingId;
      }

      id = R.id.V0;
      TextView playlistArrow = ViewBindings.findChildViewById(rootView, id);
      if (playlistArrow == null) {
        break missingId;
      }

      id = R.id.W0;
      ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.j1;
      LinearLayout rightActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightActionContainer == null) {
        break missingId;
      }

      id = R.id.k1;
      // findChildViewById searches only the children of rootView and their subtrees, so this
      // ConstraintLayout must be a descendant and cannot be rootView itself.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.m1;
      SeekBar sbOverlay = ViewBindings.findChildViewById(rootView, id);
      if (sbOverlay == null) {
        break missingId;
      }

      id = R.id.p1;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.q1;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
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

      return new PlayerOverlayBinding(rootView, collectIcon, collectText, ivMore, likeIcon,
          likeText, playListBg, playlistArrow, playlistIcon, rightActionContainer, root, sbOverlay,
          shareIcon, shareText, tvOverlayChooseIndexTitle, tvOverlayDramaDesc, tvOverlayDramaName);
    }
    // The id's resource name is looked up only on this failure path, so a successful bind does no
    // resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
