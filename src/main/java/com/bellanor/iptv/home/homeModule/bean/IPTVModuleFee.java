/*
 * Mirrors IPTVModule for modules whose items carry a fee. An IPTVModuleFee holds id, name, type,
 * poster and a list of ContentChildFee, and each item holds its own ContentPoster. Gson fills
 * fields by key name or by the numeric @SerializedName keys, leaving missing keys null, false or
 * 0. This file's ContentPoster is a separate class from IPTVModule.ContentPoster, so values of one
 * cannot be assigned to the other. None of the three classes declares a serialVersionUID, so
 * changing their fields stops earlier serialized copies from loading.
 */
package com.bellanor.iptv.home.homeModule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPTVModuleFee implements Serializable {

    public IPTVModuleFee() {
    }

    /**
     * Leaves contentPoster null; contents may be passed as null because getContents substitutes an
     * empty list.
     */
    public IPTVModuleFee(String contentId, String name, String contentType, List<ContentChildFee> contents) {
        this.contentId = contentId;
        this.name = name;
        this.contentType = contentType;
        this.contents = contents;
    }

    private String contentId;
    private String name;
    private String contentType;
    private ContentPoster contentPoster;
    private List<ContentChildFee> contents;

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
     * When nothing was set, this returns a fresh empty list that is not stored, so adding to it
     * leaves the module unchanged.
     */
    public List<ContentChildFee> getContents() {
        return contents == null ? new ArrayList<>() : contents;
    }

    public void setContents(List<ContentChildFee> contents) {
        this.contents = contents;
    }

    /**
     * Unlike IPTVModule.ContentChild, it has no cpIds or vodForeignId, so those JSON keys are
     * dropped, and it adds fee.
     */
    public static class ContentChildFee implements Serializable {

        private String contentId;
        private String mediaType;
        /**
         * Reads false when the key is absent.
         */
        private boolean auth;
        private String contentName;
        private String contentNameTrue;
        private String contentDescription;
        private String contentUrl;
        private ContentPoster contentPoster;
        /**
         * A primitive int, so a missing "fee" key and an explicit 0 both read as 0 and cannot be
         * told apart; a fractional value such as 1.5 makes Gson fail the parse.
         */
        private int fee;

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public ContentPoster getContentPoster() {
            return contentPoster;
        }

        public void setContentPoster(ContentPoster contentPoster) {
            this.contentPoster = contentPoster;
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

    /**
     * Reads only the keys "0" to "3", "67", "101" and "102". Other keys in the JSON, including
     * those IPTVModule.ContentPoster reads, are skipped, and missing ones leave their field null.
     */
    public static class ContentPoster implements Serializable {
        @SerializedName("0")
        private String _0;
        @SerializedName("1")
        private String _1;
        @SerializedName("2")
        private String _2;
        @SerializedName("3")
        private String _3;
        @SerializedName("67")
        private String _67;
        @SerializedName("101")
        private String _101;
        @SerializedName("102")
        private String _102;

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
