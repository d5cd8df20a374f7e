package com.bellanor.iptv.home.homefind.epg.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space (in dp) around every item of a list or grid.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int marginDp;

    public MarginDecoration(int marginDp) {
        this.marginDp = marginDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int margin = (int) (marginDp * view.getResources().getDisplayMetrics().density + 0.5f);
        outRect.set(margin, margin, margin, margin);
    }
}
