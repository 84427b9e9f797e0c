/*
 * Shows one page of the fetch dialog: a three-column grid of media resources with select-all, a
 * selected/total counter and a download button. newInstance hands in the items and the dismiss
 * callback directly and the portal through arguments; onViewCreated builds the views and then
 * loads the items into the adapter. Clicks flip each resource's selected flag, and
 * updateSelectionState recomputes the counter, the button state and select-all from the adapter
 * data after every change. downloadSelected starts a download for each selected resource that
 * yields a DownloadIntent, reports stats, then invokes the dismiss callback.
 */
package com.smart.browser.web.fetch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.martrix.shorts.alsavex.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.Analytics;
import com.smart.browser.AppContext;
import com.smart.browser.BrowserSettings;
import com.smart.browser.CheckableHolder;
import com.smart.browser.DownloadIntent;
import com.smart.browser.DownloadIntentFactory;
import com.smart.browser.DownloadStarter;
import com.smart.browser.DownloadStatsReporter;
import com.smart.browser.ItemSelectionCallback;
import com.smart.browser.MediaResource;
import com.smart.browser.MediaStatsReporter;
import com.smart.browser.MediaType;
import com.smart.browser.web.fetch.adapter.MediaFetchInfoAdapter;
import com.smart.browser.web.fetch.view.PageFragment;
import com.smart.widget.dialog.base.BaseBottomSheetDialogFragment;
import com.smart.entity.item.DLResources;
import com.smart.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaListFragment extends PageFragment implements ItemSelectionCallback {

    public String portal;
    /**
     * Held as a field rather than in arguments; updateTitle and the download click read its first
     * element to decide between video and picture.
     */
    public List<MediaResource> items;

    public MediaFetchInfoAdapter adapter;

    public TextView countText;
    public TextView titleText;
    public ImageView selectAllView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public TextView downloadButton;
    public BaseBottomSheetDialogFragment.DismissCallback dismissListener;


    /**
     * Only the portal goes into arguments; items and the dismiss callback are set directly on the
     * new instance.
     */
    public static MediaListFragment newInstance(String portal, List<MediaResource> items,BaseBottomSheetDialogFragment.DismissCallback dismissListener){
        MediaListFragment pageFragment = new MediaListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("portal", portal);
        pageFragment.setArguments(arguments);
        pageFragment.items =items;
        pageFragment.dismissListener =dismissListener;
        return pageFragment;
    }

    @Override
    public void onBindItem(BaseRecyclerViewHolder holder, int position, Object item, int action) {
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.abm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The portal is read from arguments only when it has not already been set.
        if (TextUtils.isEmpty(portal)) {
            portal = getArguments().getString("portal");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in rootView as well as returning it.
        return rootView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        refreshItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

     /**
      * The first item's media type picks the title text; select-all is shown only for a non-empty
      * list, and a null first item leaves the title unchanged while still showing select-all.
      */
     public final void updateTitle(){
        if(this.items!=null && !this.items.isEmpty()){
            MediaResource mediaResource = this.items.get(0);
            if( mediaResource!=null){
                boolean isVideoType =  MediaType.VIDEO== mediaResource.getMediaType();
                if(isVideoType){
                    titleText.setText(AppContext.getContext().getString(R.string.axq));
                }else {
                    titleText.setText(AppContext.getContext().getString(R.string.axp));
                }
            }
            selectAllView.setVisibility(View.VISIBLE);
        }else{
            selectAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Works on the adapter's data, so it uses exactly what is displayed, and skips resources for
     * which the factory returns no intent.
     */
    public final void downloadSelected() {
        if (adapter == null) return;
        List<MediaResource> items = adapter.getData();
        List<MediaResource> downloads = new ArrayList<>();

        for (MediaResource item : items) {
            if (item.isSelected()) {
                downloads.add(item);
                DownloadIntent download = DownloadIntentFactory.create(item);
                // In browsing mode 1 the intent carries a "browsing_mode" extra with value 1.
                if(download != null && BrowserSettings.getBrowsingMode()== 1){
                    download.putExtra("browsing_mode",1);
                }
                if (download != null) {
                    String url = item.getUrl();
                    // The resource id is the url's hashCode as text; for example the url "a" gives
                    // id "97".
                    DLResources resources = new DLResources(String.valueOf(url.hashCode()), url);
                    DownloadStarter.start(mContext, download, resources,  getPagePve());
                    MediaType mediaType = download.getMediaType();
                    DownloadStatsReporter.report(getPagePve(),mediaType.toString(), item.getName(), item.getSize(), item.getName(),item.getSource());
                    MediaStatsReporter.report(getPagePve(), url, mediaType.toString(), item);
                }
            }
        }
            // The dismiss callback runs whether or not any download was started.
            if(this.dismissListener!=null){
                this.dismissListener.onDismiss();
            }
    }


    /**
     * Loads the field items into the adapter; the title was already set in initView.
     */
    public final void refreshItems() {
        adapter.setData(items,true);
        updateSelectionState();
    }

    /**
     * Needs initView to have created the adapter; updates the title as well as the grid and
     * counters.
     */
    public void setItems(List<MediaResource> items) {
        this.items = items;
        updateTitle();
        adapter.setData(items, true);
        updateSelectionState();
    }


    /**
     * The select-all view's selected state is read as "everything selected": with 2 of 3 selected
     * it is off, so all 3 become selected; with 3 of 3 it is on, so all are cleared. The non-null
     * payload requests a partial rebind of each item.
     */
    public final void toggleSelectAll() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean allSelected = selectAllView.isSelected();
        List<MediaResource> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(!allSelected);
            adapter.notifyItemChanged(i, new Object());
        }
        updateSelectionState();
    }

    @Override
    public void onItemClick(BaseRecyclerViewHolder holder, int action) {
        // A holder whose data is not a MediaResource yields null here.
        MediaResource   mediaItem = holder.getData() instanceof MediaResource ? (MediaResource) holder.getData() : null;
        // Only these three action values toggle the selection; any other value is ignored.
        switch (action) {
            case 17:
            case 10004:
            case 1: {
                boolean selected = mediaItem.isSelected();
                mediaItem.setSelected(!selected);
                if (holder instanceof CheckableHolder) {
                    ((CheckableHolder) holder).setChecked(!selected);
                }
                updateSelectionState();
                break;
            }
        }
    }


    public final void initView(View view) {
        countText = view.findViewById(R.id.tp);
        titleText = view.findViewById(R.id.ape);
        selectAllView = view.findViewById(R.id.bl_);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        recyclerView = view.findViewById(com.adivery.sdk.R.id.recycler_view);
        // Three columns, spaced by the decoration below.
        layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);

        int spaceWidth = mContext.getResources().getDimensionPixelSize(R.dimen.pc);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spaceWidth);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MediaFetchInfoAdapter();
        adapter.setSelectionCallback(this);

        recyclerView.setAdapter(adapter);

        downloadButton = view.findViewById(R.id.xj);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadSelected();
                // After starting the downloads, the event's type comes from the first item only.
                if(items!=null && !items.isEmpty()){
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    MediaResource mediaResource = items.get(0);
                    boolean isVideoType =  MediaType.VIDEO== mediaResource.getMediaType();
                    params.put("type",isVideoType? "video":"picture");
                    Analytics.trackEvent( "/browser/download_page/download","",params);
                }

             }
        });
        updateTitle();
    }

    /**
     * The same page path is used for every download and stats report, whatever tab is shown.
     */
    public final String getPagePve() {
        return "/MediaFetch/Picture/x";
    }


    /**
     * Example: 2 of 5 selected shows "2/5", enables download and turns select-all off; 5 of 5
     * turns it on; an empty list shows "0/0" with download disabled and select-all off.
     */
    public final void updateSelectionState() {
        if (adapter == null) return;
        int selectedCount = 0;
        List<MediaResource> items = adapter.getData();
        for (MediaResource item : items) {
            if (item.isSelected()) selectedCount++;
        }
        int allCount = items.size();
        countText.setText(selectedCount + "/" + allCount);
        downloadButton.setEnabled(selectedCount > 0);
        if (allCount > 0) {
            selectAllView.setSelected(selectedCount == allCount);
        } else {
            selectAllView.setSelected(false);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
    }
}
