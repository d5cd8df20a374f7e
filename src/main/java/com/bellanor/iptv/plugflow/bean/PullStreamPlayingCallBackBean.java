package com.bellanor.iptv.plugflow.bean;

/**
 * The answer of the "now playing" report: the room's viewer count after it.
 */
public class PullStreamPlayingCallBackBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
