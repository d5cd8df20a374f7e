/*
 * Contract for the view that hosts an ad. It receives player events as an AdEventListener and
 * supplies the container, context, ad type, id and size, plus the text, logo, click and tag
 * setters used when showing data of type T with a ClickInfo callback.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.view.ViewGroup;

import com.renvivel.mgutil.ClickInfo;
import com.teltenix.ads.api.AdSize;

public interface AdHost<T> extends AdEventListener {
    ViewGroup getContainer(int type);

    void setCallback(ClickInfo callback);

    void show(T data, ClickInfo callback);

    void setAdTag(String tag);

    void setBadgeText(String text);

    void setClickUrl(String url);

    void setFootText(String text);

    String getAdText(String key);

    void setLogo(String url);

    Context getContext();

    int getAdType();

    String getAdId();

    AdSize getAdSize();

    boolean isLandscape();

    /** A page of the pause carousel played to its end. */
    default void onPlayEnd(String url, int percent, String lastUrl) {
        // The default ignores the URL, percent and last URL and treats the call as a plain end
        // event; hosts that need those values must override it.
        onEnd();
    }

}
