/*
 * Binds the views of a dialog layout whose root is a LinearLayout holding a close image, a tab
 * title bar and a slider pager. inflate inflates layout z3 and hands the root to bind. bind looks
 * up each required child by id in a fixed order and returns a binding only when all three are
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.smart.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.martrix.shorts.alsavex.R;
import com.smart.content.ContentPagersTitleBar2;
import com.smart.listplayer.pager.ViewPagerForSlider;

public final class MediaFetchFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dlgClose;

  @NonNull
  public final ContentPagersTitleBar2 tabs;

  @NonNull
  public final ViewPagerForSlider viewPager;

  private MediaFetchFragmentDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dlgClose, @NonNull ContentPagersTitleBar2 tabs,
      @NonNull ViewPagerForSlider viewPager) {
    this.rootView = rootView;
    this.dlgClose = dlgClose;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFetchFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_* attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFetchFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. When attachToParent is true the view is added by hand, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.z3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFetchFragmentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id,
    // which the code after the block turns into a name.
    missingId: {
      id = R.id.x3;
      ImageView dlgClose = ViewBindings.findChildViewById(rootView, id);
      if (dlgClose == null) {
        break missingId;
      }

      id = R.id.bhd;
      ContentPagersTitleBar2 tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.btm;
      ViewPagerForSlider viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new MediaFetchFragmentDialogBinding((LinearLayout) rootView, dlgClose, tabs,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
