/*
 * Binds the layout R.layout.Y, whose ConstraintLayout root holds one required TextView, to a typed
 * field. It uses the same id, R.id.V, and the same field name as the binding for R.layout.X, but
 * against a different layout. inflate inflates the layout and passes the root to bind.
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

public final class ItemSearchTopVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView historyContent;

  private ItemSearchTopVideoBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSearchTopVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. A true attachToParent therefore needs a non-null
   * parent for the manual addView.
   */
  @NonNull
  public static ItemSearchTopVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * An absent R.id.V throws immediately with that id's resource name. The ConstraintLayout cast
   * comes after the lookup, so a wrong root type surfaces as ClassCastException only once the
   * child is found.
   */
  @NonNull
  public static ItemSearchTopVideoBinding bind(@NonNull View rootView) {
    int id = R.id.V;
    TextView historyContent = ViewBindings.findChildViewById(rootView, id);
    if (historyContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemSearchTopVideoBinding((ConstraintLayout) rootView, historyContent);
  }
}
