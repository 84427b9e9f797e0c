/*
 * Builds a vertical, swipeable feed of short dramas from the PSSDK. onViewCreated sets up a
 * ViewPager2 and asks the SDK for one batch of feed items. The result is posted to the main
 * thread, where insertFeedItems turns each ShortPlay into an SDK detail fragment and appends it to
 * StreamAdapter. Each detail fragment gets its own page listener, which supplies the overlay
 * views: share, like and collect buttons plus a ShortPlayControlView. That control view then
 * receives progress ticks through the listener and sends seeks back to its bound fragment. On
 * every page change, the next page's video is preloaded.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.R;
import com.smart.browser.DensityUtils;
import com.smart.browser.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PGShortPlayStreamFragment extends AbsTabFragment {
    /**
     * Bound to the main looper, so SDK callbacks posted through it can safely touch the adapter
     * and views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects every ShortPlay received, in arrival order, alongside the fragments given to the
     * adapter.
     */
    public final ArrayList<ShortPlay> shortPlays = new ArrayList<>();
    /**
     * Scoped to the hosting activity, so it is shared with other fragments of that activity rather
     * than owned by this one.
     */
    public ShortTVViewModel viewModel;
    public StreamAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the layout must contain the ViewPager2 looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.S, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host context must be a FragmentActivity, or this cast throws ClassCastException.
        viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(ShortTVViewModel.class);

        ViewPager2 viewPager2 = view.findViewById(R.id.f2);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // Starts empty; pages appear only once insertFeedItems runs.
        adapter = new StreamAdapter(this);
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Targets the page after the one just shown; for example, selecting page 3
                // preloads page 4.
                int nextPos = position + 1;
                Log.d("ShortPlayStreamFragment", "预加载下一部剧：pos=" + nextPos);
                Fragment fragment = adapter.getFragmentAt(nextPos);
                // On the last page getFragmentAt returns null, the instanceof check fails and
                // nothing is preloaded.
                if (fragment instanceof ShortPlayFragment) {
                    ((ShortPlayFragment) fragment).preLoadVideo(new PSSDK.ActionResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.d("ShortPlayStreamFragment", "onSuccess: 预加载成功");
                        }

                        @Override
                        public void onFail(PSSDK.ErrorInfo info) {
                            Log.d("ShortPlayStreamFragment", "onSuccess: 预加载失败");
                        }
                    });
                }
            }
        });
        // Requested once each time the view is created; a failure is only logged, leaving the
        // pager empty.
        PSSDK.requestFeedList(1, 20, new PSSDK.FeedListResultListener() {
            @Override
            public void onSuccess(PSSDK.FeedListLoadResult<ShortPlay> result) {
                // Moves the result onto the main thread before the list and adapter are changed.
                mainHandler.post(() -> insertFeedItems(result));
            }

            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
                Log.d("ShortPlayStreamFragment", "onFail() called with: errorInfo = [" + errorInfo + "]");
            }
        });
    }

    /**
     * Must run on the main thread, because it ends by notifying the adapter of inserted pages.
     */
    public final void insertFeedItems(PSSDK.FeedListLoadResult<ShortPlay> result) {
        shortPlays.addAll(result.dataList);
        ArrayList<Fragment> insertFragments = new ArrayList<>();

        // Each item gets a fresh config and its own listener, so one page's overlay and progress
        // state never leak into another's.
        for (ShortPlay shortPlay : result.dataList) {
            PSSDK.DetailPageConfig.Builder builder = new PSSDK.DetailPageConfig.Builder();
            // Turns off the SDK's own close button, title and progress bar, because the custom
            // overlay returned by onObtainPlayerControlViews supplies its own seek bar.
            builder.hideLeftTopCloseAndTitle(true, null)
                    .displayBottomExtraView(DeviceUtils.isBottomExtraViewEnabled())
                    .displayProgressBar(false)
                    .enableAutoPlayNext(true)
                    .displayTextVisibility(2, false)
                    .displayTextVisibility(3, false)
                    .playSingleItem(true);
            PSSDK.ShortPlayDetailPageListener pageListener = new PSSDK.ShortPlayDetailPageListener() {
                // Stays null until onObtainPlayerControlViews builds the control view for this
                // item, so earlier progress ticks are dropped.
                public PGShortPlayDetailActivity.ProgressListener progressListener;

                @Override
                public void onItemSelected(int position, ItemType type, int state) {

                }

                @Override
                public boolean onPlayFailed(PSSDK.ErrorInfo errorInfo) {
                    return false;
                }

                @Override
                public void onShortPlayPlayed(ShortPlay shortPlay, int position) {
                    Log.d("ShortPlayStreamFragment", "onShortPlayPlayed() called with: shortPlay = [" + shortPlay + "], index = [" + position + "]");
                }

                @Override
                public void onEnterImmersiveMode() {

                }

                @Override
                public void onExitImmersiveMode() {

                }

                @Override
                public void onVideoPlayStateChanged(ShortPlay shortPlay, int index, int playbackState) {
                    Log.d("ShortPlayStreamFragment", "onVideoPlayStateChanged() called with: shortPlay = [" + shortPlay + "], index = [" + index + "], playbackState = [" + playbackState + "]");
                }

                @Override
                public void onVideoPlayCompleted(ShortPlay shortPlay, int position) {

                }

                @Override
                public void onVideoInfoFetched(ShortPlay shortPlay, int position, PSSDK.VideoPlayInfo videoPlayInfo) {

                }

                @Override
                public void onProgressChange(ShortPlay shortPlay, int index, int currentSeconds, int totalSeconds) {
                    // Keeps ticks that arrive before the overlay exists from causing a null
                    // dereference.
                    if (progressListener != null) {
                        progressListener.updateProgress(currentSeconds, totalSeconds);
                    }
                }

                @Override
                public List<View> onObtainPlayerControlViews() {
                    List<View> result = new ArrayList<>();
                    // A detached fragment has no activity, so no overlay views are supplied in
                    // that case.
                    FragmentActivity context = getActivity();
                    if (context == null) {
                        return result;
                    }
                    // Base offset in dp that the right-hand column is stacked from: like sits at
                    // 34+32=66dp, collect at 34+102=136dp and share at 34+142+34=210dp above the
                    // bottom edge.
                    float bottomMargin = 34;

                    //region 分享和点赞栏
                    PGShortPlayDetailActivity.CustomShareView share = new PGShortPlayDetailActivity.CustomShareView(context);
                    // Views are added to the result list in this order (share, like, collect,
                    // control view); placement comes from each view's gravity and margins.
                    result.add(share);
                    share.setImageResource(R.drawable.c);
                    FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams(DensityUtils.dp(32), DensityUtils.dp(32));
                    shareParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    shareParams.rightMargin = DensityUtils.dp(16);
                    shareParams.bottomMargin = DensityUtils.dp(bottomMargin + 142 + 34);
                    share.setLayoutParams(shareParams);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain"); // 指定分享的内容类型为纯文本
                            // Uses the loop's ShortPlay for this page, so each page shares its own
                            // title and description.
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shortPlay.title); // 邮件主题（可选）
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shortPlay.desc); // 分享的文本内容
                            // 显示系统分享选择器
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.t)));
                        }
                    });

                    PGShortPlayDetailActivity.CustomLikeView like = new PGShortPlayDetailActivity.CustomLikeView(context);
                    FrameLayout.LayoutParams likeParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    likeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    likeParams.rightMargin = DensityUtils.dp(16);
                    likeParams.bottomMargin = DensityUtils.dp(bottomMargin + 32);
                    like.setLayoutParams(likeParams);

                    result.add(like);
                    //endregion

                    //region 播放收藏
                    View collection = new PGShortPlayDetailActivity.CustomCollectView(context);
                    FrameLayout.LayoutParams collectParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    collectParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    collectParams.rightMargin = DensityUtils.dp(16);
                    collectParams.bottomMargin = DensityUtils.dp(bottomMargin + 102);
                    collection.setLayoutParams(collectParams);
                    // Like the other buttons, uses right-bottom gravity, so the three stack in one
                    // column whatever the screen height.
                    result.add(collection);
                    //endregion

                    //region 文案和进度条
                    ShortPlayControlView controlView = new ShortPlayControlView(getContext());
                    // Fills the whole player so its text and seek bar can sit anywhere in the
                    // layout the control view inflates.
                    controlView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    result.add(controlView);
                    // Links progress ticks for this item to this exact control view through the
                    // ProgressListener interface.
                    progressListener = controlView;
                    //endregion
                    return result;
                }

                @Override
                public boolean isNeedBlock(ShortPlay shortPlay, int index) {
                    // Returns false for every item and index, so no item is marked as blocked.
                    return false;
                }

                @Override
                public void showAdIfNeed(ShortPlay shortPlay, int index, PSSDK.ShortPlayBlockResultListener resultListener) {

                }
            };
            // Built up front and held by the adapter for the life of the feed.
            Fragment fragment = PSSDK.createDetailFragment(shortPlay, builder.build(), pageListener);

            insertFragments.add(fragment);
        }

        Log.d("ShortPlayStreamFragment", "setData: insert new items " + insertFragments.size());
        // Pages are shown only after this call; the fragments are built first, then added to the
        // adapter in one batch.
        adapter.addItems(insertFragments);
    }

    /**
     * Holds a list of ready-made fragments instead of building them on demand; positions map
     * straight to list indexes.
     */
    public static class StreamAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public StreamAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public void addItems(List<Fragment> insertFragments) {
            // Inserts start after the current end, e.g. a first batch of 20 notifies (0, 20) and a
            // second batch of 20 notifies (20, 20).
            int start = fragments.size();
            fragments.addAll(insertFragments);
            notifyItemRangeInserted(start, insertFragments.size());
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Returns null for any out-of-range index instead of throwing, which the preload path
         * depends on at the feed's end.
         */
        public Fragment getFragmentAt(int fragmentPos) {
            if (fragmentPos >= 0 && fragmentPos < fragments.size()) {
                return fragments.get(fragmentPos);
            }
            return null;
        }
    }

    /**
     * Serves both as the SDK's custom control overlay and as the progress sink: the SDK binds the
     * fragment and item data, and the page listener feeds it playback time.
     */
    public static class ShortPlayControlView extends FrameLayout implements
            PSSDK.IControlView,
            PGShortPlayDetailActivity.ProgressListener {
        public final TextView episodeCountView;
        public final TextView titleView;
        public final TextView descView;
        public final SeekBar progressBar;

        /**
         * Set only by bindItemData; until then, seeks and detail launches act on null values.
         */
        public ShortPlayFragment fragment;
        public ShortPlay shortPlay;

        public ShortPlayControlView(Context context) {
            super(context);
            View.inflate(context, R.layout.d0, this);
            episodeCountView = findViewById(R.id.S1);

            findViewById(R.id.F0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full detail screen for the bound item, tagged with the
                    // "pangle_stream" source label.
                    PGShortPlayDetailActivity.launchFromDrama(v.getContext(), "pangle_stream", shortPlay, null);
                }
            });
            titleView = findViewById(R.id.U1);
            descView = findViewById(R.id.T1);
            progressBar = findViewById(R.id.m1);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Because the bar's max is the total seconds, its progress is a time in
                    // seconds and can be passed to the player as-is.
                    if (fragment != null) {
                        fragment.setCurrentPlayTimeSeconds(seekBar.getProgress());
                    }
                }
            });
        }

        @Override
        public void updateProgress(int currentSeconds, int totalSeconds) {
            // Updates the max only when the total changes; for a 95-second episode it becomes 95
            // once, and each later tick just moves the thumb.
            if (progressBar.getMax() != totalSeconds) {
                progressBar.setMax(totalSeconds);
            }
            progressBar.setProgress(currentSeconds);
        }

        @Override
        public void bindItemData(ShortPlayFragment shortPlayFragment, ShortPlay shortPlay, int index) {
            this.fragment = shortPlayFragment;
            this.shortPlay = shortPlay;
            // Shows the episode total, a suffix label and the title, e.g. a total of 40 gives "40"
            // followed by the label, a dash and the title.
            episodeCountView.setText(shortPlay.total + "集 - " + shortPlay.title);
            titleView.setText(shortPlay.title);
            descView.setText(shortPlay.desc);
        }

        @Override
        public PSSDK.ControlViewType getControlViewType() {
            // Reports CUSTOM so the SDK uses this view as the control overlay.
            return PSSDK.ControlViewType.CUSTOM;
        }
    }

}
