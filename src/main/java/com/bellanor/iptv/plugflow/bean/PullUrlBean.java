package com.bellanor.iptv.plugflow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The rooms now live: one entry per room with its play URL, name, cover and chat room.
 */
public class PullUrlBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One live room; it travels to the play screen in an Intent, so it is Serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String url;
        private String name;
        private String pic;
        private int count;
        private String chatRoomId;
        private String shopUrl;
        private String streamName;
        private String appName;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        /** How many people have watched the room. */
        public int getCount() {
            return count;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getStreamName() {
            return streamName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
