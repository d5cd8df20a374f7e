/*
 * Holds one bubble corner-ad entry: a type fixed at construction and optional strings set through
 * chained setters that each return the same item.
 */
package com.renvivel.viewgroup.dynamicview;

/**
 * One entry of a bubble corner ad: type 1 a text bubble with the contact's icon and title, 2 an
 * image bubble, 3 a two-option choice (left/right text).
 */
public class BubbleItem {

    /**
     * Final, so an item cannot change its kind; fields never set stay null and their getters then
     * return null.
     */
    private final int type;
    private String contactIconUrl;
    private String contactTitle;
    private String content;
    private String imageUrl;
    private String leftText;
    private String rightText;

    public BubbleItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getContactIconUrl() {
        return contactIconUrl;
    }

    /**
     * Each setter returns this, so an item builds in one expression, e.g. new
     * BubbleItem(3).setLeftText(a).setRightText(b).
     */
    public BubbleItem setContactIconUrl(String v) {
        contactIconUrl = v;
        return this;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public BubbleItem setContactTitle(String v) {
        contactTitle = v;
        return this;
    }

    public String getContent() {
        return content;
    }

    public BubbleItem setContent(String v) {
        content = v;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public BubbleItem setImageUrl(String v) {
        imageUrl = v;
        return this;
    }

    public String getLeftText() {
        return leftText;
    }

    public BubbleItem setLeftText(String v) {
        leftText = v;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public BubbleItem setRightText(String v) {
        rightText = v;
        return this;
    }
}
