/*
 * Base placement settings for one creative: z-order, label text, layout params and a sort order
 * that starts at 65535 in every new instance.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.view.ViewGroup;

public class CreativeParams {
    private int zIndex;
    // 标签
    private String label;
    private ViewGroup.LayoutParams layoutParams;

    private int sortOrder = 65535;

    public CreativeParams() {
        sortOrder = 65535;
    }

    public String getLabel() {
        return label;
    }

    public int getZIndex() {
        return zIndex;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
