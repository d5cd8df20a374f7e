/*
 * Adds, removes and adjusts views while tolerating null arguments. addView first detaches a child
 * from its current parent, since ViewGroup.addView throws for a child that already has one, and
 * uses the given layout params when present. isPointInView compares a screen coordinate with the
 * view's on-screen bounds.
 */
package com.renvivel.mgutil;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Null-safe view tree edits. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Adds child to parent, first taking it out of any other parent. */
    public static void addView(ViewGroup parent, View child) {
        addView(parent, child, null);
    }

    public static void addView(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        // Returns early when the child already sits in this parent, so a repeated call neither
        // re-adds nor reorders it.
        if (parent == null || child == null || child.getParent() == parent) return;
        ViewParent old = child.getParent();
        if (old instanceof ViewGroup) ((ViewGroup) old).removeView(child);
        if (params != null) parent.addView(child, params);
        else parent.addView(child);
    }

    public static void addViewWithParams(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        addView(parent, child, params);
    }

    public static void removeView(ViewGroup parent, View child) {
        if (parent != null && child != null && child.getParent() == parent) parent.removeView(child);
    }

    /** Removes child from whatever parent holds it (parent is a hint). */
    public static void removeFromParent(ViewParent parent, View child) {
        if (child == null) return;
        // The child's actual parent takes precedence; the passed parent is used only when the
        // child has none.
        ViewParent p = child.getParent() != null ? child.getParent() : parent;
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(child);
    }

    public static void setVisibility(View view, int visibility) {
        // Visibility is set only when it differs from the current value.
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }

    /** Whether the screen point (x, y) lies on the view. */
    public static boolean isPointInView(View view, float x, float y) {
        if (view == null) return false;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Bounds are the on-screen top-left plus width and height, and the point is truncated to
        // int; Rect.contains excludes the right and bottom edges, so left 100 and width 50 accept
        // x from 100 to 149.
        Rect r = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return r.contains((int) x, (int) y);
    }
}
