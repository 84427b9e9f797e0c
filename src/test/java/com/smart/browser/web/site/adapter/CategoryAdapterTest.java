/*
 * Checks that the category adapter marks the first row as selected from the start, shows each
 * category's own icon drawable, and moves the selection to a tapped row while handing that
 * category to the listener.
 */
package com.smart.browser.web.site.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.martrix.shorts.alsavex.R;
import com.smart.browser.web.site.data.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void tapHighlightsTheCategoryAndCallsTheListener() {
        Activity host = Robolectric.setupActivity(Activity.class);
        List<Category> picked = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The listener is picked::add, so each tap's Category is appended to picked and can be
        // read back in order.
        list.setAdapter(new CategoryAdapter(Arrays.asList(new Category("News"), new Category("Music"), new Category("Travel")), picked::add));
        // The list only lays out its rows once it is the content view and the looper has idled.
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Before any tap, row 0 (News) is already selected.
        assertTrue(list.getChildAt(0).isSelected());
        ImageView icon = list.getChildAt(1).findViewById(R.id.j2);
        // ShadowBitmap records the resource a bitmap was decoded from, which proves that row 1
        // (Music) loaded category_music.
        assertEquals(R.drawable.category_music, shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Music", picked.get(0).getName());
        // Selection is exclusive. Tapping Music selects row 1 and clears row 0.
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
    }
}
