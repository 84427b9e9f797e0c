/*
 * Base dialog fragment that uses a full-screen, title-less light Material theme and colours its
 * own dialog window's status bar. It keeps the attached Context in mContext and reports whether
 * the dialog is currently showing.
 */
package com.smart.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** Full-screen dialog that colours the status bar with getStatusBarColor() (a colour resource id). */
public abstract class BaseStatusBarDialogFragment extends DialogFragment {
    protected Context mContext;

    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The colour is applied in onStart because the dialog and its window exist by then; 0
        // means leave the colour unchanged.
        if (dialog != null && dialog.getWindow() != null && getStatusBarColor() != 0) {
            dialog.getWindow().setStatusBarColor(getResources().getColor(getStatusBarColor()));
        }
    }

    public boolean isShowing() {
        // The fragment is treated as showing only while it is added and its dialog is visible; it
        // is false before the dialog exists and after the fragment is removed.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }
}
