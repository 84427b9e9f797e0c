package com.smart.browser;

/**
 * A row of the file manager's lists.
 */
public class ItemData {
}
