/*
 * Shows a bound DramaItem's episodes as a horizontal strip of numbered chips and highlights the
 * chip whose video id matches the player's current one. The outer holder owns one adapter, made in
 * the constructor, and replaces its data on each bind. Each chip holder registers for
 * PLAY_STATE_CHANGE on bind and unregisters on unbind. When that event arrives, the chip redraws
 * its highlight from PlayerManager. Chip taps go up through the outer holder's notifyItemClick as
 * action 301.
 */
package com.dorvotia.dramavideo.player.holder;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.downloader.dramvideo.R;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.EventBus;
import com.smart.browser.MediaEventListener;
import com.smart.browser.PlayerEvents;
import com.smart.browser.PlayerManager;
import com.smart.browser.TypedDramaBean;

import java.util.List;

public class DramaPlayHorizontalListHolder extends BaseRecyclerViewHolder<TypedDramaBean> {
    public HorizontalAdapter horizontalAdapter;

    public DramaPlayHorizontalListHolder(@NonNull ViewGroup parent) {
        super(parent, R.layout.w);
        RecyclerView recyclerView = getView(R.id.c1);
        // Horizontal and not reversed, so episodes read left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        horizontalAdapter = new HorizontalAdapter();
        recyclerView.setAdapter(horizontalAdapter);
    }

    @Override
    public void onBindViewHolder(TypedDramaBean typedBean) {
        super.onBindViewHolder(typedBean);
        DramaBean bean = typedBean.bean;
        if(bean instanceof DramaItem){
            DramaItem drama = (DramaItem)bean;
            List<DramaVideo> dramVideoList = drama.dramVideoList;
            // A bean that is not a DramaItem leaves the previous episode list in the adapter.
            horizontalAdapter.updateData(dramVideoList, true);
        }
    }

    public class HorizontalAdapter extends CommonPageAdapter<DramaVideo> {
        public HorizontalAdapter() {
            super();
        }

        @Override
        public BaseRecyclerViewHolder<DramaVideo> onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new HorizontalItemHolder(parent);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // There is only one view type, so every episode uses HorizontalItemHolder.
            return 0;
        }
    }

    public class HorizontalItemHolder extends BaseRecyclerViewHolder<DramaVideo> implements MediaEventListener {
        public TextView numberView;
        public LottieAnimationView playingAnimation;
        public ImageView playingIcon;
        public View itemBackground;

        public HorizontalItemHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.x);
            numberView = getView(R.id.o0);
            itemBackground = getView(R.id.l1);
            playingIcon = getView(R.id.M0);
            playingAnimation = getView(R.id.J0);
            // The composition is set once here, and bindPlayingState sets it again before each
            // start of play.
            playingAnimation.setAnimation("drama_playing.json");
        }

        @Override
        public void onUnbindViewHolder() {
            super.onUnbindViewHolder();
            EventBus.getInstance().unregister(PlayerEvents.PLAY_STATE_CHANGE, this);
        }

        @Override
        public void onBindViewHolder(DramaVideo video) {
            super.onBindViewHolder(video);
            // 绑定数据
            numberView.setText(String.valueOf(video.number));

            // 设置选中状态
            bindPlayingState(video, itemBackground, playingIcon, playingAnimation, numberView);

            // 设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is read when the tap happens, so the reported position
                    // follows later list changes rather than the index at bind time.
                    DramaPlayHorizontalListHolder.this.notifyItemClick(video, getAdapterPosition());
                }
            });
            // Each bound chip listens on its own, so one state change makes every visible chip
            // check again whether it holds the current video.
            EventBus.getInstance().register(PlayerEvents.PLAY_STATE_CHANGE, this);
        }

        @Override
        public void onListenerChange(String action, Object obj) {
            if(TextUtils.equals(PlayerEvents.PLAY_STATE_CHANGE, action)){
                // Uses getData() rather than a captured argument, so the check applies to the
                // video this holder shows now.
                bindPlayingState(getData(), itemBackground, playingIcon, playingAnimation, numberView);
            }
        }
    }

    /**
     * Playing means the video id equals the player's current id; TextUtils.equals also treats two
     * nulls as equal. While the player runs, the animation loops without end. When the player is
     * not running, pauseAnimation() is called and the animation stays visible. Non-playing items hide the
     * animation and show the static icon.
     */
    public void bindPlayingState(DramaVideo video, View itemBackground, ImageView playingIcon, LottieAnimationView playingAnimation, TextView numberView) {
        String currentVideoId = PlayerManager.getInstance().getCurrentVideoId();
        boolean playing = TextUtils.equals(video.video_id, currentVideoId);
        numberView.setSelected(playing);
        if(playing){
            playingIcon.setVisibility(View.GONE);
            playingAnimation.setVisibility(View.VISIBLE);
            itemBackground.setBackgroundResource(R.drawable.p);
            // The playing chip keeps its highlight background whether or not the player is
            // running; only the animation state depends on isPlaying().
            if(PlayerManager.getInstance().isPlaying()){
                playingAnimation.setAnimation("drama_playing.json");
                playingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                playingAnimation.playAnimation();
            }else{
                playingAnimation.pauseAnimation();
            }
        }else{
            itemBackground.setBackgroundResource(R.drawable.o);
            playingIcon.setVisibility(View.VISIBLE);
            playingAnimation.setVisibility(View.GONE);
        }
    }

    public final void notifyItemClick(DramaVideo video, int adapterPosition) {
        if(getItemClickListener() != null){
            // Passes the outer holder, not the chip holder, along with the chip's adapter position
            // and code 301.
            getItemClickListener().onItemAction(this, adapterPosition, video, 301);
        }
    }
}
