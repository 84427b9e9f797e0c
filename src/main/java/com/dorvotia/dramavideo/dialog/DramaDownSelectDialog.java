/*
 * Shows a bottom-sheet list of a drama's episodes so the user can tick several and queue them for
 * download. The static entry points reset the episodes' selection flags, pass the item as JSON in
 * the fragment arguments, and log an analytics event; onCreate parses the item back and
 * onViewCreated wires the views and fills the list. Selection lives in each DramaVideo's
 * isSelected flag, which the row holders, the select-all toggle and the footer state all read and
 * write. Episodes whose stored status is completed with a non-empty path are left out of both the
 * selected and the downloadable counts, so the select-all icon compares like with like.
 */
package com.dorvotia.dramavideo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.AppContext;
import com.smart.browser.Analytics;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStatusCallback;
import com.smart.browser.FileSizeLoader;
import com.smart.browser.FormatUtils;
import com.smart.browser.ScreenUtils;
import com.smart.browser.ToastUtils;
import com.smart.widget.dialog.base.BaseBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DramaDownSelectDialog extends BaseBottomSheetDialogFragment {

    public EpisodeAdapter adapter;
    public ImageView selectAllView;
    public View downloadButton;
    public ConstraintLayout contentLayout;
    public DramaItem dramaItem;
    public String portalFrom;

    /**
     * Clears every episode's isSelected on the caller's item before it is serialized, so the
     * dialog opens with nothing ticked, except that a single-episode drama opens with its only
     * episode already ticked. The activity may be null or finishing, which returns quietly, but
     * item and its episode list are dereferenced without checks.
     */
    public static void show(FragmentActivity activity,DramaItem item, String portalFrom) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        List<DramaVideo> videoList = item.dramVideoList;
        for (DramaVideo video : videoList) {
            video.isSelected = false;
        }
        if(videoList.size() == 1){
            DramaVideo video = videoList.get(0);
            video.isSelected = true;
        }

        DramaDownSelectDialog dramaDownSelectDialog = new DramaDownSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data_key",AppContext.toJson(item));
        bundle.putString("portal_from",portalFrom);
        dramaDownSelectDialog.setArguments(bundle);
        dramaDownSelectDialog.show(activity.getSupportFragmentManager(),"DramaDownSelectDialog");

        LinkedHashMap<String,String> extra = new LinkedHashMap<>();
        extra.put("drama_id",item.drama_id);
        Analytics.trackEvent("/DramaPlay/DownSelect/X",portalFrom,extra);
    }

    /**
     * More than one episode always opens the dialog. For a single episode the download status is
     * queried first: completed with a non-empty path shows a toast, a null result opens the
     * dialog, and any other non-null result does neither.
     */
    public static void showIfNeeded(FragmentActivity activity,DramaItem item, String portalFrom) {
        if(item.dramVideoList.size() > 1){
            show(activity,item,portalFrom);
        } else{
            DramaVideo dramaVideo = item.getDramaVideo();
            DownloadLauncher.queryDownloadStatus(dramaVideo, new DownloadStatusCallback() {
                @Override
                public void onResult(Pair<DownloadRecord.Status, String> pair) {
                    boolean downloaded = pair != null
                            && !TextUtils.isEmpty(pair.second)
                            && pair.first == DownloadRecord.Status.COMPLETED;
                    if((downloaded)){
                        ToastUtils.show(R.string.l, 0);
                    } else if(pair == null){
                        show(activity,item,portalFrom);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.z;
    }

    @Override
    public int getThemeRes() {
        return R.style.c;
    }

    /**
     * Called from onViewCreated only after dramaItem has been parsed, so the adapter exists before
     * bindList fills it.
     */
    public final void initView(View root) {
        contentLayout = root.findViewById(R.id.x);
        RecyclerView recyclerView = root.findViewById(R.id.c1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EpisodeAdapter();
        recyclerView.setAdapter(adapter);
        selectAllView = root.findViewById(R.id.n1);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DramaVideo> selectedVideos = getSelectedVideos();
                List<DramaVideo> downloadVideos = getDownloadableVideos();
                // Both lists leave out completed downloads, so equal sizes mean every pending
                // episode is ticked. Example: 5 episodes, 2 completed, 3 ticked gives 3 == 3, so
                // all 3 are cleared; with 1 ticked, 1 != 3, so all 3 are ticked.
                boolean selectAll = selectedVideos.size() == downloadVideos.size();
                for (DramaVideo video : downloadVideos) {
                    video.isSelected = !selectAll;
                }
                adapter.notifyDataSetChanged();

                updateSelectionState();
            }
        });
        downloadButton = root.findViewById(R.id.i0);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ticked episodes that are not completed are handed on, then the sheet
                // closes; an empty selection still dismisses without starting anything.
                List<DramaVideo> videos = getSelectedVideos();
                downloadVideos(videos);
                dismiss();
            }
        });
    }

    /**
     * Starts one download per episode in list order, then logs how many were requested. The
     * analytics block is wrapped so that a failure there, such as a null dramaItem, cannot escape
     * the click handler before dismiss runs.
     */
    public final void downloadVideos(List<DramaVideo> videos) {
        for (DramaVideo video : videos) {
            DownloadLauncher.startDownload(context,video,"select_dialog");
        }

        try{
            LinkedHashMap<String,String> extra = new LinkedHashMap<>();
            extra.put("select_size",String.valueOf(videos.size()));
            extra.put("drama_id",dramaItem.drama_id);
            Analytics.trackEvent("/DramaPlay/DownSelect/",portalFrom,extra);
        } catch (Exception ex){
        }
    }

    /**
     * Returns an empty list while adapter is null, that is, before initView has run. Ticked
     * episodes whose stored status pair is completed with a non-empty path are skipped.
     */
    public final List<DramaVideo> getSelectedVideos(){
        List<DramaVideo> videos = new ArrayList<>();
        if(adapter == null){
            return videos;
        }
        List<DramaVideo> dramaVideos = adapter.getData();
        for (DramaVideo video : dramaVideos) {
            if (video.isSelected) {
                // 已下载完成的不再重复下载
                Pair<Integer, String> downloadStatusPair
                        = video.downloadStatusPair;
                // The pair holds the status as an Integer, so it is compared with the enum's
                // numeric value rather than with the enum itself.
                boolean downloaded = downloadStatusPair != null
                        && !TextUtils.isEmpty(downloadStatusPair.second)
                        && downloadStatusPair.first == DownloadRecord.Status.COMPLETED.getValue();
                if (downloaded) {
                    continue;
                }
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Lists every episode except those already completed, whether ticked or not. Select-all and
     * updateSelectionState compare its size with getSelectedVideos.
     */
    public final List<DramaVideo> getDownloadableVideos(){
        List<DramaVideo> videos = new ArrayList<>();
        if(adapter == null){
            return videos;
        }
        List<DramaVideo> dramaVideos = adapter.getData();

        for (DramaVideo video : dramaVideos) {
            Pair<Integer, String> downloadStatusPair
                    = video.downloadStatusPair;
            boolean downloaded = downloadStatusPair != null
                    && !TextUtils.isEmpty(downloadStatusPair.second)
                    && downloadStatusPair.first == DownloadRecord.Status.COMPLETED.getValue();
            if (downloaded) {
                continue;
            }
            videos.add(video);
        }
        return videos;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            portalFrom = arguments.getString("portal_from");
            String dataJson = arguments.getString("data_key");
            if (!TextUtils.isEmpty(dataJson)) {
                Object obj = AppContext.fromJson(dataJson);
                if (obj instanceof DramaItem) {
                    dramaItem = (DramaItem) obj;
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an item there is nothing to list, so the sheet closes before any view is wired,
        // and the methods that dereference dramaItem are never reached.
        if(dramaItem == null){
            dismiss();
            return;
        }
        initView(view);
        bindList();
    }

    public final void updateSelectionState() {
        List<DramaVideo> selectedVideos = getSelectedVideos();
        List<DramaVideo> downloadVideos = getDownloadableVideos();

        // With zero downloadable episodes both sizes are 0, so the select-all icon shows the
        // all-selected state.
        boolean allSelected = selectedVideos.size() == downloadVideos.size();

        selectAllView.setImageResource(allSelected ? R.drawable.b : R.drawable.a);

        boolean hasSelected = !selectedVideos.isEmpty();
        downloadButton.setBackgroundResource(hasSelected ? R.drawable.g : R.drawable.h);
    }

    /**
     * Lists of four or more episodes get a capped RecyclerView height through a ConstraintSet,
     * animated by a delayed transition. Shorter lists keep the layout's own constraints. Selection
     * state is refreshed afterwards so the footer matches the preset flags.
     */
    public final void bindList() {
        List<DramaVideo> list = dramaItem.dramVideoList;
        adapter.updateData(list,true);
        if(list != null && list.size() >= 4){
            ConstraintSet set = new ConstraintSet();
            set.clone(contentLayout);
            // The cap dimension depends on whether the screen width is at most 720 px.
            int fitHeight = getResources().getDimensionPixelSize(ScreenUtils.getScreenWidth(context) <= 720 ? R.dimen.a : R.dimen.b);
            set.constrainMaxHeight(R.id.c1,fitHeight);
            TransitionManager.beginDelayedTransition(contentLayout);
            set.applyTo(contentLayout);
        }
        updateSelectionState();
    }

    public class EpisodeViewHolder extends BaseRecyclerViewHolder<DramaVideo>{

        public View itemRoot;
        public ImageView checkIcon;// 选择
        public TextView titleText; // title
        public TextView sizeText;  // 视频大小

        public EpisodeViewHolder(ViewGroup parent) {
            super(parent, R.layout.p);
            itemRoot = getView(R.id.l1);
            checkIcon = getView(R.id.m0);
            titleText = getView(R.id.y0);
            sizeText = getView(R.id.t0);
        }

        @Override
        public void onBindViewHolder(DramaVideo video) {
            super.onBindViewHolder(video);
            titleText.setText(video.title);
            // A placeholder is shown until the asynchronous size lookup answers; a size of 0 or
            // less keeps it.
            sizeText.setText("--");
            FileSizeLoader.load(video, new FileSizeLoader.FileSizeCallback() {
                @Override
                public void onFileSize(String videoId, long fileSize) {
                    video.fileSize = fileSize;
                    String sizeText;
                    if (fileSize > 0L) {
                        sizeText = FormatUtils.formatSize(fileSize);
                    } else {
                        sizeText = "--";
                    }
                    // Holders are recycled, so a late callback writes the text only if this holder
                    // still shows the same episode. The fileSize field is updated in either case.
                    if (getData() == video) {
                        EpisodeViewHolder.this.sizeText.setText(sizeText);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a row refreshes only that row plus the footer and select-all icon,
                    // not the whole list.
                    video.isSelected = !video.isSelected;
                    refreshSelected(video);
                    updateSelectionState();
                }
            });
            // The selection look is drawn first; markIfDownloaded may later overwrite the check
            // icon once the status query returns.
            refreshSelected(video);
        	markIfDownloaded(video);
        }

        public final void refreshSelected(DramaVideo item) {
            boolean selected = item.isSelected;
            checkIcon.setImageResource(selected ? R.drawable.b : R.drawable.a);
            itemRoot.setSelected(selected);
            titleText.setSelected(selected);
            sizeText.setSelected(selected);
        }

        public final void markIfDownloaded(DramaVideo video) {
            // A completed episode is flagged selected, yet getSelectedVideos still skips it, so it
            // never counts toward select-all or gets downloaded again. The icon is changed only if
            // this holder still shows the episode when the query returns.
            DownloadLauncher.queryDownloadStatus(video, new DownloadStatusCallback() {
                @Override
                public void onResult(Pair<DownloadRecord.Status, String> pair) {
                    boolean downloaded = pair != null
                            && !TextUtils.isEmpty(pair.second)
                            && pair.first == DownloadRecord.Status.COMPLETED;
                    if (downloaded) {
                        // Completed episodes are marked selected and drawn with their own icon
                        // while this row still shows them.
                        video.isSelected = true;
                        if (getData() == video) {
                            checkIcon.setImageResource(R.drawable.d);
                        }
                    }
                }
            });
        }
    }

    public class EpisodeAdapter extends CommonPageAdapter<DramaVideo>{

        public EpisodeAdapter() {
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public BaseRecyclerViewHolder<DramaVideo> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the single view type 0, so every row is an EpisodeViewHolder.
            return new EpisodeViewHolder(parent);
        }
    }
}
