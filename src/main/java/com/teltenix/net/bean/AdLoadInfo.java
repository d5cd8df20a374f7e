/*
 * Records one ad load: its time, source and ad URLs, title, tag, type, retry count, reported and
 * loaded flags, and the AdResult. Most accessors pass values straight through; getAdTitle and
 * getAdType normalize what they return, so reading a value back can differ from what was set.
 */
package com.teltenix.net.bean;

import android.text.TextUtils;

import com.teltenix.model.AdResult;

public class AdLoadInfo {

    private long loadTime;
    private String sourceUrl;
    private String adTitle;
    private String adTag;
    private int adType;
    private String adUrl;
    private int retryCount;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean reported;
    private boolean loaded;

    /**
     * This field is package-private, so classes in com.teltenix.net.bean can read or set it without
     * the accessors.
     */
    AdResult result;
    

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getAdTitle() {

        // Null and empty titles both come back as "", so callers get a non-null string to
        // concatenate or compare.
        if (adTitle == null) {
            return "";
        }
        if (TextUtils.isEmpty(this.adTitle)) {
            return "";
        }
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    // types 5 and 6 are reported as type 4
    public int getAdType() {
        if (adType == 5 || adType == 6) {
            return 4;
        }
        return adType;
    }

    public void setAdType(int adType) {
        // The raw value is stored and mapped only on read, so setting 5 and reading back yields 4.
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public AdResult getResult() {
        return result;
    }

    public void setResult(AdResult result) {
        this.result = result;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
