package com.cyvenor.ssp.feed.control;

import android.content.Context;
import android.view.View;

import com.cyvenor.ssp.control.GestureVideoController;

import java.util.ArrayList;

/** The controller of the immersion list: moved from page to page, it drops the last page's components. */
public class ImmersionVideoController extends GestureVideoController {

    public ImmersionVideoController(Context context) {
        super(context);
    }

    public void reset() {
        for (View v : new ArrayList<>(components)) {
            removeControlComponent(v);
        }
    }
}
