/*
 * Adapts a paged list of SZCard items into a history list whose layout depends on the CardType
 * given at construction. That type fixes the column count, the item width and the aspect ratio
 * passed to the holders. Each position is given a view type code from its card's resolved type,
 * and holder creation maps that code to a holder class, using an empty holder for codes it does
 * not handle. When the list uses a grid, a span lookup makes the header and footer rows full
 * width.
 */
package com.smart.history;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.smart.base.adapter.CommonPageAdapter;
import com.smart.base.holder.BaseFooterHolder;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.base.holder.EmptyViewHolder;
import com.smart.browser.AppContext;
import com.smart.browser.CardType;
import com.smart.browser.CardTypeResolver;
import com.smart.browser.PageListener;
import com.smart.browser.ScreenUtils;
import com.smart.channel.holder.BaseItemHolder;
import com.smart.channel.holder.PhotoItemHolder;
import com.smart.entity.card.SZCard;
import com.smart.history.holder.CollectHistoryHolder;
import com.smart.history.holder.OnlineAGGItemHolder;
import com.smart.history.holder.OnlineSeriesItemHolder;
import com.smart.online.R;

import java.util.List;

public class OnlineSZItemHistoryListAdapter extends CommonPageAdapter<SZCard> {

    /**
     * All three fields are fixed in the constructor, so one adapter instance always lays out a
     * single card type.
     */
    public final CardType itemType;
    public final int spanCount;
    public final int itemWidth;

    public OnlineSZItemHistoryListAdapter(RequestManager requestManager, PageListener pageListener, CardType cardType) {
        super(requestManager, pageListener);
        this.itemWidth = calcItemWidth(cardType);
        this.itemType = cardType;
        this.spanCount = getColumnCount(cardType);
    }

    /**
     * Screen width minus twice the F dimension, split evenly across the columns, minus twice the z
     * dimension. Example with screen 1080, F 24, z 8 and 3 columns: (1080 - 48) / 3 - 16 = 344 -
     * 16 = 328 px. Integer division drops any remainder.
     */
    public int calcItemWidth(CardType cardType) {
        return (ScreenUtils.getScreenWidth(AppContext.getContext()) -
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.F) * 2) /
                getColumnCount(cardType) -
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.z) * 2;
    }

    /**
     * AGG and SERIES get one column, WALLPAPER and SHORT_VIDEO get three, and every other type,
     * including GIF and null, gets two.
     */
    public final int getColumnCount(CardType cardType) {
        if (cardType == CardType.AGG || cardType == CardType.SERIES) {
            return 1;
        } else if (cardType == CardType.WALLPAPER || cardType == CardType.SHORT_VIDEO) {
            return 3;
        } else {
            return 2;
        }
    }

    public BaseRecyclerViewHolder<? extends SZCard> createItemHolder(ViewGroup parent, int viewType) {
        // For AGG and SERIES lists every row gets that list's holder, whatever the view type of
        // the row.
        if (this.itemType == CardType.AGG) {
            return new OnlineAGGItemHolder(parent);
        } else if (this.itemType == CardType.SERIES) {
            return new OnlineSeriesItemHolder(parent);
        } else {
            BaseRecyclerViewHolder holder = null;
            // Codes 102 and 103 (wallpaper, GIF) use the photo holder, and 101, 104 and 105 use
            // the collect history holder; any other code gives null.
            switch (viewType) {
                case 102:
                case 103:
                    holder = new PhotoItemHolder(parent, this.getRequestManager(), this.itemWidth, this.getAspectRatio(), null, this.spanCount);
                    break;
                case 101:
                case 104:
                case 105:
                    holder = new CollectHistoryHolder(parent, this.getRequestManager(), this.itemWidth, this.getAspectRatio());
                    break;
                default:
                    holder = null;
            }

            return holder;
        }
    }

    @Override
    public int getBasicItemViewType(int position) {
        // An exception while resolving the card type is caught and treated like an unknown type.
        try {
            CardType cardType = CardTypeResolver.resolve(this.getItem(position));
            if (cardType == CardType.SHORT_VIDEO) {
                return 101;
            } else if (cardType == CardType.WALLPAPER) {
                return 102;
            } else if (cardType == CardType.GIF) {
                return 103;
            } else if (cardType == CardType.AGG) {
                return 104;
            } else if (cardType == CardType.SERIES) {
                return 105;
            }
        } catch (Throwable e) {
        }

        // Code 0 matches no case in createItemHolder, so these rows get an EmptyViewHolder.
        return 0;
    }

    @Override
    public BaseRecyclerViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = this.createItemHolder(parent, viewType);
        // Ensures RecyclerView always receives a holder, even for view types this adapter does not
        // handle.
        if (holder == null) {
            holder = new EmptyViewHolder(parent);
        }

        return holder;
    }

    @Override
    public BaseRecyclerViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType) {
        // This adapter builds no header holder.
        return null;
    }

    @Override
    public BaseFooterHolder onCreateFooterHolder(ViewGroup parent, int viewType) {
        return super.onCreateFooterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolderWithPayloads(BaseRecyclerViewHolder<SZCard> holder, int position, List payloads) {
        // On payload updates only BaseItemHolder rows are refreshed, through bindData(); other
        // holders are left as they are and super is not called.
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).bindData();
        }
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder<SZCard> holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseRecyclerViewHolder<SZCard> holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is set only if a GridLayoutManager is already on the RecyclerView when
        // this adapter is attached.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // header and footer take the full row
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with span count 3: the header at position 0 and the footer at the
                    // last position each take 3 spans, and every item row takes 1.
                    if (hasHeader() && position == 0) {
                        return grid.getSpanCount();
                    } else {
                        return hasFooter() && position == getItemCount() - 1 ? grid.getSpanCount() : 1;
                    }
                }
            });
        }

    }

    @Override
    public void onBindBasicItemViewHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindBasicItemViewHolder(holder, position);
    }

    public final float getAspectRatio() {
        // Only WALLPAPER lists pass a fixed ratio of 1.78 to the holders; every other type passes
        // -1.
        return this.itemType == CardType.WALLPAPER ? 1.78F : -1.0F;
    }
}
