/*
 * Wraps an inflated fragment_drama_download_list layout in typed fields for the tab strip, the
 * episode list, the select-all icon and text, and the item button. inflate() inflates without
 * attaching, optionally adds the root to the parent, and hands it to bind(). bind() requires all
 * five children. It checks them in field order and throws on the first one it cannot find, naming
 * it by its resource name.
 */
package com.downloader.dramvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.downloader.dramvideo.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for fragment_drama_download_list: the page tabs, the episode grid, select-all (icon and
 * text) and the download button.
 */
public final class FragmentDramaDownloadListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView catalog;

  @NonNull
  public final TextView itemBtn;

  @NonNull
  public final ImageView selectAllIcon;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TabLayout tabIndicator;

  private FragmentDramaDownloadListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView catalog, @NonNull TextView itemBtn, @NonNull ImageView selectAllIcon,
      @NonNull TextView selectAllText, @NonNull TabLayout tabIndicator) {
    this.rootView = rootView;
    this.catalog = catalog;
    this.itemBtn = itemBtn;
    this.selectAllIcon = selectAllIcon;
    this.selectAllText = selectAllText;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDramaDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent; bind()
    // needs that root, and the manual addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drama_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaDownloadListBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up, so that leaving the labelled block with break
    // leaves the id of the missing child in place for the message.
    int id;
    missingId: {
      // The lookups run in a fixed order: catalog, item_btn, select_all_icon, select_all_text,
      // tab_indicator. If both catalog and tab_indicator are absent, only catalog is reported.
      id = R.id.catalog;
      RecyclerView catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.item_btn;
      TextView itemBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemBtn == null) {
        break missingId;
      }

      id = R.id.select_all_icon;
      ImageView selectAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectAllIcon == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The root is cast to
      // LinearLayout, so a layout with a different root type fails here.
      return new FragmentDramaDownloadListBinding((LinearLayout) rootView, catalog, itemBtn,
          selectAllIcon, selectAllText, tabIndicator);
    }
    // Turns the numeric id into its resource name for the exception message, e.g. a missing tab
    // strip is reported by its tab_indicator name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
