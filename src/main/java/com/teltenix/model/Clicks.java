package com.teltenix.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click of an ad creative: the click-through URL, an optional deep link tried first, the
 * button text, and the click tracking URLs (a default list plus lists keyed by sender tag).
 */
public class Clicks implements Parcelable {

    private static final String DEFAULT_KEY = "[DEFAULT]";

    private String clickThrough;
    private String deepLink;
    private String clickText;
    /** "0" in-app browser, "1" system browser, "2"/"3" half-screen page. */
    private String external = "0";
    private int schemeNoticeConfirm;
    /** "1" when the click is an app download, "2" when it downloads a file. */
    private String downloadType;
    private final Map<String, List<String>> clickTracking = new HashMap<>();
    /** Set by getDeepLink: whether the deep link resolves to an installed app. */
    private boolean deepLinkResolved;

    public Clicks() {
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Checks whether the deep link opens an installed app and remembers the answer for
     * getClickUrl and getDeepLinkReport. Returns the deep link when it does, else null.
     */
    public String getDeepLink(Context context) {
        deepLinkResolved = false;
        if (context != null && !TextUtils.isEmpty(deepLink)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                PackageManager pm = context.getPackageManager();
                deepLinkResolved = pm != null && intent.resolveActivity(pm) != null;
            } catch (Exception e) {
                deepLinkResolved = false;
            }
        }
        return deepLinkResolved ? deepLink : null;
    }

    /** The deep link when getDeepLink found an app for it, else the click-through URL. */
    public String getClickUrl() {
        return deepLinkResolved ? deepLink : clickThrough;
    }

    /** Report type of the click: "1" opened by deep link, "2" web page, "3" no target. */
    public String getDeepLinkReport() {
        if (deepLinkResolved) {
            return "1";
        }
        return TextUtils.isEmpty(clickThrough) ? "3" : "2";
    }

    public String getExternal() {
        return external == null ? "0" : external;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public int getSchemeNoticeConfirm() {
        return schemeNoticeConfirm;
    }

    public void setSchemeNoticeConfirm(int schemeNoticeConfirm) {
        this.schemeNoticeConfirm = schemeNoticeConfirm;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    /** Whether this click downloads something (an app or a file) instead of opening a page. */
    public boolean isDonwloadType(Context context) {
        return "1".equals(downloadType) || "2".equals(downloadType);
    }

    public boolean isFileDownload(Context context) {
        return "2".equals(downloadType);
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public CharSequence getClickText(Context context) {
        return clickText;
    }

    public void addClickTracking(String tag, String url) {
        String key = TextUtils.isEmpty(tag) ? DEFAULT_KEY : tag;
        List<String> list = clickTracking.get(key);
        if (list == null) {
            list = new ArrayList<>();
            clickTracking.put(key, list);
        }
        list.add(url);
    }

    public List<String> getClickTracking() {
        return getClickTracking(null);
    }

    public List<String> getClickTracking(String tag) {
        return clickTracking.get(TextUtils.isEmpty(tag) ? DEFAULT_KEY : tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickThrough);
        dest.writeString(deepLink);
        dest.writeString(clickText);
        dest.writeString(external);
        dest.writeInt(schemeNoticeConfirm);
        dest.writeString(downloadType);
        dest.writeMap(clickTracking);
    }

    public static final Creator<Clicks> CREATOR = new Creator<Clicks>() {
        @Override
        @SuppressWarnings("unchecked")
        public Clicks createFromParcel(Parcel in) {
            Clicks c = new Clicks();
            c.clickThrough = in.readString();
            c.deepLink = in.readString();
            c.clickText = in.readString();
            c.external = in.readString();
            c.schemeNoticeConfirm = in.readInt();
            c.downloadType = in.readString();
            in.readMap(c.clickTracking, Clicks.class.getClassLoader());
            return c;
        }

        @Override
        public Clicks[] newArray(int size) {
            return new Clicks[size];
        }
    };
}
