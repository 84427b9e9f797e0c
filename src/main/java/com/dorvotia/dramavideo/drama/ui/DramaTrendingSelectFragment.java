/*
 * Shows either a Pangle short-play stream or a trending feed in container R.id.r, after asking
 * ShortTVViewModel to load the "short_tv" source. If PreloadState already holds a result, the
 * child fragment is chosen from the preloaded source name and added at once. Otherwise the
 * fragment observes the view model's drama list. Each result hides the progress bar, then either
 * adds a child for a non-empty list or shows an error layout whose tap calls reload. The observer
 * is registered before reload is called, so the reloaded result reaches it.
 */
package com.dorvotia.dramavideo.drama.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.drama.viewbinding.BaseVBFragment;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.dorvotia.dramavideo.pangle.feedlist.PGShortPlayStreamFragment;
import com.downloader.dramvideo.R;
import com.downloader.dramvideo.databinding.FragmentShortTvTrendingSelectBinding;
import com.smart.browser.FragmentUtils;
import com.smart.browser.ListResult;
import com.smart.browser.DramaSourceInfo;
import com.smart.browser.AppLogger;
import kotlin.Lazy;
import kotlin.Unit;
import com.smart.browser.PreloadState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import com.smart.shortvideo.trending.video.TrendingFragment;

import java.util.List;

public final class DramaTrendingSelectFragment extends BaseVBFragment<FragmentShortTvTrendingSelectBinding> {
    /**
     * Lazy creates the view model on the first getValue through the given store and factory
     * providers, and later calls return that same instance.
     */
    public final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(ShortTVViewModel.class),
            new ActivityViewModelStoreProvider(this),
            new ActivityViewModelFactoryProvider(this)
    );

    /**
     * Adapts the LiveData Observer callback to a Kotlin Function1 and discards the Unit it
     * returns.
     */
    public static final void invokeObserver(Function1 function, Object obj) {
        function.invoke(obj);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs on every view creation, before the preload check, so both the preloaded path and
        // the observed path have started a load.
        getViewModel().load(new DramaSourceInfo("short_tv", ""), null);
        // Show the preloaded result directly; otherwise observe the list and load it.
        if (PreloadState.INSTANCE.getPreloaded() != null) {
            if (DramaItem.isPangleVideo(PreloadState.INSTANCE.getSourceName())) {
                FragmentUtils.addFragment(this, R.id.r, new PGShortPlayStreamFragment(), "PGShortPlayStreamFragment");
                AppLogger.log(DramaHomeTabFragment.Companion.getTAG(), "isPangleVideo PGShortPlayStreamFragment");
            } else {
                TrendingFragment trendingFragment = TrendingFragment.newInstance("tab_enter", "", "");
                FragmentUtils.addFragment(this, R.id.r, trendingFragment, "TrendingFragment");
                AppLogger.log(DramaHomeTabFragment.Companion.getTAG(), "isTrendingVideo TrendingFragment");
            }
            // Only the progress bar is hidden here; the error layout is left in its default state
            // because no list result is involved.
            getBinding().progressBar.setVisibility(View.GONE);
            return;
        }
        AppLogger.log(DramaHomeTabFragment.Companion.getTAG(), "preload none result");
        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed. The next onViewCreated registers a new one.
        LiveData dramaList = getViewModel().getDramaList();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Turns each ListResult into UI state by reading only getSecond, the item list.
        final class DramaListObserver extends Lambda implements Function1 {
            /**
             * Asks the view model to reload, so the new result arrives through this same observer
             * and can replace the error layout with a feed.
             */
            public static final void onErrorLayoutClick(DramaTrendingSelectFragment dramaTrendingSelectFragment, View view) {
                dramaTrendingSelectFragment.getViewModel().reload();
            }

            public DramaListObserver() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public Object invoke(Object obj) {
                onResult((ListResult) obj);
                return Unit.INSTANCE;
            }

            public final void onResult(ListResult<Boolean, ? extends List<? extends DramaItem>> listResult) {
                // A non-empty list counts as success and adds a feed fragment; an empty list falls
                // through to the error layout below.
                if (!listResult.getSecond().isEmpty()) {
                    DramaTrendingSelectFragment.requireBinding(DramaTrendingSelectFragment.this).progressBar.setVisibility(View.GONE);
                    DramaTrendingSelectFragment.requireBinding(DramaTrendingSelectFragment.this).errorLayout.setVisibility(View.GONE);
                    // The feed type here is chosen from the view model's source name, not
                    // from the list items.
                    if (DramaItem.isPangleVideo(DramaTrendingSelectFragment.this.getViewModel().getSourceName().getValue())) {
                        FragmentUtils.addFragment(DramaTrendingSelectFragment.this, R.id.r, new PGShortPlayStreamFragment(), "PGShortPlayStreamFragment");
                        AppLogger.log(DramaHomeTabFragment.Companion.getTAG(), "isPangleVideo PGShortPlayStreamFragment");
                        // The return skips the error-layout steps that follow the if block.
                        return;
                    } else {
                        // This path adds DramaTrendingFragment directly, while the preloaded path
                        // adds TrendingFragment.newInstance("tab_enter", "", ""); both use the tag
                        // "TrendingFragment".
                        FragmentUtils.addFragment(DramaTrendingSelectFragment.this, R.id.r, new DramaTrendingFragment(), "TrendingFragment");
                        AppLogger.log(DramaHomeTabFragment.Companion.getTAG(), "isTrendingVideo TrendingFragment");
                        return;
                    }
                }
                DramaTrendingSelectFragment.requireBinding(DramaTrendingSelectFragment.this).progressBar.setVisibility(View.GONE);
                DramaTrendingSelectFragment.requireBinding(DramaTrendingSelectFragment.this).errorLayout.setVisibility(View.VISIBLE);
                View view = DramaTrendingSelectFragment.requireBinding(DramaTrendingSelectFragment.this).errorLayout;
                final DramaTrendingSelectFragment dramaTrendingSelectFragment = DramaTrendingSelectFragment.this;
                // A new listener is set on each empty result and replaces the previous one, so one
                // tap triggers one reload.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        onErrorLayoutClick(dramaTrendingSelectFragment, view);
                    }
                });
            }
        }

        Function1 observer = new DramaListObserver();
        dramaList.observe(viewLifecycleOwner, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                DramaTrendingSelectFragment.invokeObserver(observer, obj);
            }
        });
        // Called after observe, so the result of this load is delivered to the observer registered
        // just above.
        getViewModel().reload();
    }

    public final ShortTVViewModel getViewModel() {
        return (ShortTVViewModel) viewModelDelegate.getValue();
    }

    /**
     * Static accessor that lets the local observer class reach the binding of its enclosing
     * fragment.
     */
    public static final FragmentShortTvTrendingSelectBinding requireBinding(DramaTrendingSelectFragment dramaTrendingSelectFragment) {
        return dramaTrendingSelectFragment.getBinding();
    }
}
