/*
 * Holds only an empty main method and does nothing when run.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment;

public class VodSearchPageFragment {
    public static void main(String[] args) {

    }
}
