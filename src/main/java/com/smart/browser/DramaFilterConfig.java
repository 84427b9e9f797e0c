package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

import java.util.ArrayList;
import java.util.List;

/** The options of the drama filter bar: categories, countries, sorts and years. */
public class DramaFilterConfig extends DramaBean {
    public List<Item> categories = new ArrayList<>();
    public List<Item> countries = new ArrayList<>();
    public List<Item> sorts = new ArrayList<>();
    public List<Item> years = new ArrayList<>();

    public static class Item {
        public String id;
        public String name;
    }
}
