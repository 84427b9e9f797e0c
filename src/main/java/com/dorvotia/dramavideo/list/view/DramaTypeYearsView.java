/*
 * Year row of the filter bar: it lists the config's years and keeps the chosen id in yearId of the
 * shared DramaFilterSelection instance.
 */
package com.dorvotia.dramavideo.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.browser.DramaFilterConfig;
import com.smart.browser.DramaFilterSelection;

import java.util.Collections;
import java.util.List;

public class DramaTypeYearsView extends DramaTypeSelectView {

    public DramaTypeYearsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public DramaTypeYearsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<DramaFilterConfig.Item> getTypes(DramaFilterConfig filterConfig) {
        // A null config means an empty list, which makes bindTypes hide this row.
        List<DramaFilterConfig.Item> types = (filterConfig != null ? filterConfig.years : Collections.<DramaFilterConfig.Item>emptyList());
        // With no year stored, the first option becomes the selection as a side effect, giving
        // bindTypes a row to highlight.
        if(TextUtils.isEmpty(DramaFilterSelection.getInstance().yearId) && !types.isEmpty()) {
            setDramaTypeSelected(types.get(0));
        }
        return types;
    }

    @Override
    public String getDramaTypeSelectId() {
        return DramaFilterSelection.getInstance().yearId;
    }

    @Override
    public void setDramaTypeSelected(DramaFilterConfig.Item type) {
        // type must be non-null; its id overwrites yearId in the shared selection.
        DramaFilterSelection.getInstance().yearId = type.id;
    }
}
