/*
 * Collects companion banner items in insertion order and silently skips null ones; getBannerItems
 * hands back the live list, so callers' changes alter it.
 */
package com.teltenix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Companion banners of a VAST ad.
 */
public class BannerAdData implements Serializable {
    private final List<BannerItem> items = new ArrayList<>();

    public void addBannerItem(BannerItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public List<BannerItem> getBannerItems() {
        return items;
    }
}
