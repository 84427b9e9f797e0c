/*
 * Shows one category row: a title, a cover and at most six of its items in a three-column inner
 * grid. Taps become action codes for the row's item click listener, and item cells query download
 * status to pick their icon. While bound, the row listens for "drama_down_status_change". When the
 * posted video id matches a shown item, it has the inner adapter rebind that cell, which queries
 * status again. Inner adapter indices equal category.items indices for those six.
 */
package com.dorvotia.dramavideo.list.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.smart.browser.DramaCategory;
import com.smart.browser.EventBus;
import com.smart.browser.ImageLoader;
import com.smart.browser.MediaEventListener;

import java.util.ArrayList;
import java.util.List;

public class DramaCategoryL3Holder extends BaseRecyclerViewHolder<DramaBean> implements MediaEventListener {

    public ImageView coverView;
    public TextView titleView;
    /**
     * The inner adapter is created once in the constructor and refilled on every bind.
     * onListenerChange also addresses its cells by index.
     */
    public ItemAdapter innerAdapter;

    public DramaCategoryL3Holder(ViewGroup parent, RequestManager manager) {
        super(parent, R.layout.k, manager);
        coverView = getView(R.id.h);
        titleView = getView(R.id.g);
        RecyclerView innerRecyclerView = getView(R.id.c1);
        // Three columns, so the six-item cap fills two rows.
        innerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        innerRecyclerView.setAdapter(innerAdapter = new ItemAdapter(manager));
        // Taps on this view report code 102 through onItemClick, with no item attached.
        getView(R.id.E).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(DramaCategoryL3Holder.this, 102);
                }
            }
        });
    }


    @Override
    public void onUnbindViewHolder() {
        super.onUnbindViewHolder();
        // Pairs with the registration in onBindViewHolder, so a recycled row stops reacting to
        // status events for data it no longer shows.
        EventBus.getInstance().unregister("drama_down_status_change", this);
    }

    /**
     * Chooses the resource passed to ImageLoader.load by id: "top_movie" gives drawable u and
     * "top_tv" gives drawable v. Any other id, null included, gives color g.
     */
    public static int getCategoryIcon(DramaCategory item) {
        String id = item.id;
        if (TextUtils.equals(id, "top_movie")) {
            return R.drawable.u;
        }
        if (TextUtils.equals(id, "top_tv")) {
            return R.drawable.v;
        }
        return R.color.g;
    }

    /**
     * Sends 121 when the cached status is COMPLETED and its text is non-empty, else 120. A null
     * pair or empty text counts as not downloaded. An item without a video sends nothing.
     */
    public final void onDownloadClicked(DramaItem item, int position) {
        if (null == item.getDramaVideo()) {
            return;
        }
        // Reads the pair cached on the video rather than querying DownloadLauncher. The code sent
        // follows that cache, not the icon chosen by bindDownloadStatus.
        Pair<Integer, String> downloadStatus = item.getDramaVideo().downloadStatusPair;
        boolean isDownload = false;
        if (null != downloadStatus && !TextUtils.isEmpty(downloadStatus.second)) {
            if (downloadStatus.first == DownloadRecord.Status.COMPLETED.getValue()) {
                isDownload = true;
            }
        }
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, isDownload ? 121 : 120);
        }
    }

    /**
     * Code 301 is sent for a tap on a whole item cell.
     */
    public final void onDetailClicked(DramaItem item, int position) {
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, 301);
        }
    }

    /**
     * Code 300. ItemHolder sends it from onBindViewHolder for each item bound, not from a tap.
     */
    public final void onCoverClicked(DramaItem item, int position) {
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, item, 300);
        }
    }

    @Override
    public void onBindViewHolder(DramaBean bean) {
        super.onBindViewHolder(bean);
        // Other bean types leave the views as last bound, but the row still registers for status
        // events.
        if (bean instanceof DramaCategory) {

            DramaCategory category = (DramaCategory) bean;
            titleView.setText(category.title);
            ImageLoader.load(getContext(), category.coverUrl, coverView, getCategoryIcon(category));
            List<DramaItem> items = category.items;
            // Copies the first min(6, size) items: eight items give indices 0 to 5, four give all
            // four. The copy detaches the adapter's list from category.items, since subList is
            // only a view of it.
            innerAdapter.updateData(new ArrayList<>(items.subList(0, Math.min(6, items.size()))), true);
        }
        EventBus.getInstance().register("drama_down_status_change", this);
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        // The object must be a String video id. Each of the first six items whose video has that
        // id gets notifyItemChanged with a non-null payload. That binds the cell again through
        // ItemAdapter, which re-queries its status. Example: ids a, b, c and an event of "b"
        // rebind position 1 only.
        if (TextUtils.equals("drama_down_status_change", action)) {
            if (obj instanceof String && getData() instanceof DramaCategory) {
                DramaCategory category = (DramaCategory) getData();
                List<DramaItem> items = category.items;
                for (int i = 0; i < Math.min(6, items.size()); i++) {
                    if (null != items.get(i).getDramaVideo() && TextUtils.equals(items.get(i).getDramaVideo().video_id, obj.toString())) {
                        innerAdapter.notifyItemChanged(i, new Object());
                    }
                }
            }
        }
    }

    /**
     * An inner, non-static adapter, so its holders can call the row's click handlers. Every
     * position uses view type 0 and the one ItemHolder class.
     */
    public class ItemAdapter extends CommonPageAdapter<DramaItem> {

        public ItemAdapter(RequestManager requestManager) {
            super(requestManager, null);
        }

        @Override
        public BaseRecyclerViewHolder<DramaItem> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(parent, getRequestManager());
        }

        /**
         * Refreshes the download icon on every bind, including the payload rebinds from
         * onListenerChange.
         */
        @Override
        public void onBindBasicItemViewHolder(BaseRecyclerViewHolder<DramaItem> holder, int position, List payloads) {
            super.onBindBasicItemViewHolder(holder, position, payloads);
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).refreshStatus();
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }
    }

    /**
     * One inner cell: cover, title, score and a download button whose icon comes from a status
     * query.
     */
    public class ItemHolder extends BaseRecyclerViewHolder<DramaItem> {

        public ImageView coverView;
        public TextView titleView;
        public ImageView downloadButton;
        public TextView scoreView;

        public ItemHolder(ViewGroup parent, RequestManager manager) {
            super(parent, R.layout.l);
            coverView = getView(R.id.n0);
            titleView = getView(R.id.y0);
            downloadButton = getView(R.id.k0);
            scoreView = getView(R.id.r0);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position within the inner grid, not the outer list. It can be
                    // NO_POSITION (-1) while an adapter update is pending.
                    DramaCategoryL3Holder.this.onDownloadClicked(getData(), getAdapterPosition());
                }
            });
        }

        @Override
        public void onBindViewHolder(DramaItem item) {
            super.onBindViewHolder(item);
            titleView.setText(item.title);
            ImageLoader.load(getContext(), item.cover, coverView, R.color.g);
            // The listener is replaced on each bind so it captures the item now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DramaCategoryL3Holder.this.onDetailClicked(item, getAdapterPosition());
                }
            });
            onCoverClicked(item, getAdapterPosition());
            // A positive score is shown as its number; zero or below shows an empty string.
            scoreView.setText(String.valueOf(item.score > 0 ? item.score : ""));
            bindDownloadStatus(item.getDramaVideo());
        }

        public void refreshStatus() {
            bindDownloadStatus(getData().getDramaVideo());
        }

        /**
         * A null video leaves the icon as it was. Otherwise the callback picks drawable n only for
         * COMPLETED with non-empty text. Anything else, a null pair included, gets drawable i.
         */
        public final void bindDownloadStatus(DramaVideo video) {
            if (null == video) {
                return;
            }
            DownloadLauncher.queryDownloadStatus(video, new DownloadStatusCallback() {
                @Override
                public void onResult(Pair<DownloadRecord.Status, String> downloadStatus) {
                    boolean isDownload = false;
                    if (downloadStatus != null && !TextUtils.isEmpty(downloadStatus.second)) {
                        if (downloadStatus.first == DownloadRecord.Status.COMPLETED) {
                            isDownload = true;
                        }
                    }
                    if (isDownload) {
                        downloadButton.setImageResource(R.drawable.n);
                    } else {
                        downloadButton.setImageResource(R.drawable.i);
                    }
                }
            });
        }
    }
}
