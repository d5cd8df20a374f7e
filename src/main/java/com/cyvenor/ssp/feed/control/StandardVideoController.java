package com.cyvenor.ssp.feed.control;

import android.content.Context;
import android.view.View;

import com.cyvenor.ssp.control.GestureVideoController;

/** The controller of the detail page: its components can be hidden and shown, and locked. */
public class StandardVideoController extends GestureVideoController {

    private boolean locked;

    public StandardVideoController(Context context) {
        super(context);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Shows the components again. */
    public void show() {
        for (View v : components) {
            if (v.getParent() == this) {
                v.setVisibility(VISIBLE);
            }
        }
    }
}
