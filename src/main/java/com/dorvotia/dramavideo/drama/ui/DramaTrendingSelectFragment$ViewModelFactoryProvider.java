package com.dorvotia.dramavideo.drama.ui;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.smart.browser.Function0;
import com.smart.browser.Intrinsics;
import com.smart.browser.LambdaBase;

/**
 * Supplies the activity's default factory, matching the activity-scoped store. Both providers are
 * needed so the view model is created the same way the activity would create it.
 */
public final class DramaTrendingSelectFragment$ViewModelFactoryProvider extends LambdaBase<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public DramaTrendingSelectFragment$ViewModelFactoryProvider(Fragment fragment) {
        this.fragment = fragment;
        super(0);
    }

    @Override // com.smart.browser.Function0
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        Intrinsics.checkExpressionValueIsNotNull(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
