/*
 * Draws one grid cell for a DramaItem: title, cover, score, an optional rank badge from the
 * adapter position, and a download icon for the first video in dramVideoList. That video, kept in
 * currentVideo, decides whether the cell queries status and subscribes to
 * "drama_down_status_change". An event with a matching video id queries again. A tap on the
 * download button reports 120 or 121 from the cached status pair.
 */
package com.dorvotia.dramavideo.list.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStatusCallback;
import com.smart.browser.EventBus;
import com.smart.browser.ImageLoader;
import com.smart.browser.MediaEventListener;

public class DramaGridItemHolder extends BaseRecyclerViewHolder<DramaBean> implements MediaEventListener {
    public ImageView coverView;
    public TextView titleView;
    public ImageView downloadButton;
    public TextView rankView;
    public TextView scoreView;

    /**
     * Reset on every bind. Null means no status query and no reaction to events.
     */
    public DramaVideo currentVideo;
    /**
     * Both flags are fixed at construction by the adapter.
     */
    public boolean showRank;
    public boolean twoLineTitle;

    public DramaGridItemHolder(ViewGroup parent, boolean showRank, boolean twoLineTitle) {
        super(parent, R.layout.l);
        this.showRank = showRank;
        this.twoLineTitle = twoLineTitle;
        coverView = getView(R.id.n0);
        titleView = getView(R.id.y0);
        downloadButton = getView(R.id.k0);
        rankView = getView(R.id.b1);
        scoreView = getView(R.id.r0);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DramaGridItemHolder.this.notifyDownloadStatus(getData());
            }
        });
    }

    @Override
    public void onUnbindViewHolder() {
        super.onUnbindViewHolder();
        EventBus.getInstance().unregister("drama_down_status_change", this);
    }

    /**
     * Reads getDramaVideo() from the holder's data, not currentVideo. It sends 121 only when the
     * cached pair is COMPLETED with non-empty text, else 120, through onItemClick with no
     * position. A non-DramaItem or a null video sends nothing.
     */
    public final void notifyDownloadStatus(DramaBean bean) {
        if (bean instanceof DramaItem) {
            DramaVideo video = ((DramaItem) getData()).getDramaVideo();
            if (null == video) {
                return;
            }
            Pair<Integer, String> downloadStatus = video.downloadStatusPair;
            boolean isDownload = false;
            if (downloadStatus != null && !TextUtils.isEmpty(downloadStatus.second)) {
                if (downloadStatus.first == DownloadRecord.Status.COMPLETED.getValue()) {
                    isDownload = true;
                }
            }
            if (getItemClickListener() != null) {
                getItemClickListener().onItemClick(this, isDownload ? 121 : 120);
            }
        }
    }

    @Override
    public void onBindViewHolder(DramaBean bean) {
        super.onBindViewHolder(bean);
        currentVideo = null;
        if (bean instanceof DramaItem) {
            DramaItem item = (DramaItem) bean;
            // setLines(2) always reserves two lines; setMaxLines(2) lets a short title take one.
            if (twoLineTitle) {
                titleView.setLines(2);
            } else {
                titleView.setMaxLines(2);
            }
            titleView.setText(item.title);
            ImageLoader.load(getContext(), item.cover, coverView, R.color.f);

            if (null != item.dramVideoList && !item.dramVideoList.isEmpty()) {
                currentVideo = item.dramVideoList.get(0);
            }

            // Positions 0, 1 and 2 get drawables y, A and B, and later ones get z. The text is the
            // position plus one, so position 4 shows "5".
            if (showRank) {
                if (getAdapterPosition() == 0) {
                    rankView.setBackgroundResource(R.drawable.y);
                } else if (getAdapterPosition() == 1) {
                    rankView.setBackgroundResource(R.drawable.A);
                } else if (getAdapterPosition() == 2) {
                    rankView.setBackgroundResource(R.drawable.B);
                } else {
                    rankView.setBackgroundResource(R.drawable.z);
                }
                rankView.setText(String.valueOf(getAdapterPosition() + 1));
                rankView.setVisibility(View.VISIBLE);
            } else {
                rankView.setVisibility(View.GONE);
            }
            // A positive score shows as its number, zero or below as an empty string.
            scoreView.setText(String.valueOf(item.score > 0 ? item.score : ""));
        }
        // Cells without a known video neither query status nor register for changes; they show
        // the plain icon.
        if (null != currentVideo) {
            bindDownloadStatus(currentVideo);
            EventBus.getInstance().register("drama_down_status_change", this);
        } else {
            downloadButton.setImageResource(R.drawable.i);
        }
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        // A holder can stay registered from an earlier bind after a bind without a video. This
        // check makes it ignore events then.
        if (null == currentVideo) {
            return;
        }
        // Acts only when the event's String equals this cell's video_id.
        if (TextUtils.equals("drama_down_status_change", action)
                && obj instanceof String && TextUtils.equals(currentVideo.video_id, obj.toString())) {
            bindDownloadStatus(currentVideo);
        }
    }

    /**
     * A null video leaves the icon unchanged. Otherwise the icon is drawable n for COMPLETED with
     * non-empty text and drawable i for anything else, a null pair included.
     */
    public final void bindDownloadStatus(DramaVideo video) {
        if (null == video) {
            return;
        }
        DownloadLauncher.queryDownloadStatus(video, new DownloadStatusCallback() {
            @Override
            public void onResult(Pair<DownloadRecord.Status, String> response) {
                boolean isDownload = false;
                if (response != null && !TextUtils.isEmpty(response.second)) {
                    if (response.first == DownloadRecord.Status.COMPLETED) {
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
