/*
 * Holds one content module as Gson reads it from JSON. An IPTVModule carries its id, name, type,
 * description and poster plus a list of ContentChild items, and each item may carry its own
 * ContentPoster. Gson fills fields whose names match JSON keys, or the numeric keys given by
 * @SerializedName, and leaves absent keys at Java defaults such as null and false. Every nested
 * type is Serializable too, because serializing a module also writes its children and posters, and
 * a non-serializable member would make writeObject throw NotSerializableException.
 */
package com.bellanor.iptv.home.homeModule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field makes copies serialized earlier fail to load with InvalidClassException.
 */
public class IPTVModule implements Serializable {

    public IPTVModule() {
    }

    /**
     * Sets only the four given fields; contentDescription and contentPoster stay null until their
     * setters run. contents may be null because getContents guards it.
     */
    public IPTVModule(String contentId, String name, String contentType, List<ContentChild> contents) {
        this.contentId = contentId;
        this.name = name;
        this.contentType = contentType;
        this.contents = contents;
    }

    private String contentId;
    private String name;
    /**
     * Kept as a string, but ModuleBean.getItemType parses it as an integer to pick the list item
     * type, so a non-numeric value there becomes type -1.
     */
    private String contentType;
    private List<ContentChild> contents;
    private String contentDescription;
    private ContentPoster contentPoster;

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public ContentPoster getContentPoster() {
        return contentPoster;
    }

    public void setContentPoster(ContentPoster contentPoster) {
        this.contentPoster = contentPoster;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * When no list was set, a new empty list is returned and not stored, so items added to that
     * result are lost; call setContents to attach a list that is kept. A missing "contents" key
     * and an empty array both read as size 0.
     */
    public List<ContentChild> getContents() {
        return contents == null ? new ArrayList<>() : contents;
    }

    public void setContents(List<ContentChild> contents) {
        this.contents = contents;
    }



    /**
     * One entry of a module's contents. auth reads false and every reference field null when its
     * JSON key is missing.
     */
    public static class ContentChild implements Serializable{

        private String contentId;
        private String mediaType;
        /**
         * The getter and setter pass the array reference through without copying, so changing
         * elements of the returned array changes this item.
         */
        private String[] cpIds;
        private boolean auth;
        private String contentName;
        private String contentNameTrue;
        private String contentDescription;
        private String contentUrl;
        private ContentPoster contentPoster;
        private String vodForeignId;

        public ContentPoster getContentPoster() {
            return contentPoster;
        }
        public String getVodForeignId() {
            return vodForeignId;
        }

        public void setVodForeignId(String vodForeignId) {
            this.vodForeignId = vodForeignId;
        }
        public void setContentPoster(ContentPoster contentPoster) {
            this.contentPoster = contentPoster;
        }

        public String[] getCpIds() {
            return cpIds;
        }

        public void setCpIds(String[] cpIds) {
            this.cpIds = cpIds;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public String getContentName() {
            return contentName;
        }

        public void setContentName(String contentName) {
            this.contentName = contentName;
        }

        public String getContentNameTrue() {
            return contentNameTrue;
        }

        public void setContentNameTrue(String contentNameTrue) {
            this.contentNameTrue = contentNameTrue;
        }

        public String getContentDescription() {
            return contentDescription;
        }

        public void setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }


    }

    public static class ContentPoster implements Serializable{
        @SerializedName("0")
        private String _0;
        @SerializedName("1")
        private String _1;
        @SerializedName("2")
        private String _2;
        @SerializedName("3")
        private String _3;
        @SerializedName("50")
        private String _50;
        @SerializedName("63")
        private String _63;
        @SerializedName("64")
        private String _64;
        @SerializedName("62")
        private String _62;
        @SerializedName("67")
        private String _67;
        @SerializedName("101")
        private String _101;
        @SerializedName("102")
        private String _102;

        public String get_50() {
            return _50;
        }

        public void set_50(String _50) {
            this._50 = _50;
        }

        public String get_62() {
            return _62;
        }

        public void set_62(String _62) {
            this._62 = _62;
        }

        public String get_63() {
            return _63;
        }

        public void set_63(String _63) {
            this._63 = _63;
        }

        public String get_64() {
            return _64;
        }

        public void set_64(String _64) {
            this._64 = _64;
        }

        public String get_0() {
            return _0;
        }

        public void set_0(String _0) {
            this._0 = _0;
        }

        public String get_1() {
            return _1;
        }

        public void set_1(String _1) {
            this._1 = _1;
        }

        public String get_2() {
            return _2;
        }

        public void set_2(String _2) {
            this._2 = _2;
        }

        public String get_3() {
            return _3;
        }

        public void set_3(String _3) {
            this._3 = _3;
        }

        public String get_67() {
            return _67;
        }

        public void set_67(String _67) {
            this._67 = _67;
        }

        public String get_101() {
            return _101;
        }

        public void set_101(String _101) {
            this._101 = _101;
        }

        public String get_102() {
            return _102;
        }

        public void set_102(String _102) {
            this._102 = _102;
        }
    }
}
