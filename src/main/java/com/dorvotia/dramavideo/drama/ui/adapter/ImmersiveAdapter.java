package com.dorvotia.dramavideo.drama.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.dorvotia.dramavideo.drama.ui.viewholder.FeedDetailAdViewHolder;
import com.dorvotia.dramavideo.drama.ui.viewholder.PlayerViewHolder;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.databinding.FeedDetailItemAdLayoutBinding;
import com.downloader.dramvideo.databinding.ItemShortTvPlayerBinding;
import com.smart.browser.AdPlacement;
import kotlin.jvm.internal.Intrinsics;
import com.smart.browser.DramaReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Vertical player feed where rows with id "AD" render as ads and every other row renders as a
 * player.
 */
public final class ImmersiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final boolean autoPlay;
    public final ArrayList<DramaItem> dramaItems;
    public final Fragment hostFragment;
    public ArrayList<Integer> pendingIds;
    public final String pveTag;
    public final ShortTVViewModel shortTvViewModel;

    public ImmersiveAdapter(boolean z, Fragment fragment, ShortTVViewModel shortTVViewModel, String str) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(shortTVViewModel, "viewModel");
        Intrinsics.checkNotNullParameter(str, "pve");
        this.autoPlay = z;
        this.hostFragment = fragment;
        this.shortTvViewModel = shortTVViewModel;
        this.pveTag = str;
        this.dramaItems = new ArrayList<>();
    }

    public final ArrayList<DramaItem> getItems() {
        return this.dramaItems;
    }

    /**
     * z true replaces the list, z false appends to it. Either way every row is rebound.
     */
    public final void replaceItems(List<? extends DramaItem> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "it");
        if (z) {
            this.dramaItems.clear();
        }
        this.dramaItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Type 1 marks an ad row; other rows use the default type, which onCreateViewHolder treats as
     * a player.
     */
    public int getItemViewType(int i) {
        return Intrinsics.areEqual(this.dramaItems.get(i).id, "AD") ? 1 : super.getItemViewType(i);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        if (viewHolder instanceof PlayerViewHolder) {
            DramaItem dramaItem = this.dramaItems.get(i);
            Intrinsics.checkNotNullExpressionValue(dramaItem, "data[position]");
            ((PlayerViewHolder) viewHolder).bind(dramaItem);
            // The tracked position counts ad rows too, so with an ad at index 2 the next drama is
            // reported as "3".
            DramaReporter.reportExposure(this.dramaItems.get(i), this.pveTag, String.valueOf(i));
            return;
        }
        if (viewHolder instanceof FeedDetailAdViewHolder) {
            ((FeedDetailAdViewHolder) viewHolder).bindAd(AdPlacement.FEED_DRAMA_AD);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Any type other than 1 gets a player holder.
        if (i != 1) {
            boolean zAutoPlay = this.autoPlay;
            ItemShortTvPlayerBinding itemShortTvPlayerBindingInflate = ItemShortTvPlayerBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemShortTvPlayerBindingInflate, "inflate(LayoutInflater.f….context), parent, false)");
            return new PlayerViewHolder(zAutoPlay, itemShortTvPlayerBindingInflate, this.shortTvViewModel, this.hostFragment);
        }
        FeedDetailItemAdLayoutBinding feedDetailItemAdLayoutBindingInflate = FeedDetailItemAdLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(feedDetailItemAdLayoutBindingInflate, "inflate(LayoutInflater.f….context), parent, false)");
        return new FeedDetailAdViewHolder(feedDetailItemAdLayoutBindingInflate);
    }

    public final void setPendingIds(ArrayList<Integer> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.pendingIds = arrayList;
    }

    public final void insertAdItem(int i) {
        // Skips lists with 0 or 1 items and indexes past the end. With 5 items, i=5 appends and
        // i=6 is ignored. A negative i throws inside the try and is silently dropped.
        if (this.dramaItems.size() <= 1 || this.dramaItems.size() < i) {
            return;
        }
        try {
            // The ad row is a DramaItem built from JSON holding only id "AD".
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", "AD");
            DramaItem dramaItem = new DramaItem(jSONObject);
            this.dramaItems.add(i, dramaItem);
            notifyItemInserted(i);
        } catch (Exception unused) {
        }
    }

    /**
     * z true replaces the list, z false appends. The diff compares the current items with the list
     * they become.
     */
    public final void updateItems(final List<? extends DramaItem> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, "it");
        final ArrayList<DramaItem> newList = new ArrayList<>(list);
        if (!z) newList.addAll(0, this.dramaItems);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public int getOldListSize() {
                return ImmersiveAdapter.this.getItems().size();
            }

            public int getNewListSize() {
                return newList.size();
            }

            public boolean areItemsTheSame(int i, int i2) {
                DramaItem dramaItem = ImmersiveAdapter.this.getItems().get(i);
                Intrinsics.checkNotNullExpressionValue(dramaItem, "data[oldItemPosition]");
                DramaItem dramaItem2 = dramaItem;
                DramaItem dramaItem3 = newList.get(i2);
                // Rows match when both the item id and the video id are equal. A missing video
                // counts as null, so two items with the same id and no video match.
                if (Intrinsics.areEqual(dramaItem2.id, dramaItem3.id)) {
                    DramaVideo oldVideo = dramaItem2.getDramaVideo();
                    String oldVideoId = oldVideo != null ? oldVideo.video_id : null;
                    DramaVideo newVideo = dramaItem3.getDramaVideo();
                    if (Intrinsics.areEqual(oldVideoId, newVideo != null ? newVideo.video_id : null)) {
                        return true;
                    }
                }
                return false;
            }

            // Uses the same id rule as areItemsTheSame, so rows whose ids are unchanged are never
            // rebound, even if other fields differ.
            public boolean areContentsTheSame(int i, int i2) {
                DramaItem dramaItem = ImmersiveAdapter.this.getItems().get(i);
                Intrinsics.checkNotNullExpressionValue(dramaItem, "data[oldItemPosition]");
                DramaItem dramaItem2 = dramaItem;
                DramaItem dramaItem3 = newList.get(i2);
                if (Intrinsics.areEqual(dramaItem2.id, dramaItem3.id)) {
                    DramaVideo oldVideo = dramaItem2.getDramaVideo();
                    String oldVideoId = oldVideo != null ? oldVideo.video_id : null;
                    DramaVideo newVideo = dramaItem3.getDramaVideo();
                    if (Intrinsics.areEqual(oldVideoId, newVideo != null ? newVideo.video_id : null)) {
                        return true;
                    }
                }
                return false;
            }
        }).dispatchUpdatesTo(this);
        if (z) {
            this.dramaItems.clear();
        }
        this.dramaItems.addAll(list);
    }

    public int getItemCount() {
        return this.dramaItems.size();
    }
}
