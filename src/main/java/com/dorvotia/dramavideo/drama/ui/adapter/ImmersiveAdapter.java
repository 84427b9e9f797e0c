/*
 * Backs a RecyclerView of drama player rows with ad rows mixed in. Items whose id is "AD" get view
 * type 1 and a FeedDetailAdViewHolder. All other items get a PlayerViewHolder built with the
 * adapter's autoplay flag, view model and host fragment. Each bind of a player row reports an
 * exposure tagged with pveTag and the row position. dramaItems is the one list that positions
 * refer to: replaceItems rebinds every row, updateItems diffs against this list, and insertAdItem
 * splices a placeholder into it.
 */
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
import com.smart.browser.DramaReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class ImmersiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final boolean autoPlay;
    /**
     * getItems returns this same list, so any outside change to it must be followed by a notify
     * call to keep rows in sync.
     */
    public final ArrayList<DramaItem> dramaItems;
    public final Fragment hostFragment;
    public ArrayList<Integer> pendingIds;
    public final String pveTag;
    public final ShortTVViewModel shortTvViewModel;

    public ImmersiveAdapter(boolean autoPlay, Fragment fragment, ShortTVViewModel shortTVViewModel, String pve) {
        this.autoPlay = autoPlay;
        this.hostFragment = fragment;
        this.shortTvViewModel = shortTVViewModel;
        this.pveTag = pve;
        this.dramaItems = new ArrayList<>();
    }

    public final ArrayList<DramaItem> getItems() {
        return this.dramaItems;
    }

    /**
     * replace true replaces the list, replace false appends to it. Either way every row is rebound.
     */
    public final void replaceItems(List<? extends DramaItem> list, boolean replace) {
        if (replace) {
            this.dramaItems.clear();
        }
        this.dramaItems.addAll(list);
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        // super returns 0, so player rows are type 0 and only "AD" items are type 1.
        return Objects.equals(this.dramaItems.get(position).id, "AD") ? 1 : super.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PlayerViewHolder) {
            DramaItem dramaItem = this.dramaItems.get(position);
            ((PlayerViewHolder) viewHolder).bind(dramaItem);
            // Exposure is reported on every bind, so a row that is rebound, as every row is after
            // replaceItems, reports again with its current position as a string.
            DramaReporter.reportExposure(this.dramaItems.get(position), this.pveTag, String.valueOf(position));
            return;
        }
        // Ad rows ignore the item contents and always bind the FEED_DRAMA_AD placement.
        if (viewHolder instanceof FeedDetailAdViewHolder) {
            ((FeedDetailAdViewHolder) viewHolder).bindAd(AdPlacement.FEED_DRAMA_AD);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 builds a player row, matching the 0/1 split in
        // getItemViewType.
        if (viewType != 1) {
            ItemShortTvPlayerBinding binding = ItemShortTvPlayerBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new PlayerViewHolder(this.autoPlay, binding, this.shortTvViewModel, this.hostFragment);
        }
        FeedDetailItemAdLayoutBinding adBinding = FeedDetailItemAdLayoutBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new FeedDetailAdViewHolder(adBinding);
    }

    public final void setPendingIds(ArrayList<Integer> ids) {
        this.pendingIds = ids;
    }

    public final void insertAdItem(int position) {
        // Skips lists with 0 or 1 items and indexes past the end. With 5 items, position 5 appends and
        // position 6 is ignored. A negative position throws inside the try and is silently dropped.
        if (this.dramaItems.size() <= 1 || this.dramaItems.size() < position) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", "AD");
            // The placeholder carries only the id "AD", which is what makes getItemViewType return
            // 1 for it.
            DramaItem dramaItem = new DramaItem(jSONObject);
            // Example: with items [a, b, c], insertAdItem(1) gives [a, AD, b, c], and
            // notifyItemInserted(1) shifts b and c down one row.
            this.dramaItems.add(position, dramaItem);
            notifyItemInserted(position);
        } catch (Exception unused) {
        }
    }

    /**
     * replace true replaces the list, replace false appends. The diff compares the current items with the list
     * they become.
     */
    public final void updateItems(final List<? extends DramaItem> list, boolean replace) {
        // Copying keeps the caller's list unchanged. For an append, the old items are placed
        // before the new ones, so newList is old items followed by list.
        final ArrayList<DramaItem> newList = new ArrayList<>(list);
        if (!replace) newList.addAll(0, this.dramaItems);
        // calculateDiff runs synchronously and reads the old list through getItems, which is still
        // unchanged because dramaItems is updated only after dispatchUpdatesTo.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public int getOldListSize() {
                return ImmersiveAdapter.this.getItems().size();
            }

            public int getNewListSize() {
                return newList.size();
            }

            // Two items match when both the item ids and the video ids are equal; a missing video
            // counts as a null video id, so two items with the same id and no video also match.
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                DramaItem oldItem = ImmersiveAdapter.this.getItems().get(oldItemPosition);
                DramaItem newItem = newList.get(newItemPosition);
                if (Objects.equals(oldItem.id, newItem.id)) {
                    DramaVideo oldVideo = oldItem.getDramaVideo();
                    String oldVideoId = oldVideo != null ? oldVideo.video_id : null;
                    DramaVideo newVideo = newItem.getDramaVideo();
                    if (Objects.equals(oldVideoId, newVideo != null ? newVideo.video_id : null)) {
                        return true;
                    }
                }
                return false;
            }

            // Uses the same test as areItemsTheSame, so matched items are never reported as
            // changed and are not rebound by the diff.
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                DramaItem oldItem = ImmersiveAdapter.this.getItems().get(oldItemPosition);
                DramaItem newItem = newList.get(newItemPosition);
                if (Objects.equals(oldItem.id, newItem.id)) {
                    DramaVideo oldVideo = oldItem.getDramaVideo();
                    String oldVideoId = oldVideo != null ? oldVideo.video_id : null;
                    DramaVideo newVideo = newItem.getDramaVideo();
                    if (Objects.equals(oldVideoId, newVideo != null ? newVideo.video_id : null)) {
                        return true;
                    }
                }
                return false;
            }
        }).dispatchUpdatesTo(this);
        // After this step dramaItems equals newList: list alone when replace is true, or the old
        // items followed by list when it is false.
        if (replace) {
            this.dramaItems.clear();
        }
        this.dramaItems.addAll(list);
    }

    public int getItemCount() {
        return this.dramaItems.size();
    }
}
