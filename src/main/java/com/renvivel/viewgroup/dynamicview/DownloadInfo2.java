/*
 * Plain holder for one download card's values: eight fields, each with a getter and a setter that
 * returns the same instance, so a card can be filled in one chained expression.
 */
package com.renvivel.viewgroup.dynamicview;

public class DownloadInfo2 {

    /**
     * Ints start at 0 and strings at null until set; no setter checks its argument, so null and
     * empty strings are stored as given.
     */
    private int type;
    private String url;
    private String uuid;
    private String title;
    private String text;
    private String action;
    private int style;
    private String description;

    public int getType() {
        return type;
    }

    /**
     * Like every setter here, it assigns and returns this; for example, new
     * DownloadInfo2().setType(1).setUrl(u) yields one object with both fields set.
     */
    public DownloadInfo2 setType(int type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadInfo2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public DownloadInfo2 setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DownloadInfo2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public DownloadInfo2 setText(String text) {
        this.text = text;
        return this;
    }

    public String getAction() {
        return action;
    }

    public DownloadInfo2 setAction(String action) {
        this.action = action;
        return this;
    }

    /** The layout style of the card (2: the tall card). */
    public int getStyle() {
        return style;
    }

    public DownloadInfo2 setStyle(int style) {
        this.style = style;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DownloadInfo2 setDescription(String description) {
        this.description = description;
        return this;
    }
}
