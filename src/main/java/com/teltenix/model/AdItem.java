package com.teltenix.model;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a VAST ad's interaction list or pre-ad list: its creative, its relation to other
 * items and three groups of tracking URLs (primary fired once, secondary and tertiary on every
 * event), plus the error templates.
 */
public class AdItem implements Serializable {
    private int id;
    private int relatedId;
    private String type;
    private String subType;
    private String creativeType;
    private String url;
    /** 4 shake, 5 swipe, other values a plain tap. */
    private int interactType;
    private List<String> primaryUrls;
    private List<String> secondaryUrls;
    private List<String> tertiaryUrls;
    private List<String> errorUrls;
    /** Position (percent of the player) and size (dp) of the item's creative. */
    private int left;
    private int top;
    private int width;
    private int height;
    /** Whether the primary group was already reported. */
    private boolean sent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(int relatedId) {
        this.relatedId = relatedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setFrame(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPrimaryUrls() {
        return primaryUrls;
    }

    public void setPrimaryUrls(List<String> primaryUrls) {
        this.primaryUrls = primaryUrls;
    }

    public List<String> getSecondaryUrls() {
        return secondaryUrls;
    }

    public void setSecondaryUrls(List<String> secondaryUrls) {
        this.secondaryUrls = secondaryUrls;
    }

    public List<String> getTertiaryUrls() {
        return tertiaryUrls;
    }

    public void setTertiaryUrls(List<String> tertiaryUrls) {
        this.tertiaryUrls = tertiaryUrls;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }

    public void setErrorUrls(List<String> errorUrls) {
        this.errorUrls = errorUrls;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    /** Same flag as setSent: an item marked not reported sends its primary group again. */
    public void setReported(boolean reported) {
        this.sent = reported;
    }
}
