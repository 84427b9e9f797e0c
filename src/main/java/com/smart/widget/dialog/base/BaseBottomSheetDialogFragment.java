/*
 * Base for bottom-sheet dialog fragments. Subclasses supply a layout and a theme: the theme is
 * applied in onCreate and the layout is inflated in onCreateView. The host Context is kept from
 * onAttach for subclasses to use.
 */
package com.smart.widget.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Bottom-sheet dialog that inflates getLayoutRes() in the style getThemeRes(). */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context context;

    public interface DismissCallback {
        void onDismiss();
    }

    public abstract int getLayoutRes();

    public abstract int getThemeRes();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built in onCreateDialog, which is why it sits
        // in onCreate. getThemeRes is therefore called before any view exists.
        setStyle(STYLE_NORMAL, getThemeRes());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }
}
