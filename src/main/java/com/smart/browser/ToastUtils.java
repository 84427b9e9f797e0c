/*
 * Shows a Toast with the application context from any thread: at once on the main thread,
 * otherwise posted to the main looper.
 */
package com.smart.browser;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** A Toast with the application context, shown on the main thread. */
public class ToastUtils {
    public static void show(int resId, int duration) {
        // Resolves the string first, then takes the same thread check as the text overload.
        show(AppContext.getContext().getString(resId), duration);
    }

    public static void show(String text, int duration) {
        Runnable r = () -> Toast.makeText(AppContext.getContext(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
