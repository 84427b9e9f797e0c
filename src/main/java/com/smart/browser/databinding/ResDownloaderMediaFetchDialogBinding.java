/*
 * Binds the views of a media download dialog: a RelativeLayout root with a count label, a download
 * button, a media type label, a RecyclerView list, a title bar and a top check image. inflate
 * inflates layout abm detached and passes it to bind. bind fetches the six children in order and
 * builds the binding only if none is missing. Callers reach the dialog's views through the public
 * final fields, with getRoot returning the root.
 */
package com.smart.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.martrix.shorts.alsavex.R;

public final class ResDownloaderMediaFetchDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final TextView mediaType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleBarView;

  @NonNull
  public final ImageView topCheckView;

  private ResDownloaderMediaFetchDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView count, @NonNull TextView downloadBtn, @NonNull TextView mediaType,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout titleBarView,
      @NonNull ImageView topCheckView) {
    this.rootView = rootView;
    this.count = count;
    this.downloadBtn = downloadBtn;
    this.mediaType = mediaType;
    this.recyclerView = recyclerView;
    this.titleBarView = titleBarView;
    this.topCheckView = topCheckView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResDownloaderMediaFetchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResDownloaderMediaFetchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.abm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResDownloaderMediaFetchDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. If both xj and ape are absent, only xj is named,
    // because the block exits at the first null.
    missingId: {
      id = R.id.tp;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.xj;
      TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.ape;
      TextView mediaType = ViewBindings.findChildViewById(rootView, id);
      if (mediaType == null) {
        break missingId;
      }

      // This id comes from another package's R class rather than the app's own, so the list is
      // found only if the layout uses that same id.
      id = com.adivery.sdk.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bkc;
      LinearLayout titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.bl_;
      ImageView topCheckView = ViewBindings.findChildViewById(rootView, id);
      if (topCheckView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type would throw ClassCastException
      // here.
      return new ResDownloaderMediaFetchDialogBinding((RelativeLayout) rootView, count, downloadBtn,
          mediaType, recyclerView, titleBarView, topCheckView);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
