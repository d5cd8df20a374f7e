package com.bellanor.iptv.urlCache.bean;

/**
 * One cached reply: the url (or cache key), the content and the time it was written (epoch
 * milliseconds as text, from create_date).
 */
public class URLContentCacheBean {

    private String url;
    private String content;
    private String data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
