/*
 * Page transformer for ViewPager2 that shrinks pages as they move away from the centre and pulls
 * side pages toward it. Pages outside [-1, 1] stay at the minimum scale.
 */
package com.dorvotia.dramavideo.widget;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleInTransformer implements ViewPager2.PageTransformer {
    public final float minScale;
    public final float minAlpha;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            page.setScaleX(this.minScale);
            page.setScaleY(this.minScale);
        } else if (position <= 1) {
            float min = this.minScale;
            // Scale runs linearly from minScale at |position| 1 to 1 at position 0, e.g. 0.8 + 0.2
            // × 0.5 = 0.9 at position 0.5.
            float scale = min + (1 - min) * (1 - Math.abs(position));
            float vertMargin = page.getHeight() * (1 - scale) / 2;
            float horzMargin = page.getWidth() * (1 - scale) / 2;
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Left pages shift right and right pages shift left by the horizontal margin less half
            // the vertical margin, which pulls side pages toward the centre.
            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
        } else {
            page.setScaleX(this.minScale);
            page.setScaleY(this.minScale);
        }
    }

    public ScaleInTransformer() {
        this.minScale = 0.8F;
        this.minAlpha = 0.5F;
    }
}
