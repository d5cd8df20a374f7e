package com.bellanor.iptv.home.homefind.epg.ui.main.record.bean;

import java.util.List;

/**
 * Answer of the box's favourite or history list (v1/doubleScreen/favourite|history/list): code 1
 * with the items in data.
 */
public class EPGRecordBaseBean {

    private int code;
    private List<EPGRecordBean> data;

    public int getCode() {
        return code;
    }

    public List<EPGRecordBean> getData() {
        return data;
    }
}
