package com.renvivel.mgutil;

import android.content.Context;

import com.teltenix.model.VASTAd;

/**
 * Tells whether an ad may be shown as it is: a VAST ad must not have expired and must carry
 * something to show (a static resource or a media file); any other ad only has to be there.
 */
public class AdValidator<T> {

    private final String slot;
    private final String source;

    public AdValidator(Context context, String slot, String source) {
        this.slot = slot;
        this.source = source;
    }

    public boolean check(T ad) {
        if (ad == null) return false;
        if (ad instanceof VASTAd) {
            VASTAd v = (VASTAd) ad;
            if (v.isExpired()) {
                SourceKitLogger.d("AdValidator", "expired ad " + v.getVastAid() + " slot=" + slot + " source=" + source);
                return false;
            }
            return v.getCurrentStaticResource() != null || v.getCurrentMediaFile() != null;
        }
        return true;
    }
}
