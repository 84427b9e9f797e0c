/*
 * Binds the layout R.layout.X, whose ConstraintLayout root holds one required TextView, to a
 * single typed field. inflate inflates the layout and passes the root to bind, and bind can also
 * take a root inflated elsewhere.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView historyContent;

  private ItemHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView historyContent) {
    this.rootView = rootView;
    this.historyContent = historyContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. When attachToParent is true, parent must be
   * non-null because addView is then called on it.
   */
  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.X, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one child there is no labeled block: an absent R.id.V throws at once, naming that
   * id. The root is cast to ConstraintLayout only after the lookup succeeds, so a root of another
   * type throws ClassCastException instead.
   */
  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id = R.id.V;
    TextView historyContent = ViewBindings.findChildViewById(rootView, id);
    if (historyContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemHistoryBinding((ConstraintLayout) rootView, historyContent);
  }
}
