/*
 * Dialog fragment that, each time it starts, makes its window full width, as tall as its content
 * and transparent behind the layout.
 */
package com.smart.widget.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/** Plain dialog: full width, on a transparent window background. */
public class BaseDialogFragment extends DialogFragment {
    public BaseDialogFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null, for example when the fragment is not shown as a dialog, and the
        // window can be null too; both cases skip the styling.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Clears the default window background so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
