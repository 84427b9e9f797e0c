/*
 * Binds the player item layout R.layout.Z, a ConstraintLayout root with twenty-four required child
 * views, to typed final fields. The fields cover icon and text pairs for collect, download, like,
 * share and subtitle, cover and video views, seek and loading widgets, error and continue views,
 * and playlist views. inflate inflates the layout and passes the root to bind, which resolves
 * every child by id in a fixed order and hands them to the private constructor. The public root
 * field and the rootView returned by getRoot refer to one object. A caller with an
 * already-inflated root can call bind directly.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;
import com.smart.widget.materialprogressbar.MaterialProgressBar;

public final class ItemShortTvPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final TextView collectText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final MaterialProgressBar feedLoadingView;

  @NonNull
  public final SeekBar feedSeekBar;

  @NonNull
  public final ImageView feedStartButton;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final View playListBg;

  @NonNull
  public final TextView playListTitle;

  @NonNull
  public final Button playerContinueBtn;

  @NonNull
  public final TextView playerContinueMessage;

  @NonNull
  public final ImageView playlistArrow;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final LinearLayout rightActionContainer;

  /**
   * Refers to the same object as rootView. bind fills it with the root itself, cast to
   * ConstraintLayout, rather than with a child lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final ImageView subtitleIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final TextView videoTitle;

  /**
   * Private, so instances come only from bind. It stores the references as given without checking
   * them, relying on bind having found each one.
   */
  private ItemShortTvPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView collectIcon, @NonNull TextView collectText, @NonNull ImageView coverImage,
      @NonNull ImageView downloadIcon, @NonNull TextView downloadText,
      @NonNull LinearLayout errorView, @NonNull MaterialProgressBar feedLoadingView,
      @NonNull SeekBar feedSeekBar, @NonNull ImageView feedStartButton,
      @NonNull ImageView likeIcon, @NonNull TextView likeText, @NonNull View playListBg,
      @NonNull TextView playListTitle, @NonNull Button playerContinueBtn,
      @NonNull TextView playerContinueMessage, @NonNull ImageView playlistArrow,
      @NonNull ImageView playlistIcon, @NonNull LinearLayout rightActionContainer,
      @NonNull ConstraintLayout root, @NonNull ImageView shareIcon, @NonNull TextView shareText,
      @NonNull ImageView subtitleIcon, @NonNull TextView subtitleText,
      @NonNull FrameLayout videoContainer, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.collectIcon = collectIcon;
    this.collectText = collectText;
    this.coverImage = coverImage;
    this.downloadIcon = downloadIcon;
    this.downloadText = downloadText;
    this.errorView = errorView;
    this.feedLoadingView = feedLoadingView;
    this.feedSeekBar = feedSeekBar;
    this.feedStartButton = feedStartButton;
    this.likeIcon = likeIcon;
    this.likeText = likeText;
    this.playListBg = playListBg;
    this.playListTitle = playListTitle;
    this.playerContinueBtn = playerContinueBtn;
    this.playerContinueMessage = playerContinueMessage;
    this.playlistArrow = playlistArrow;
    this.playlistIcon = playlistIcon;
    this.rightActionContainer = rightActionContainer;
    this.root = root;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.subtitleIcon = subtitleIcon;
    this.subtitleText = subtitleText;
    this.videoContainer = videoContainer;
    this.videoTitle = videoTitle;
  }

  /**
   * Returns the outermost view, which is the same object as the public root field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemShortTvPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the parent only shapes layout parameters. When
   * attachToParent is true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static ItemShortTvPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the children in a fixed order, storing each id in id before its lookup; the first absent
   * one breaks to the throw, so later ids are never tried. For example, if everything up to R.id.T
   * is found but R.id.C0 is not, id holds R.id.C0 and the message names that resource.
   */
  @NonNull
  public static ItemShortTvPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.o;
      // findChildViewById is generic, so each assignment casts to the declared type. A view of
      // some other type at an id throws ClassCastException instead of breaking out to the message.
      ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.p;
      TextView collectText = ViewBindings.findChildViewById(rootView, id);
      if (collectText == null) {
        break missingId;
      }

      id = R.id.t;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.C;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.D;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.Q;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.R;
      // The view at R.id.R must be a MaterialProgressBar from the
      // com.smart.widget.materialprogressbar package, not a platform ProgressBar, or the
      // assignment's cast fails.
      MaterialProgressBar feedLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (feedLoadingView == null) {
        break missingId;
      }

      id = R.id.S;
      SeekBar feedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (feedSeekBar == null) {
        break missingId;
      }

      id = R.id.T;
      ImageView feedStartButton = ViewBindings.findChildViewById(rootView, id);
      if (feedStartButton == null) {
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

      id = R.id.O0;
      TextView playListTitle = ViewBindings.findChildViewById(rootView, id);
      if (playListTitle == null) {
        break missingId;
      }

      id = R.id.R0;
      Button playerContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerContinueBtn == null) {
        break missingId;
      }

      id = R.id.S0;
      TextView playerContinueMessage = ViewBindings.findChildViewById(rootView, id);
      if (playerContinueMessage == null) {
        break missingId;
      }

      id = R.id.V0;
      ImageView playlistArrow = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast here, between the lookups for R.id.j1 and R.id.p1. A root that is not a
      // ConstraintLayout therefore throws ClassCastException before shareIcon and the later
      // children are looked up.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      id = R.id.y1;
      ImageView subtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleIcon == null) {
        break missingId;
      }

      id = R.id.z1;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // R.id.Y1 must be a FrameLayout; it is the second-to-last lookup, so its absence reports
      // R.id.Y1 and leaves R.id.b2 unchecked.
      id = R.id.Y1;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.b2;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as root. The argument order must match the
      // constructor's parameter list exactly, since many neighbouring parameters share a type,
      // such as ImageView and TextView pairs, and a swap would still compile.
      return new ItemShortTvPlayerBinding((ConstraintLayout) rootView, collectIcon, collectText,
          coverImage, downloadIcon, downloadText, errorView, feedLoadingView, feedSeekBar,
          feedStartButton, likeIcon, likeText, playListBg, playListTitle, playerContinueBtn,
          playerContinueMessage, playlistArrow, playlistIcon, rightActionContainer, root, shareIcon,
          shareText, subtitleIcon, subtitleText, videoContainer, videoTitle);
    }
    // Reached only through a break, with id holding the id that failed. getResourceName turns that
    // numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
