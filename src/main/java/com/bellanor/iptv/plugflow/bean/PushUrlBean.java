package com.bellanor.iptv.plugflow.bean;

/**
 * The answer of the create-room call: where to push, and the room's id, goods page and chat room.
 */
public class PushUrlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String liveId;
        private String shopUrl;
        private String chatRoomId;

        public String getUrl() {
            return url;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }
    }
}
