/*
 * Backs a RecyclerView list of DramaItem cards, showing each item's cover, title and description
 * and passing taps to an optional listener. The adapter's own list grows through addItems, which
 * appends and announces just the inserted range, and is emptied through clearItems.
 * onBindViewHolder reads that list by position, so changes must go through these methods for the
 * notifications to stay in step with it.
 */
package com.smart.discover.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.smart.online.R;

import java.util.ArrayList;
import java.util.List;

public class DramaAdapter extends RecyclerView.Adapter<DramaAdapter.DramaViewHolder> {
    
    public List<DramaItem> items;
    public Context context;
    public OnItemClickListener itemClickListener;
    
    public interface OnItemClickListener {
        void onItemClick(DramaItem drama);
    }
    
    public DramaAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
    
    public void addItems(List<DramaItem> newItems) {
        // The old size is read before appending because it marks where the new block starts; with
        // 10 existing items and 5 new ones, an insert at position 10 with count 5 is announced.
        int startPos = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(startPos, newItems.size());
    }
    
    public void clearItems() {
        items.clear();
        // Every row is removed, so a full-change notification is used rather than a range.
        notifyDataSetChanged();
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    @NonNull
    @Override
    public DramaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.discover_drama_item, parent, false);
        return new DramaViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull DramaViewHolder holder, int position) {
        DramaItem item = items.get(position);

        holder.titleView.setText(item.title);
        // centerCrop scales the cover to fill coverView and crops whatever overflows.
        Glide.with(context)
            .load(item.cover)
            .centerCrop()
            .into(holder.coverView);
        holder.subtitleView.setText(item.description);
        
        // The listener is reset on every bind because holders are recycled; the lambda captures
        // the item bound now, so a tap reports the row's current item.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public static class DramaViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView subtitleView;
        
        public DramaViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.r2);
            titleView = itemView.findViewById(R.id.x2);
            subtitleView = itemView.findViewById(R.id.A2);

        }
    }
}
