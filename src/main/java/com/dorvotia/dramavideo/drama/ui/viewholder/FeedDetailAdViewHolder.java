/*
 * Binds a native ad into a list row. bindAd asks AdLoader for an ad for the given placement. When
 * a NativeAd arrives, it shows the row root and hands the ad to the AdBaseView.
 */
package com.dorvotia.dramavideo.drama.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.dramvideo.databinding.FeedDetailItemAdLayoutBinding;
import com.smart.browser.AdBaseView;
import com.smart.browser.AdLoader;
import com.smart.browser.AdPlacement;
import com.smart.browser.NativeAd;

public final class FeedDetailAdViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adHolderRoot;
    public AdBaseView adView;

    public FeedDetailAdViewHolder(FeedDetailItemAdLayoutBinding itemView) {
        super(itemView.adHolderRoot);
        this.adHolderRoot = itemView.adHolderRoot;
        this.adView = itemView.adRoot;
    }

    public final void bindAd(AdPlacement placement) {
        // Without an ad view, no ad is requested.
        if (this.adView != null) {
            // The callback returns true only for a NativeAd. Any other ad leaves the root's
            // visibility as it was.
            AdLoader.load(this.adView.getContext(), (context, ad) -> {
                if (ad instanceof NativeAd) {
                    this.adHolderRoot.setVisibility(View.VISIBLE);
                    this.adView.bindAd((NativeAd) ad, placement);
                    return true;
                }
                return false;
            }, placement);
        }
    }
}
