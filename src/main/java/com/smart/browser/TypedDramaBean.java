/*
 * Row model for the drama detail list that is itself a DramaBean. Each constructor fills either
 * bean (types 1 to 3) or relateBeans (type 4) and leaves the other null.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

import java.util.List;

/**
 * A row of the drama detail list. type: 1 header, 2 episode strip, 3 download slots (each with the
 * drama as bean), 4 related grid (with the related dramas).
 */
public class TypedDramaBean extends DramaBean {
    public DramaBean bean;
    public List<DramaBean> relateBeans;
    public int type;

    public TypedDramaBean(DramaBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public TypedDramaBean(List<DramaBean> relateBeans, int type) {
        this.relateBeans = relateBeans;
        this.type = type;
    }
}
