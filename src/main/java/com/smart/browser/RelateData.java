/*
 * Holder of one drama's related dramas; the list starts empty and is filled by the caller.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

import java.util.ArrayList;
import java.util.List;

/** The related dramas of one drama (DramaItem elements). */
public class RelateData {
    public List<DramaBean> items = new ArrayList<>();
}
