/*
 * Shows up to three download rows for the episodes of a bound DramaItem. Each row has a title, a
 * duration, a file size filled in later by a callback, and a status icon and label set by a
 * download status query. The constructor looks up each row's views once into parallel arrays
 * indexed by slot, so slot i of every array belongs to the same container. Binding fills the slots
 * from the start of the episode list and registers for "drama_down_status_change".
 * onListenerChange maps an incoming video id back to its slot and queries that slot again, and
 * unbinding unregisters. Taps reach the item click listener as action codes.
 */
package com.dorvotia.dramavideo.player.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStatusCallback;
import com.smart.browser.EventBus;
import com.smart.browser.FileSizeLoader;
import com.smart.browser.FormatUtils;
import com.smart.browser.MediaEventListener;
import com.smart.browser.TypedDramaBean;

import java.util.List;

public class DramaPlayDownResHolder extends BaseRecyclerViewHolder<TypedDramaBean> implements MediaEventListener {
    /**
     * Parallel per-slot arrays: index i in each one is a view inside itemContainers[i], and every
     * array has itemIds.length entries.
     */
    public TextView[] titleViews;
    public TextView[] sizeViews;
    public TextView[] durationViews;
    public TextView[] statusTexts;
    public ImageView[] statusIcons;
    public View[] clickViews;

    // 预设的3个固定Item容器ID
    public static final int[] itemIds = {
            R.id.f0,
            R.id.g0,
            R.id.h0
    };
    /**
     * Made visible on bind only when the episode list is longer than the number of fixed slots.
     */
    public View moreButton;
    public View[] itemContainers;

