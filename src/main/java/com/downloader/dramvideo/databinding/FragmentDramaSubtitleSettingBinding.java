/*
 * Turns the fragment_drama_subtitle_setting layout into a typed holder for its ConstraintLayout
 * root, a RecyclerView and a title TextView. The inflate overloads build the view tree and pass it
 * to bind, which looks up each required child by ID. A tree inflated elsewhere can go straight to
 * bind. Any missing child makes bind throw, so a returned binding never holds a null field.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class FragmentDramaSubtitleSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This RecyclerView is looked up under R.id.w1, not an ID matching its field name, so edits to
   * the layout must keep the w1 ID on this list.
   */
  @NonNull
  public final RecyclerView speedList;

  @NonNull
  public final TextView title;

  private FragmentDramaSubtitleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView speedList, @NonNull TextView title) {
    this.rootView = rootView;
    this.speedList = speedList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDramaSubtitleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaSubtitleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with the parent only supplying layout params;
    // attaching is done separately by addView, so passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_drama_subtitle_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaSubtitleSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the ID it searched
    // for, so the single throw after the block names that view; for example, a missing title
    // reports the resource name of R.id.title.
    missingId: {
      id = R.id.w1;
      RecyclerView speedList = ViewBindings.findChildViewById(rootView, id);
      if (speedList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found, so a layout whose
      // root is another type throws ClassCastException here.
      return new FragmentDramaSubtitleSettingBinding((ConstraintLayout) rootView, speedList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
