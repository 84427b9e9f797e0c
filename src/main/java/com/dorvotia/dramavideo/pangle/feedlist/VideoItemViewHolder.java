/*
 * Binds one episode number to a catalog cell and keeps its look in step with the view model.
 * bind() stores the episode and calls updateState(), which derives the lock, selection colour,
 * background and Lottie animation from the view model's current index and drama. The same method
 * runs again whenever the index LiveData changes. A tap dismisses the hosting dialog, if there is
 * one, and posts this cell's episode as the new index, which refreshes every observing cell.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.drama.viewmodel.PGShortTVViewModel;
import com.downloader.dramvideo.R;

/** Episode cell of the short-play catalog: number, playing mark and lock; a tap plays the episode. */
public final class VideoItemViewHolder extends RecyclerView.ViewHolder {
    public final PGShortTVViewModel viewModel;
    public final TextView indexText;
    public final LottieAnimationView playAnimView;
    public final View background;
    public final ImageView lockIcon;
    /**
     * Set by bind(); the click handler and updateState() read it, so a recycled holder acts for
     * its latest episode.
     */
    public int episode;

    public VideoItemViewHolder(PGShortTVViewModel viewModel, Fragment fragment, View itemView) {
        super(itemView);
        this.viewModel = viewModel;
        indexText = itemView.findViewById(R.id.o0);
        playAnimView = itemView.findViewById(R.id.J0);
        background = itemView.findViewById(R.id.f);
        lockIcon = itemView.findViewById(R.id.H0);
        itemView.setOnClickListener(v -> {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
            // setValue must run on the main thread, where click listeners run.
            viewModel.getIndexLiveData().setValue(episode);
        });
        // Follows the playing episode while the sheet is open.
        viewModel.getIndexLiveData().observe(fragment, index -> updateState());
    }

    public void bind(int episodeNumber, int position) {
        episode = episodeNumber;
        indexText.setText(String.valueOf(episodeNumber));
        updateState();
    }

    private void updateState() {
        Integer playing = viewModel.getIndexLiveData().getValue();
        DramaItem drama = viewModel.getDramaLiveData().getValue();
        // The lock applies only when the unlock count is positive. With a count of 5, episodes 6
        // and later are locked; a count of 0 or less locks none.
        boolean locked = drama != null && drama.displayUnlockEpisodeNum > 0 && episode > drama.displayUnlockEpisodeNum;
        lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
        // The null check guards the unboxing of playing in the comparison.
        boolean current = playing != null && playing == episode;
        indexText.setSelected(current);
        // The playing colour takes precedence over the locked one, so a locked episode that is
        // current shows as playing.
        indexText.setTextColor(itemView.getResources().getColor(current ? R.color.drama_episode_playing
                : locked ? R.color.drama_episode_locked : R.color.drama_episode_normal));
        background.setBackgroundResource(current ? R.drawable.drama_episode_bg_selected : R.drawable.drama_episode_bg_normal);
        playAnimView.setVisibility(current ? View.VISIBLE : View.GONE);
        if (current) {
            playAnimView.playAnimation();
        } else {
            playAnimView.cancelAnimation();
        }
    }
}
