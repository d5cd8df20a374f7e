/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): what a feed
 * share would send.
 */
package com.umeng.comm.core.beans;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public String mFeedId;
    public ImageItem mImageItem;
}
