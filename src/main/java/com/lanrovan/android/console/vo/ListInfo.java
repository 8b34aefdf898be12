/*
 * Ordered list mixing TextInfo and nested ListInfo items; the two add overloads put in only these
 * types, but getItems returns the live list, which callers can also change.
 */
package com.lanrovan.android.console.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of texts and sub-lists shown in the console.
 */
public class ListInfo {
    private final String title;
    private final List<Object> items = new ArrayList<>();

    public ListInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void add(TextInfo info) {
        items.add(info);
    }

    public void add(ListInfo info) {
        items.add(info);
    }

    public List<Object> getItems() {
        return items;
    }
}
