/*
 * Shows a bottom sheet that lists the subtitle tracks of the drama currently in the
 * activity-scoped ShortTVViewModel, through SubtitleAdapter. Like the speed sheet, it sets showTip
 * to true when its view is created and false on dismiss. When a current drama exists, it also
 * sends an analytics event describing it. Launcher.show creates and shows an instance under the
 * tag "subtitle".
 */
package com.dorvotia.dramavideo.drama.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.smart.browser.Analytics;
import com.smart.browser.JsonSerializer;
import com.smart.browser.SubtitleAdapter;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import com.smart.entity.item.DramaSubtitles;

import java.util.List;

public final class DramaSubtitleSettingFragment extends BottomSheetDialogFragment {
    public final Lazy viewModel;

    public DramaSubtitleSettingFragment() {
        Fragment fragment = this;
        // The lazy is scoped to the activity, so this sheet and the player share one view model.
        // It resolves only on the first getViewModel call, which must happen while attached.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment, Reflection.getOrCreateKotlinClass(ShortTVViewModel.class), new ActivityViewModelStoreProvider(fragment), new ActivityViewModelFactoryProvider(fragment));
    }

    /**
     * Supplies the activity's ViewModelStore, which the lazy reads when the view model is first
     * requested.
     */
    public static final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        public final Fragment fragment;

        public ActivityViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelStore invoke() {
            return fragment.requireActivity().getViewModelStore();
        }
    }

    public static final class ActivityViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public final Fragment fragment;

        public ActivityViewModelFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }

    public static final class Launcher {
        public Launcher() { }

        /**
         * The show transaction is committed asynchronously, so the returned fragment has no view
         * at the moment it is returned.
         */
        public final DramaSubtitleSettingFragment show(FragmentManager fragmentManager) {
            DramaSubtitleSettingFragment f = new DramaSubtitleSettingFragment();
            f.show(fragmentManager, "subtitle");
            return f;
        }
    }

    public static final Launcher LAUNCHER = new Launcher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the style before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.N, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the tip flag however the sheet is closed.
        getViewModel().getShowTip().setValue(Boolean.FALSE);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().getShowTip().setValue(Boolean.TRUE);

        View viewById = view.findViewById(R.id.w1);
        RecyclerView recyclerView = (RecyclerView) viewById;
        // Read once at view creation and not observed, so a later change of drama does not refresh
        // the list. If it is null, no adapter is set and no event is sent, and the list stays
        // empty.
        DramaItem dramaItem = getViewModel().getCurrentDrama().getValue();
        if (dramaItem != null) {
            List<DramaSubtitles> subtitles = dramaItem.getDramaVideo().subtitles;
            // Throws if the drama's video has a null subtitle list, instead of passing null to the
            // adapter.
            Intrinsics.checkNotNullExpressionValue(subtitles, "it.dramaVideo.subtitles");
            recyclerView.setAdapter(new SubtitleAdapter(subtitles, getViewModel(), this));
            // The categories and subtitle lists are sent as JSON strings, because the event
            // parameters are a map of flat values.
            Analytics.trackEvent("/Subtitles/X/X", "",
                    MapsKt.mapOf(
                            TuplesKt.to("drama_id", dramaItem.drama_id),
                            TuplesKt.to("name", dramaItem.title),
                            TuplesKt.to("categorie", JsonSerializer.toJson(dramaItem.categories)),
                            TuplesKt.to("type", JsonSerializer.toJson(dramaItem.getDramaVideo().subtitles))
                    ));
        }
        Context context = getContext();
        // The layout manager is set even when no adapter was set, so the RecyclerView is always
        // ready to lay out.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public final ShortTVViewModel getViewModel() {
        return (ShortTVViewModel) viewModel.getValue();
    }
}
