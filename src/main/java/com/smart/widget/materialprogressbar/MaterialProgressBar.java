/*
 * ProgressBar that is switched to indeterminate mode as it is created, so it spins instead of
 * showing a level.
 */
package com.smart.widget.materialprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate circular spinner. */
public class MaterialProgressBar extends ProgressBar {
    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
