/*
 * Serializable holder for an array of content ids, read and replaced whole.
 */
package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;

public class ContentPayIds implements Serializable {
    String[] contentIdList;

    public String[] getContentIdList() {
        return contentIdList;
    }

    public void setContentIdList(String[] contentIdList) {
        this.contentIdList = contentIdList;
    }
}
