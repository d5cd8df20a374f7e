package com.cyvenor.ssp.bean;

import java.util.List;

/** Answer of a feed-list page: its items and how many are left after it. */
public class ContentListEntity {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public List<VideoBean> items;
        public Page page;
    }

    public static class Page {
        private int restSize;

        public int getRestSize() {
            return restSize;
        }
    }
}
