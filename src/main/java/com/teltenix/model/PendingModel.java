package com.teltenix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Pre-ads waiting to be shown with a mid ad; released when the mid ad ends.
 */
public class PendingModel {
    private final List<AdItem> items = new ArrayList<>();

    public void add(AdItem item) {
        items.add(item);
    }

    public List<AdItem> getItems() {
        return items;
    }

    public void release() {
        items.clear();
    }
}
