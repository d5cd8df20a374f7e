package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

/**
 * An entry of {@link NotUploadedListBean}. Pending uploads are kept as ItemInfo rows, so no caller
 * reads a field of it.
 */
public class NotUploadedBean {
}
