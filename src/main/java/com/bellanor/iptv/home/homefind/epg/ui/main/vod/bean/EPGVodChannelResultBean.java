package com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One on-demand channel of the box (v3/program/vodChannel data[]): its name and picture, and the
 * sub-categories shown as its tabs.
 */
public class EPGVodChannelResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    private String categoryPic;
    private List<EPGVodChannelResultSubBean> subCategorys;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPic() {
        return categoryPic;
    }

    public List<EPGVodChannelResultSubBean> getSubCategorys() {
        return subCategorys;
    }
}
