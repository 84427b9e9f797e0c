/*
 * Holds the chosen filter ids in one shared instance whose public fields screens read and write
 * directly. The fields start as null.
 */
package com.smart.browser;

/** The process-wide current filter choice; empty means not chosen. */
public class DramaFilterSelection {
    /**
     * Created eagerly when the class loads.
     */
    private static final DramaFilterSelection sInstance = new DramaFilterSelection();

    public String categoryId;
    public String countryId;
    public String sortId;
    public String yearId;

    public static DramaFilterSelection getInstance() {
        return sInstance;
    }
}
