/*
 * Binds one drama row: its title, description, cover image, score and a download button whose look
 * follows the download status of the row's video. Each bind registers the holder on the event bus
 * for "drama_down_status_change" and asks DownloadLauncher for the current status; unbinding
 * removes that registration. When an event names the bound video's video_id, the status is queried
 * again and the button is redrawn. Taps on the button go to the item click listener with an action
 * code.
 */
package com.dorvotia.dramavideo.list.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadStatusCallback;
import com.smart.browser.DownloadRecord;
import com.smart.browser.EventBus;
import com.smart.browser.ImageLoader;
import com.smart.browser.MediaEventListener;

/**
 * List item showing a drama together with the download state of its first video.
 */
public class DramaItemHolder extends BaseRecyclerViewHolder<DramaBean> implements MediaEventListener {

    public ImageView coverImage;
    public TextView titleView;
    public TextView descriptionView;
    public View downloadButton;
    public TextView statusText;
    public ImageView statusIcon;
    public TextView scoreView;
    /**
     * Video whose status the row shows; it is assigned only when a DramaItem is bound, and both
     * onBindViewHolder and onListenerChange read it.
     */
    public DramaVideo dramaVideo;

    public DramaItemHolder(ViewGroup parent, RequestManager manager) {
        super(parent, R.layout.drama_item_holder, manager);
        initViews();
    }

    @Override
    public void onUnbindViewHolder() {
        super.onUnbindViewHolder();
        // Pairs with the register call in onBindViewHolder, so a recycled holder stops getting
        // status events for a row it no longer shows.
        EventBus.getInstance().unregister("drama_down_status_change", this);
    }

    public final void initViews() {
        coverImage = getView(R.id.iv_cover);
        titleView = getView(R.id.tv_title);
        descriptionView = getView(R.id.tv_description);
        downloadButton = getView(R.id.btn_download);
        statusText = getView(R.id.tv_download_status);
        statusIcon = getView(R.id.iv_download_status);
        scoreView = getView(R.id.tv_score);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only DramaItem rows with a video respond to the button. The video counts as
                // downloaded only when its status pair exists, its second value is non-empty and its
                // first value equals the COMPLETED code; anything else sends 120.
                if(getData() instanceof DramaItem && ((DramaItem)getData()).getDramaVideo() != null) {
                    boolean downloaded = false;
                    Pair<Integer, String>  downloadStatus = ((DramaItem)getData()).getDramaVideo().downloadStatusPair;
                    if(downloadStatus != null && !TextUtils.isEmpty(downloadStatus.second)
                            && downloadStatus.first == DownloadRecord.Status.COMPLETED.getValue()) {
                        downloaded = true;
                    }
                    if(getItemClickListener() != null) {
                        // the action code tells whether the video is already downloaded
                        getItemClickListener().onItemClick(DramaItemHolder.this, (downloaded ? 121 : 120));
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(DramaBean item) {
        super.onBindViewHolder(item);
        if (item instanceof DramaItem) {
            DramaItem dramaItem = (DramaItem) item;
            titleView.setText(dramaItem.title);
            descriptionView.setText(dramaItem.description);
            ImageLoader.load(getContext(), dramaItem.cover, coverImage, R.color.cover_placeholder);
            // Only the first video of the drama drives the download state; without one it is null.
            dramaVideo = dramaItem.getDramaVideo();
            // The ternary mixes a number and a String, so a score of 8 shows "8" while 0 or a
            // negative score shows an empty label.
            scoreView.setText(String.valueOf(dramaItem.score > 0 ? dramaItem.score : ""));
        }
        // Registration runs on every bind, whatever the item type.
        EventBus.getInstance().register("drama_down_status_change", this);
        DramaVideo video = dramaVideo;
        if(video != null) {
            bindDownloadStatus(video);
        }
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        if(dramaVideo == null) {
            return;
        }
        if(TextUtils.equals("drama_down_status_change", action)) {
            // Events for other videos are ignored; the payload must be a String equal to the bound
            // video_id.
            if(obj instanceof String && TextUtils.equals(dramaVideo.video_id, obj.toString())) {
                bindDownloadStatus(dramaVideo);
                return;
            }
        }
    }

    public final void bindDownloadStatus(DramaVideo video) {
        // The view changes happen inside the callback, once the query returns a status pair or
        // null.
        DownloadLauncher.queryDownloadStatus(video, new DownloadStatusCallback() {
            @Override
            public void onResult(Pair<DownloadRecord.Status, String> status) {
                boolean downloaded = false;
                // A record counts as finished only with a non-empty second value and the COMPLETED
                // status; for example, (COMPLETED, "") does not count.
                if(status != null && !TextUtils.isEmpty(status.second)) {
                    if (status.first == DownloadRecord.Status.COMPLETED) {
                        downloaded = true;
                    }
                }
                // Resetting the background first means a reused holder that last showed progress
                // gets the plain background back, unless the next branch sets progress again.
                downloadButton.setBackgroundResource(R.drawable.bg_download_button);
                if(downloaded) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_download_completed);
                    statusText.setText(R.string.download_completed);
                } else if(status != null) {
                    statusIcon.setVisibility(View.GONE);
                    downloadButton.setBackgroundResource(R.drawable.bg_download_button_progress);
                    statusText.setText(R.string.downloading);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_download);
                    statusText.setText(R.string.download);
                }
            }
        });
    }
}
