package com.cyvenor.ssp.auth;

/** What the host app opens a space with: the content to show and the user's token. */
public class EntranceInfo {
    private String contentId;
    private String token;

    public EntranceInfo() {
    }

    public EntranceInfo(String contentId, String token) {
        this.contentId = contentId;
        this.token = token;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
