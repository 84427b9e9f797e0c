/*
 * An immutable holder of one category name, set once in the constructor.
 */
package com.smart.browser.web.site.data;

/**
 * A website category. Its icon is the drawable "category_" + the lower-case name.
 */
public class Category {

    private final String name;

    public Category(String name) {
        this.name = name;
    }

    /** The English name. */
    public String getName() {
        return name;
    }
}
