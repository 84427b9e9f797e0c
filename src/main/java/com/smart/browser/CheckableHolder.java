/*
 * Interface for list cells that show or clear a check mark.
 */
package com.smart.browser;

/**
 * A list cell with a check mark.
 */
public interface CheckableHolder {
    void setChecked(boolean checked);
}
