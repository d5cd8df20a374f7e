/*
 * Creative parameters that also carry the ad item a widget renders.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import com.teltenix.model.AdItem;

public class AdWidgetParams extends CreativeParams {
    private AdItem adModel;
    public AdItem getAdModel() {
        return adModel;
    }
}
