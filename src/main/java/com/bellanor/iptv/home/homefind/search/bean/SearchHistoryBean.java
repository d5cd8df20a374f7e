package com.bellanor.iptv.home.homefind.search.bean;

/**
 * One row of the search history tables: the searched text and when it was searched
 * (yyyy-MM-dd HH:mm:ss).
 */
public class SearchHistoryBean {
    public String content;
    public String searchtime;
}
