/* Stand-in for the Aliyun player SDK (no registry serves it): a source played from a URL. */
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
