package com.bellanor.iptv.home.homerecommend;

import android.view.View;
import android.view.ViewGroup;

final class RecDebug {
    static void dump(View v, String ind) {
        if (v == null) { System.out.println("DUMP null"); return; }
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility()
                + " [" + v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "x" + v.getHeight() + "]"
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup && ind.length() < 40) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
