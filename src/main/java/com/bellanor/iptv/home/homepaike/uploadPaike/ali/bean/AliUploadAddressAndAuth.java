package com.bellanor.iptv.home.homepaike.uploadPaike.ali.bean;

/**
 * The answer of the create-upload call: code "200" with the upload address and auth the VOD
 * upload client needs for one file.
 */
public class AliUploadAddressAndAuth {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uploadAddress;
        private String uploadAuth;

        public String getUploadAddress() {
            return uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }
    }
}
