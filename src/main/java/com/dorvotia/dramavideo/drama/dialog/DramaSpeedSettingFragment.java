/*
 * Shows a bottom sheet that offers six playback speeds through SpeedAdapter. It shares the
 * activity-scoped ShortTVViewModel, setting showTip to true when its view is created and false on
 * dismiss. Launcher.show creates and shows an instance under the tag "catalog".
 */
package com.dorvotia.dramavideo.drama.dialog;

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

import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.smart.browser.Analytics;
import com.smart.browser.SpeedAdapter;
import com.smart.browser.SpeedOption;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class DramaSpeedSettingFragment extends BottomSheetDialogFragment {
    /**
     * Resolved on the first getViewModel call from the activity's store and default factory, so it
     * returns the same ShortTVViewModel the activity and its other fragments get. It must be read
     * only while attached, because requireActivity throws otherwise.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ShortTVViewModel.class), new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    public final List<SpeedOption> speeds;

    /**
     * Supplies the ViewModelStore to the lazy. super(0) declares that the function takes no
     * arguments.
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
         * DialogFragment.show commits a transaction that is not run at once, so the returned
         * fragment has no view yet. The tag "catalog" is what findFragmentByTag would use to find
         * it.
         */
        public final DramaSpeedSettingFragment show(FragmentManager fragmentManager) {
            DramaSpeedSettingFragment f = new DramaSpeedSettingFragment();
            f.show(fragmentManager, "catalog");
            return f;
        }
    }

    public static final Launcher LAUNCHER = new Launcher();

    public DramaSpeedSettingFragment() {
        // Each integer is the label's multiplier times 100, so "1.5x" pairs with 150 and "1x" with
        // 100. The order here is the order of the rows.
        speeds = CollectionsKt.listOf(
                new SpeedOption("0.5x", 50),
                new SpeedOption("1x", 100),
                new SpeedOption("1.5x", 150),
                new SpeedOption("2x", 200),
                new SpeedOption("2.5x", 250),
                new SpeedOption("3x", 300)
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because the dialog style must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.M, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including back press and swipe, and resets the flag that
        // onViewCreated set to true.
        getViewModel().getShowTip().setValue(Boolean.FALSE);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getViewModel().getShowTip().setValue(Boolean.TRUE);

        View viewById = view.findViewById(R.id.w1);
        // The cast throws ClassCastException if the view with id w1 in this layout is not a
        // RecyclerView.
        RecyclerView recyclerView = (RecyclerView) viewById;
        recyclerView.setAdapter(new SpeedAdapter(speeds, getViewModel(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reported each time the view is created, so a re-created sheet reports again.
        Analytics.reportShow("/ShortSpeed/X/X ");
    }

    public final ShortTVViewModel getViewModel() {
        return (ShortTVViewModel) viewModel.getValue();
    }
}
