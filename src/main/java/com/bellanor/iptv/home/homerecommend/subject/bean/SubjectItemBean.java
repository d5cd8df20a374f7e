/*
 * Holds one subject video's id, name, poster, link, media type and topic data, and is Serializable
 * so it can travel in a Bundle or Intent. Every field is a String or a boolean, so serialization
 * needs nothing more from them.
 */
package com.bellanor.iptv.home.homerecommend.subject.bean;

import java.io.Serializable;

/**
 * One subject video (categorySubIndexs of v4/category/vodPageList and v1/vodCategoryPage).
 */
public class SubjectItemBean implements Serializable {
    /**
     * Null until set, as are the other strings.
     */
    private String contentId;
    private String contentName;
    private String contentPoster;
    /**
     * Kept as given; no URL form is checked here.
     */
    private String contentUrl;
    private String mediaType;
    /**
     * supportTopic and topicId are set separately and nothing ties them, so topicId may be null
     * while supportTopic is true.
     */
    private boolean supportTopic;
    private String topicId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentPoster() {
        return contentPoster;
    }

    public void setContentPoster(String contentPoster) {
        this.contentPoster = contentPoster;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isSupportTopic() {
        return supportTopic;
    }

    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
