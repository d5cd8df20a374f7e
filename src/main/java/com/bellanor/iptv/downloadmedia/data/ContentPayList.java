/*
 * Serializable holder for the returned paid-content list, whose getter never returns null.
 */
package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentPayList implements Serializable {
    List<ContentPayData> contentList;//返回的收费列表

    public List<ContentPayData> getContentList() {
        // A null or empty field yields a fresh list, so items added to it do not reach this bean.
        return contentList == null || contentList.isEmpty() ? new ArrayList<ContentPayData>() : contentList;
    }

    public void setContentList(List<ContentPayData> contentList) {
        this.contentList = contentList;
    }
}
