/*
 * Base for drama items and episodes, carrying an id and an index; the AssertionError branch in
 * clone cannot run because the class implements Cloneable.
 */
package com.dorvotia.dramavideo.bean;

import androidx.annotation.Keep;

@Keep
public class DramaBean implements Cloneable {

    public String id;
    public int index;

    @Override
    public DramaBean clone() {
        try {
            DramaBean clone = (DramaBean) super.clone();
            clone.id = this.id;
            clone.index = this.index;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
