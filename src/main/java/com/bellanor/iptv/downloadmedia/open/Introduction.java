/*
 * Plain data holder for a piece of content: its media type, id, auth value, display name, content
 * URL and poster. It has no logic; every field starts null and is read and written only through
 * its getters and setters.
 */
package com.bellanor.iptv.downloadmedia.open;

import com.bellanor.iptv.home.homeModule.bean.IPTVModule;

public class Introduction {
    String mediaType;
    String contentId;
    String auth;
    String contentNameTrue;
    String contentUrl;
    /**
     * Poster entry, using the home module's IPTVModule type.
     */
    IPTVModule.ContentPoster contentPoster;
    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getContentNameTrue() {
        return contentNameTrue;
    }

    public void setContentNameTrue(String contentNameTrue) {
        this.contentNameTrue = contentNameTrue;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public IPTVModule.ContentPoster getContentPoster() {
        return contentPoster;
    }

    public void setContentPoster(IPTVModule.ContentPoster contentPoster) {
        this.contentPoster = contentPoster;
    }
}
