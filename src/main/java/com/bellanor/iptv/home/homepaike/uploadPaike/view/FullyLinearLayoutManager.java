package com.bellanor.iptv.home.homepaike.uploadPaike.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a RecyclerView inside a ScrollView: LinearLayoutManager auto-measures, so an unbounded
 * height lays out every item, so the list is as tall as all of them and the outer ScrollView does
 * the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
