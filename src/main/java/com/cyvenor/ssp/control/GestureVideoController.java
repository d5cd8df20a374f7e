/*
 * Keeps a registry of control component views and the current play state. A component added as
 * non-private and without a parent is also attached as a child filling this layer. Removing a
 * component drops it from the registry, and detaches it only if this layer is its parent. The play
 * state is only stored here; nothing in this class reads it.
 */
package com.cyvenor.ssp.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the video that holds its control components. A private component is only
 * registered (it sits in its own layout, e.g. a list row); any other one is also added to this
 * layer.
 */
public class GestureVideoController extends FrameLayout {

    /**
     * Registration order, with no duplicates.
     */
    protected final List<View> components = new ArrayList<>();
    protected int playState;

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addControlComponent(View component) {
        addControlComponent(component, false);
    }

    public void addControlComponent(View component, boolean isPrivate) {
        addControlComponent(null, component, isPrivate);
    }

    public void addControlComponent(ViewGroup.LayoutParams params, View component, boolean isPrivate) {
        if (component == null) {
            return;
        }
        // Adding the same view again leaves the registry unchanged, but may still attach it if it
        // has no parent.
        if (!components.contains(component)) {
            components.add(component);
        }
        // A view that already has a parent is only registered, since addView throws for such a
        // view.
        if (!isPrivate && component.getParent() == null) {
            if (params != null) {
                addView(component, params);
            } else {
                addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void removeControlComponent(View component) {
        if (component == null) {
            return;
        }
        components.remove(component);
        // A private component, or one in another layout, stays where it is.
        if (component.getParent() == this) {
            removeView(component);
        }
    }

    public List<View> getControlComponents() {
        // The live list is returned, so changes made through it alter the registry.
        return components;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayState() {
        return playState;
    }
}
