/*
 * Builds a three-column grid of related dramas from the DramaItem entries in the bound bean's
 * relateBeans, and loads covers through Glide's RequestManager. Each cell shows a title, a cover
 * and a download icon. Taps on the cell and on the icon go up through the outer holder's notify
 * methods. Each cell bind also reports code 300 and queries the download status of the item's
 * video. The adapter calls refreshDownloadStatus again after each cell bind.
 */
package com.dorvotia.dramavideo.player.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStatusCallback;
import com.smart.browser.ImageLoader;
import com.smart.browser.TypedDramaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of related dramas, three per row, built from the DramaItem entries of its relateBeans.
 */
public class DramaPlayRelateHolder extends BaseRecyclerViewHolder<TypedDramaBean> {

    /**
     * Created once in the constructor; each bind replaces its data.
     */
    public RelateAdapter relateAdapter;

    public DramaPlayRelateHolder(ViewGroup parent) {
        super(parent, R.layout.y);
        RecyclerView recyclerView = getView(R.id.c1);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        relateAdapter = new RelateAdapter(getRequestManager());
        recyclerView.setAdapter(relateAdapter);
        // Made visible with a fixed icon once, at construction.
        ImageView shareButton = getView(R.id.m0);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.k);
    }

    // 通知点击事件的核心方法
    public final void notifyDownloadClick(DramaItem item, int position) {
        DramaVideo dramaVideo = item.getDramaVideo();
        // Counts as downloaded only when the item has a video whose cached status pair has a
        // non-empty second value and a first equal to the COMPLETED status value. A drama with no
        // video counts as not downloaded and reports 120.
        boolean downloaded = dramaVideo != null && dramaVideo.downloadStatusPair != null && !TextUtils.isEmpty(dramaVideo.downloadStatusPair.second) && dramaVideo.downloadStatusPair.first == DownloadRecord.Status.COMPLETED.getValue();
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, downloaded ? 121 : 120);
        }
    }

    /**
     * Code 301 for a tap on a cell, the same code the episode strip sends for its chips.
     */
    public final void notifyItemClick(DramaItem relate, int position) {
        if(getItemClickListener() != null){
            getItemClickListener().onItemAction(this, position, relate, 301);
        }
    }

    /**
     * Code 300 is sent from RelateItemHolder.onBindViewHolder once per cell bind, not from a tap.
     */
    public final void notifyRelateClick(DramaItem relate, int position) {
        if(getItemClickListener() != null){
            getItemClickListener().onItemAction(this, position, relate, 300);
        }
    }

    @Override
    public void onBindViewHolder(TypedDramaBean typedBean) {
        super.onBindViewHolder(typedBean);

        List<DramaBean> relateBeans = typedBean.relateBeans;
        List<DramaItem> relates = new ArrayList<>();
        // Beans that are not DramaItem are dropped, so grid positions count only DramaItem
        // entries. relateBeans must not be null, since the loop iterates it directly.
        for(DramaBean bean : relateBeans){
            if(bean instanceof DramaItem){
                DramaItem drama = (DramaItem)bean;
                relates.add(drama);
            }
        }
        // The filtered list is rebuilt on every bind and replaces the adapter's data.
        relateAdapter.updateData(relates, true);
    }

    public class RelateAdapter extends CommonPageAdapter<DramaItem> {
        public RelateAdapter(RequestManager manager) {
            super(manager, null);
        }

        @Override
        public BaseRecyclerViewHolder<DramaItem> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new RelateItemHolder(parent, getRequestManager());
        }

        @Override
        public void onBindBasicItemViewHolder(@NonNull BaseRecyclerViewHolder<DramaItem> holder, int position, @NonNull List payloads) {
            // After the base bind, the cell's status icon is queried again.
            super.onBindBasicItemViewHolder(holder, position, payloads);
            if(holder instanceof RelateItemHolder){
                RelateItemHolder relateItemHolder = (RelateItemHolder) holder;
                relateItemHolder.refreshDownloadStatus();
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }
    }

    public class RelateItemHolder extends BaseRecyclerViewHolder<DramaItem> {
        public TextView titleView;
        public ImageView statusIcon;
        public ImageView coverView;

        public RelateItemHolder(@NonNull ViewGroup parent, RequestManager manager) {
            super(parent, R.layout.l, manager);
            coverView = getView(R.id.n0);
            titleView = getView(R.id.y0);
            statusIcon = getView(R.id.k0);
            // Reads getData() and the adapter position when the tap happens, so the icon reports
            // the item the cell shows at that moment.
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DramaPlayRelateHolder.this.notifyDownloadClick(getData(), getAdapterPosition());
                }
            });
        }

        @Override
        public void onBindViewHolder(DramaItem item) {
            super.onBindViewHolder(item);
            titleView.setText(item.title);
            ImageLoader.load(getContext(), item.cover, coverView, R.color.g);

            // 设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DramaPlayRelateHolder.this.notifyItemClick(item, getAdapterPosition());
                }
            });

            // Sent on every bind, before the status query starts.
            DramaPlayRelateHolder.this.notifyRelateClick(item, getAdapterPosition());
            updateDownloadStatus(item.getDramaVideo());
        }

        public void refreshDownloadStatus() {
            // Requires data to be bound. If getDramaVideo() returns null, updateDownloadStatus
            // ignores it.
            DramaItem dramaItem = getData();
            DramaVideo dramaVideo = dramaItem.getDramaVideo();
            updateDownloadStatus(dramaVideo);
        }

        public final void updateDownloadStatus(DramaVideo dramaVideo) {
            // With no video there is nothing to query, so the icon keeps whatever image an earlier
            // bind gave it.
            if (dramaVideo == null){
                return;
            }
            DownloadLauncher.queryDownloadStatus(dramaVideo, new DownloadStatusCallback() {
                @Override
                public void onResult(Pair<DownloadRecord.Status, String> statePair) {
                    // Only two states here. A COMPLETED status with a non-empty second value shows
                    // the done icon. Anything else, including a null pair or an unfinished status,
                    // shows the other icon.
                    boolean downloaded = statePair != null && !TextUtils.isEmpty(statePair.second) && statePair.first == DownloadRecord.Status.COMPLETED;
                    if (downloaded) {
                        statusIcon.setImageResource(R.drawable.n);
                    } else {
                        statusIcon.setImageResource(R.drawable.i);
                    }
                }
            });
        }
    }
}
