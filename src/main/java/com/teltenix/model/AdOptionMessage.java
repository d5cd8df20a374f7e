package com.teltenix.model;

import com.renvivel.viewgroup.dynamicview.BubbleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The option menu of a float ad: the menu item ids and the bubble that shows them.
 */
public class AdOptionMessage {
    private final List<String> menuItems = new ArrayList<>();
    private BubbleItem bubbleItem;

    public void addMenuItem(String id) {
        menuItems.add(id);
    }

    public List<String> getMenuItems() {
        return menuItems;
    }

    public BubbleItem getBubbleItem() {
        return bubbleItem;
    }

    public void setBubbleItem(BubbleItem bubbleItem) {
        this.bubbleItem = bubbleItem;
    }
}
