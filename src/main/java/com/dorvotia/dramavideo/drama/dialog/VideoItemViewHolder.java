/*
 * Shows one episode cell in the episode catalog grid: its 1-based number, a playing animation, a
 * lock icon and a background. These reflect whether the cell is the current episode and whether
 * its number is past the view model's index. The constructor finds the child views, sets a click
 * handler and observes the view model's current-drama LiveData with the fragment as lifecycle
 * owner, so each change re-runs updateItemState. bind must run first, because updateItemState
 * parses the number text that bind writes. A click dismisses the catalog dialog when that is the
 * host, then selects the episode, letting the drama source veto it first.
 */
package com.dorvotia.dramavideo.drama.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.R;
import com.smart.browser.AppContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.smart.browser.PlayHistoryRepo;
import kotlin.Unit;
import com.smart.browser.DramaSource;
import com.smart.browser.VipStatus;

import java.util.Objects;

/** RecyclerView视图持有者*/
public final class VideoItemViewHolder extends RecyclerView.ViewHolder {
    public final ShortTVViewModel viewModel;

    public final Fragment fragment;

    public final TextView indexText;

    public final LottieAnimationView playAnimView;

    public View background;

    // 添加锁图标引用
    public final ImageView lockIcon;

    /**
     * Episode this cell shows, set by bind and compared with the current drama to pick the
     * highlight; while null, clicks do nothing.
     */
    public DramaItem drama;

    /**
     * Each holder registers its own observer tied to the fragment's lifecycle, so observers are
     * added per holder created, not per bind.
     */
    public VideoItemViewHolder(ShortTVViewModel viewModel, Fragment fragment, View itemView) {
        super(itemView);
        this.viewModel = viewModel;
        this.fragment = fragment;
        indexText = (TextView) itemView.findViewById(R.id.o0);
        playAnimView = (LottieAnimationView) itemView.findViewById(R.id.J0);
        background = itemView.findViewById(R.id.f);
        lockIcon = (ImageView) itemView.findViewById(R.id.H0);

        // 为ViewHolder本身设置点击监听
        itemView.setOnClickListener(view -> onItemClick(this, view));

        // 添加观察者
        LiveData data = viewModel.getCurrentDrama();
        // 当前剧集变化时刷新条目状态
        final class CurrentDramaCallback extends Lambda implements Function1 {
            public CurrentDramaCallback() {
                super(1);
            }

            public final void onDramaChanged(DramaItem item) {
                VideoItemViewHolder.notifyCurrentDramaChanged(VideoItemViewHolder.this, item);
            }

            /**
             * Returns Unit to satisfy the Kotlin Function1 contract after forwarding the episode
             * to updateItemState.
             */
            @Override
            public Object invoke(Object value) {
                onDramaChanged((DramaItem) value);
                return Unit.INSTANCE;
            }
        }
        Function1 callback = new CurrentDramaCallback();
        data.observe(fragment, value -> invokeCallback(callback, value));
    }

    /**
     * The dialog is dismissed before anything else, so it closes even when no episode is bound or
     * the source blocks the selection.
     */
    public static final void onItemClick(VideoItemViewHolder holder, View view) {
        // 首先尝试关闭 DramaCatalogFragment
        Fragment fragment = holder.fragment;
        if (fragment instanceof DramaCatalogFragment) {
            ((DramaCatalogFragment) fragment).dismiss();
        }

        DramaItem dramaItem = holder.drama;
        if (dramaItem != null) {
            if (holder.viewModel.getSource() != null) {
                // The unlock count is refreshed from play history before intercept runs, so the
                // source judges the latest value; a VIP sees Integer.MAX_VALUE, which makes every
                // episode appear unlocked.
                dramaItem.unlockEpisodeNum = PlayHistoryRepo.getUnlockEpisodeNum(dramaItem);
                if (VipStatus.isVip()) {
                    dramaItem.displayUnlockEpisodeNum = Integer.MAX_VALUE;
                } else {
                    dramaItem.displayUnlockEpisodeNum = dramaItem.unlockEpisodeNum;
                }
                DramaSource source = holder.viewModel.getSource();
                // Selection happens only when the source does not intercept; with no source, the
                // episode is selected directly.
                if (!source.intercept(dramaItem)) {
                    holder.viewModel.selectDrama(dramaItem);
                }
            } else {
                holder.viewModel.selectDrama(dramaItem);
            }
        }
    }

    public static final void invokeCallback(Function1 callback, Object value) {
        callback.invoke(value);
    }

    public final void bind(DramaItem item, int position) {
        drama = item;
        indexText.setText(String.valueOf(position + 1));
        // 初始化item状态
        updateItemState(viewModel.getCurrentDrama().getValue());
    }

    /**
     * The body is skipped while the LiveData holds no value, even if a non-null item is passed, so
     * the cell keeps its earlier look. Any exception, such as a failed number parse, is swallowed
     * and can leave the cell partly updated.
     */
    public final void updateItemState(DramaItem currentDrama) {
        if (viewModel.getCurrentDrama().getValue() != null) {
            try {
                // The number comes from the text bind wrote, position + 1.
                int dramaIndex = Integer.parseInt(indexText.getText().toString());
                // The lock shows only when the index is positive and this number exceeds it; with
                // index 5, cells 1–5 are unlocked and cell 6 is locked.
                if (viewModel.getIndex() > 0) {
                    if (dramaIndex > viewModel.getIndex()) {
                        lockIcon.setVisibility(View.VISIBLE);
                    } else {
                        lockIcon.setVisibility(View.GONE);
                    }
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                // Objects.equals accepts null on either side; the match depends on DramaItem's
                // equals.
                if (Objects.equals(currentDrama, drama)) {
                    indexText.setTextColor(AppContext.getContext().getResources().getColor(R.color.drama_episode_playing));
                    playAnimView.setVisibility(View.VISIBLE);
                    playAnimView.playAnimation();
                    background.setBackgroundResource(R.drawable.drama_episode_bg_selected);
                } else {
                    indexText.setSelected(false);
                    playAnimView.setVisibility(View.GONE);
                    // Stopping the animation here keeps a recycled cell from playing for an
                    // episode that is not current.
                    playAnimView.cancelAnimation();
                    if (viewModel.getIndex() > 0) {
                        if (dramaIndex > viewModel.getIndex()) {
                            indexText.setTextColor(AppContext.getContext().getResources().getColor(R.color.drama_episode_locked));
                        } else {
                            indexText.setTextColor(AppContext.getContext().getResources().getColor(R.color.drama_episode_normal));
                        }
                    } else {
                        indexText.setTextColor(AppContext.getContext().getResources().getColor(R.color.drama_episode_normal));
                    }
                    background.setBackgroundResource(R.drawable.drama_episode_bg_normal);
                }
            } catch (Throwable e) {
            }
        }
    }

    public static final void notifyCurrentDramaChanged(VideoItemViewHolder holder, DramaItem item) {
        holder.updateItemState(item);
    }
}
