package com.smart.browser;

/** The filter-bar row of the drama home list: the filter options as a list row. */
public class DramaTypeConfig extends DramaFilterConfig {
}
