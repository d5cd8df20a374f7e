/*
 * Null-tolerant view helpers for setting visibility and removing a view from its parent.
 */
package com.rallerel.imgo.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /** Takes the view out of its parent. */
    public static void detach(View view) {
        if (view == null) return;
        ViewParent p = view.getParent();
        // Only a ViewGroup parent can remove the view; any other parent is left as it is.
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(view);
    }
}
