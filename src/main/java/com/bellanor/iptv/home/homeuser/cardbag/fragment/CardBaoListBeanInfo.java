/*
 * Holds one parsed page of the user's cards: a result code and data.records, in which each
 * RecordsBean describes one card. The fields have only getters, so their values come from the
 * parsed response. flag is the one value that can be changed afterwards, through setFlag.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's cards (shareActivity/getPriceList; code 0 is success): data.records.
 */
public class CardBaoListBeanInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One card: its page (url), title, icon, prize name and status (Card.STATUS_*). flag is
         * local: set once the card's detail page has been opened.
         */
        public static class RecordsBean implements Serializable {
            /**
             * Unlike the outer classes, RecordsBean is Serializable, so a single record can be
             * serialized on its own, flag included.
             */
            private String id;
            private String title;
            private String url;
            private String icon;
            private String activityPriceName;
            private int status;
            /**
             * A Java boolean field starts false, so a record reads as not opened until
             * setFlag(true) is called.
             */
            private boolean flag;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }

            public String getActivityPriceName() {
                return activityPriceName;
            }

            public int getStatus() {
                return status;
            }

            public boolean getFlag() {
                return flag;
            }

            public void setFlag(boolean flag) {
                this.flag = flag;
            }

            @Override
            public String toString() {
                // For logging: includes id, title, status and flag, and leaves out url, icon and
                // the prize name.
                return "RecordsBean{id='" + id + "', title='" + title + "', status=" + status + ", flag=" + flag + '}';
            }
        }
    }
}
