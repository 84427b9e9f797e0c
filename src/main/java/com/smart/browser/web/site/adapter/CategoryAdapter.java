/*
 * Binds a list of categories to RecyclerView rows that show each name and, when one is registered,
 * an icon, and it tracks a single selected row. A row click moves the selection, refreshes the old
 * and new rows so that onBindViewHolder updates their selected state, then passes the clicked
 * category to the listener. Icons are found by building a key from the lowercased name and looking
 * it up in a static map of drawables.
 */
package com.smart.browser.web.site.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.martrix.shorts.alsavex.R;
import com.smart.browser.web.site.data.Category;

import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Selection and click positions index straight into this list, so it must not change unless
     * the adapter is notified.
     */
    public List<Category> categories;
    public OnCategorySelectedListener listener;

    /**
     * Starts at 0, so the first row shows as selected before any click; with an empty list nothing
     * is highlighted.
     */
    public int selectedPosition = 0;  // 默认选中第一个分类

    /**
     * Keys are "category_" plus the lowercased name; a category with no entry here gets no icon.
     */
    public static HashMap<String, Integer> categoryIconMap = new HashMap<>();

    static {
        categoryIconMap.put("category_entertainment", R.drawable.category_entertainment);
        categoryIconMap.put("category_health", R.drawable.category_health);
        categoryIconMap.put("category_music", R.drawable.category_music);
        categoryIconMap.put("category_news", R.drawable.category_news);
        categoryIconMap.put("category_shopping", R.drawable.category_shopping);
        categoryIconMap.put("category_social", R.drawable.category_social);
        categoryIconMap.put("category_sports", R.drawable.category_sports);
        categoryIconMap.put("category_tools", R.drawable.category_tools);
        categoryIconMap.put("category_travel", R.drawable.category_travel);
        categoryIconMap.put("category_video", R.drawable.category_video);
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(Category category);
    }

    public CategoryAdapter(List<Category> categories, OnCategorySelectedListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ey, parent, false);
        return new CategoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.bind(category);

        // 设置选中状态
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.j6);
            iconView = itemView.findViewById(R.id.j2);
            itemView.setOnClickListener(this::onItemClicked);
        }
        
        private void onItemClicked(View v){
            // NO_POSITION comes back when the holder has no current adapter position, for example
            // during a pending removal, so such clicks are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // 取消之前选中的项
                notifyItemChanged(selectedPosition);
                // 更新选中项为当前点击的项
                selectedPosition = position;
                // If the clicked row is already selected, both notifications hit the same row and
                // the listener is still called.
                notifyItemChanged(selectedPosition);
                // 通知监听器
                listener.onCategorySelected(categories.get(position));
            }
        }

        public void bind(Category category) {
            titleView.setText(category.getName());

            // 获取资源名称
            String iconResName = "category_" + category.getName().toLowerCase();
            // 判断图标是否存在
            if (categoryIconMap.containsKey(iconResName)) {
                // The containsKey check first means this unboxing never meets a null.
                int iconResId = categoryIconMap.get(iconResName);
                iconView.setImageResource(iconResId);
            } else {
                // Holders are recycled, so without clearing the image a row could keep the
                // previous category's icon.
                iconView.setImageDrawable(null);
            }
        }
    }
}
