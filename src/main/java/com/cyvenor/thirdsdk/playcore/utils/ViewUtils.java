package com.cyvenor.thirdsdk.playcore.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Null-safe view helpers of the player screens.
 */
public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Takes a view out of its parent. */
    public static void detach(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
