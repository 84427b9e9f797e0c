/*
 * Dialog fragment that shows the progress of one download. The setters only store values in fields
 * and then call bind, which repaints only once a view exists, so callers may push progress before
 * or after the dialog is on screen; onViewCreated catches up. After showCompleted the bar and text
 * stay at 100 and a delete button appears. Tapping it logs an analytics event under the page pve,
 * calls the delete listener and closes the dialog. Any dismissal reports the fragment's tag to the
 * dismiss listener.
 */
package com.smart.shortvideo.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.RequestManager;
import com.smart.browser.Analytics;
import com.smart.online.R;

/**
 * Progress of a feed video download: thumbnail, bar and percent; once completed, a delete button.
 */
public class VideoDownloadProgressDialog extends DialogFragment {
    public interface OnDismissListener {
        void onDismiss(String id);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Prefix of the analytics path sent on delete; if never set, the event path starts with
     * "null".
     */
    private String pagePve;
    private OnDismissListener dismissListener;
    private OnDeleteListener deleteListener;
    private String thumbnailUrl;
    private RequestManager requestManager;
    /**
     * Raw byte-style counts from updateProgress; bind turns them into a percent.
     */
    private long total;
    private long completed;
    /**
     * Once set it is never cleared, and it overrides the computed percent with 100.
     */
    private boolean isCompleted;

    public void setPagePve(String pagePve) {
        this.pagePve = pagePve;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Only stored when the view does not exist yet: bind never loads the image, so the thumbnail
     * is fetched only in onViewCreated.
     */
    public void loadThumbnail(String url, RequestManager requestManager) {
        thumbnailUrl = url;
        this.requestManager = requestManager;
        bind();
    }

    public void updateProgress(long total, long completed) {
        this.total = total;
        this.completed = completed;
        bind();
    }

    public void showCompleted() {
        isCompleted = true;
        bind();
    }

    /**
     * getDialog is null before the dialog is created and after it is torn down, which this treats
     * as not showing.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_download_progress_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses dismissAllowingStateLoss, because a plain dismiss after the host has saved its
        // state would throw IllegalStateException.
        view.findViewById(R.id.dl_delete).setOnClickListener(v -> {
            Analytics.trackEvent(pagePve + "/downloading", "/delete");
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
            dismissAllowingStateLoss();
        });
        // The thumbnail needs loadThumbnail to have been called before the view was created;
        // otherwise no image is loaded.
        if (requestManager != null) {
            requestManager.load(thumbnailUrl).into((ImageView) view.findViewById(R.id.dl_thumb));
        }
        // Applies any progress or completion that arrived before the view existed.
        bind();
    }

    private void bind() {
        View view = getView();
        // Without a view there is nothing to draw; the fields keep the values for the bind in
        // onViewCreated.
        if (view == null) {
            return;
        }
        // Computed in long before narrowing. Example: 500 of 2000 gives 500*100/2000 = 25. A total
        // of 0 or less gives 0 instead of dividing by zero.
        int percent = total <= 0 ? 0 : (int) (completed * 100 / total);
        ((ProgressBar) view.findViewById(R.id.dl_progress)).setProgress(isCompleted ? 100 : percent);
        ((TextView) view.findViewById(R.id.dl_percent)).setText(getString(R.string.download_percent, isCompleted ? 100 : percent));
        ((TextView) view.findViewById(R.id.dl_status)).setText(isCompleted ? R.string.download_completed : R.string.downloading_video);
        // The delete button is shown only once the download is completed.
        view.findViewById(R.id.dl_delete).setVisibility(isCompleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // getTag is the tag the fragment was added with, so a caller that shows several
            // dialogs can tell which one closed.
            dismissListener.onDismiss(getTag());
        }
    }
}
