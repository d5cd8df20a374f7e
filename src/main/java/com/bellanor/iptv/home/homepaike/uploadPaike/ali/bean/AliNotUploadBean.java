/*
 * Declares a bean class with no fields or methods.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.ali.bean;

public class AliNotUploadBean {
}
