/*
 * Declares an empty bean class that has no fields or methods.
 */
package com.bellanor.iptv.home.homerecommend.category.bean;

public class CategoryInfoBean {
}
