/*
 * Favourite categories, each with a numeric business type code and a lowercase name. ALL uses -1
 * and returns null from getName, so any caller that uses the name must handle null.
 */
package com.bellanor.iptv.home.homeuser.favourite.bean;

public enum FavoriteType {

    VOD(101) {
        @Override
        public String getName() {
            return "vod";
        }
    },
    SERIAL(102) {
        @Override
        public String getName() {
            return "serial";
        }
    },
    BUS(108) {
        @Override
        public String getName() {
            return "bus";
        }
    },
    ALL(-1) {
        @Override
        public String getName() {
            return null;
        }
    };

    private int bizType;

    FavoriteType(int type) {
        this.bizType = type;
    }

    public int getBizType() {
        return bizType;
    }

    public abstract String getName();
}