    /**
     * Every array is sized to itemIds.length, so each id in itemIds makes one slot. Each
     * container's layout must hold the child ids looked up below, because the binding code uses
     * the results directly.
     */
    public DramaPlayDownResHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.v);
        itemContainers = new View[itemIds.length];
        titleViews = new TextView[itemIds.length];
        sizeViews = new TextView[itemIds.length];
        durationViews = new TextView[itemIds.length];
        statusTexts = new TextView[itemIds.length];
        statusIcons = new ImageView[itemIds.length];
        clickViews = new View[itemIds.length];
        // 查找固定容器和更多按钮
        for (int i = 0; i < itemIds.length; i++) {
            itemContainers[i] = getView(itemIds[i]);
            titleViews[i] = itemContainers[i].findViewById(R.id.q0);
            durationViews[i] = itemContainers[i].findViewById(R.id.l0);
            sizeViews[i] = itemContainers[i].findViewById(R.id.t0);
            statusTexts[i] = itemContainers[i].findViewById(R.id.z);
            statusIcons[i] = itemContainers[i].findViewById(R.id.y);
            clickViews[i] = itemContainers[i].findViewById(R.id.B);
        }
        moreButton = getView(R.id.c);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItemClickListener() != null) {
                    // Reports a real tap on the more button as code 110, with no position or data
                    // attached.
                    getItemClickListener().onItemClick(DramaPlayDownResHolder.this, 110);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder() {
        super.onUnbindViewHolder();
        // Pairs with the register call at the end of onBindViewHolder, so a recycled holder stops
        // getting status events for data it no longer shows.
        EventBus.getInstance().unregister("drama_down_status_change", this);
    }

    // 通知点击事件的核心方法
    public final void notifyDownloadClick(DramaVideo video, int position) {
        // Uses the status pair cached on the video, not a fresh query. The video counts as
        // downloaded only when the pair exists, its second value is non-empty and its first equals
        // the COMPLETED status value. Downloaded rows report 121 and all others report 120, so a
        // null pair gives 120.
        boolean downloaded = video.downloadStatusPair != null && !TextUtils.isEmpty(video.downloadStatusPair.second) && video.downloadStatusPair.first == DownloadRecord.Status.COMPLETED.getValue();
        if (getItemClickListener() != null) {
            getItemClickListener().onItemAction(this, position, video, downloaded ? 121 : 120);
        }
    }


    public final void notifyMoreClick() {
        if (getItemClickListener() != null) {
            // Sends code 111, which differs from the 110 that a real tap on the more button sends.
            getItemClickListener().onItemClick(DramaPlayDownResHolder.this, 111);
        }
    }

    @Override
    public void onBindViewHolder(TypedDramaBean typedBean) {
        super.onBindViewHolder(typedBean);

        if (typedBean.bean instanceof DramaItem) {
            DramaItem dramaItem = (DramaItem) typedBean.bean;
            List<DramaVideo> dramVideoList = dramaItem.dramVideoList;
            // Episodes past itemIds.length get no slot. An empty list hides every container.
            int videoSize = dramVideoList.size();

            for (int i = 0; i < itemIds.length; i++) {
                if (i >= videoSize) {
                    // 隐藏多余的预设容器
                    itemContainers[i].setVisibility(View.GONE);
                    continue;
                }

                // 获取当前视频数据
                DramaVideo video = dramVideoList.get(i);
                // A final copy of the loop index, so the click and size callbacks keep this slot
                // after the loop moves on.
                final int slot = i;
                // 绑定数据到当前容器
                itemContainers[i].setVisibility(View.VISIBLE);
                titleViews[i].setText(video.title);
                clickViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DramaPlayDownResHolder.this.notifyDownloadClick(video, slot);
                    }
                });
                // Placeholder until the size callback writes a formatted value.
                sizeViews[i].setText("--");
                // The size arrives through a callback. It is stored on the video and written into
                // the slot index captured at bind time while the holder still shows this bean.
                FileSizeLoader.load(video, new FileSizeLoader.FileSizeCallback() {
                    @Override
                    public void onFileSize(String videoId, long fileSize) {
                        video.fileSize = fileSize;
                        if (getData() == typedBean) {
                            sizeViews[slot].setText(FormatUtils.formatSize(fileSize));
                        }
                    }
                });
                durationViews[i].setText(FormatUtils.formatDuration(video.duration));
                // The icon, label and click background for slot i are set later by the query
                // callback.
                updateDownloadStatus(video, i);
            }

            // 处理更多按钮显示状态
            if (videoSize > itemIds.length) {
                // Reached only when there are more episodes than slots, for example 5 episodes and
                // 3 slots. In that case binding also calls notifyMoreClick, which sends code 111
                // to the listener.
                moreButton.setVisibility(View.VISIBLE);
                notifyMoreClick();
            } else {
                moreButton.setVisibility(View.GONE);
            }


        }
        // Registration runs on every bind, even when the bean is not a DramaItem, and
        // onUnbindViewHolder undoes it.
        EventBus.getInstance().register("drama_down_status_change", this);
    }

    @Override
    public void onListenerChange(String action, Object obj) {
        // Only string payloads are handled, and the string is matched against the video_id of each
        // shown episode.
        if (TextUtils.equals("drama_down_status_change", action)) {
            if (obj instanceof String) {
                String videoId = obj.toString();
                DramaBean dramaBean = getData().bean;
                if (dramaBean instanceof DramaItem) {
                    List<DramaVideo> dramVideoList = ((DramaItem) dramaBean).dramVideoList;
                    // The loop stops at the slot count, so events for episodes past the last slot
                    // are ignored. If several shown episodes share the id, each one is refreshed.
                    for (int i = 0; i < dramVideoList.size() && i < itemIds.length; i++) {
                        DramaVideo dramaVideo = dramVideoList.get(i);
                        if (TextUtils.equals(videoId, dramaVideo.video_id)) {
                            updateDownloadStatus(dramaVideo, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Three states. A COMPLETED status with a non-empty second value shows the done icon and
     * label. Any other non-null pair hides the icon and swaps the click background. A null pair
     * shows the other icon and label. The background is reset first, so a row that leaves the
     * second state loses the swapped background.
     */
    public final void updateDownloadStatus(DramaVideo dramaVideo, int i) {
        DownloadLauncher.queryDownloadStatus(dramaVideo, new DownloadStatusCallback() {
            @Override
            public void onResult(Pair<DownloadRecord.Status, String> statePair) {
                boolean downloaded = statePair != null && !TextUtils.isEmpty(statePair.second) && statePair.first == DownloadRecord.Status.COMPLETED;
                clickViews[i].setBackgroundResource(R.drawable.g);
                if (downloaded) {
                    statusIcons[i].setVisibility(View.VISIBLE);
                    statusIcons[i].setImageResource(R.drawable.n);
                    statusTexts[i].setText(R.string.f);
                } else if (statePair != null) {
                    statusIcons[i].setVisibility(View.GONE);
                    clickViews[i].setBackgroundResource(R.drawable.j);
                    statusTexts[i].setText(R.string.d);
                } else {
                    statusIcons[i].setVisibility(View.VISIBLE);
                    statusIcons[i].setImageResource(R.drawable.i);
                    statusTexts[i].setText(R.string.c);
                }
            }
        });
    }
}
