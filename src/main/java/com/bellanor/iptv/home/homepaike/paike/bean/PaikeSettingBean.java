/*
 * Wraps a server reply made of a string status code, a message and nested cache data. Inside the
 * cache data, a PVOD_ACTIVITY entry carries a title, a picture URL and a web URL. Each getHeader
 * method returns one of those three values only when the code is "200" and every level of the
 * chain is non-null and passes the StringUtils.isEmpty check. In every other case it returns null,
 * so callers do one null check instead of walking the chain. The outer class and both nested
 * classes implement Serializable, so the whole structure can be serialized together.
 */
package com.bellanor.iptv.home.homepaike.paike.bean;

import com.bellanor.iptv.utils.StringUtils;

import java.io.Serializable;

public class PaikeSettingBean implements Serializable{
    String code;
    String message;
    CacheData cacheData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CacheData getCacheData() {
        return cacheData;
    }

    public void setCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    public String getHeaderTitle(){
        // The code is compared as a string. A null code and a code such as "201" both give null
        // here before any nested field is read.
        if (!"200".equals(getCode())) {
            return null;
        }
        // The && chain short-circuits. With cacheData null, getPVOD_ACTIVITY is never called, and
        // with PVOD_ACTIVITY null the title is never read.
        if (getCacheData() != null && getCacheData().getPVOD_ACTIVITY() != null
                && !StringUtils.isEmpty(getCacheData().getPVOD_ACTIVITY().getTitle())) {
            return getCacheData().getPVOD_ACTIVITY().getTitle();
        }
        return null;
    }

    public String getHeaderPicUrl(){
        if (!"200".equals(getCode())) {
            return null;
        }
        if (getCacheData() != null && getCacheData().getPVOD_ACTIVITY() != null
                && !StringUtils.isEmpty(getCacheData().getPVOD_ACTIVITY().getPicUrl())) {
            return getCacheData().getPVOD_ACTIVITY().getPicUrl();
        }
        return null;
    }

    public String getHeaderWebUrl(){
        if (!"200".equals(getCode())) {
            return null;
        }
        if (getCacheData() != null && getCacheData().getPVOD_ACTIVITY() != null
                && !StringUtils.isEmpty(getCacheData().getPVOD_ACTIVITY().getWebUrl())) {
            return getCacheData().getPVOD_ACTIVITY().getWebUrl();
        }
        return null;
    }



    /**
     * This is an inner, non-static class. Creating one needs an enclosing PaikeSettingBean, and
     * serializing it also writes that enclosing instance.
     */
    public class CacheData implements  Serializable {
        PaikeSetting PVOD_ACTIVITY;

        public PaikeSetting getPVOD_ACTIVITY() {
            return PVOD_ACTIVITY;
        }

        public void setPVOD_ACTIVITY(PaikeSetting PVOD_ACTIVITY) {
            this.PVOD_ACTIVITY = PVOD_ACTIVITY;
        }
    }

    public class PaikeSetting  implements  Serializable {
        String title;
        String picUrl;
        String webUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }

}
