/*
 * Describes one static ad resource (size, type string, url, style, cid, md5 and a click object)
 * and lazily sorts it by url and type into zip, picture, video, other file or error. The first
 * call to any is...Resource predicate or isResourceValid runs getResourceType, which caches the
 * result in resourceType, and later calls reuse that cache. With a null or empty url the type
 * stays INVALID, so every predicate is false except isResourceValid, which returns true. Only
 * videoClick is written to and read from a Parcel; an object built from a Parcel has every other
 * field at its default.
 */
package com.teltenix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvivel.mgutil.StringUtils2;

public class VASTStaticResource implements Parcelable {


    /**
     * Also the starting value of resourceType; the predicates treat it as not yet classified, and
     * getResourceType leaves it in place when url is empty.
     */
    public static final int RESOURCE_CREATIVE_TYPE_INVALID = -100;

    /**
     * Set when neither url nor type matches a known kind; it is the only value isResourceValid
     * rejects.
     */
    private static final int RESOURCE_CREATIVE_TYPE_FILE_ERROR = -200;

    /**
     * 判断是否为ZIP素材
     */
    private static final int RESOURCE_CREATIVE_TYPE_ZIP = 100;

    /**
     * 判断是否为普通图片素材
     */
    private static final int RESOURCE_CREATIVE_TYPE_PIC = 101;

    /**
     * 判断是否为视频素材
     */
    private static final int RESOURCE_CREATIVE_TYPE_VIDEO = 102;

    /**
     * 判断是否为非IMG，ZIP，VIDEO的文件素材      主要用AI Follow是json文件
     */
    private static final int RESOURCE_CREATIVE_TYPE_FILE = 103;

    private int adStrict = 0;

    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private float adWratio;

    public float getAdWratio() {
        return adWratio;
    }

    public void setAdWratio(float adWratio) {
        this.adWratio = adWratio;
    }

    private StaticResourceBinder staticResourceBinder;

    public void setStaticResourceBinder(StaticResourceBinder staticResourceBinder) {
        this.staticResourceBinder = staticResourceBinder;
    }

    public StaticResourceBinder getStaticResourceBinder() {
        return this.staticResourceBinder;
    }


    public int getAdStrict() {
        return adStrict;
    }

    public void setAdStrict(int adStrict) {
        this.adStrict = adStrict;
    }

    /**
     * Cached classification; it stays RESOURCE_CREATIVE_TYPE_INVALID until a predicate runs
     * getResourceType with a non-empty url, and neither setUrl nor setType clears it.
     */
    private int resourceType = RESOURCE_CREATIVE_TYPE_INVALID;

    private int height;

    private String type;

    private String url;

    private Clicks videoClick;

    private String style;

    private String cid;

    private String md5;

    /**
     * Url checks run first and type checks only after every url check fails, so the url decides on
     * conflicts. Example: url "a.zip" with type "video/mp4" is ZIP; a url that no url check
     * accepts, with type "video/mp4", is VIDEO; the same url with type "text" is FILE_ERROR.
     * endsWith is case-sensitive, so ".ZIP" does not match the first check.
     */
    private void getResourceType(){
        if(!TextUtils.isEmpty(this.url)){
            if(url.endsWith(".zip")){
                resourceType = RESOURCE_CREATIVE_TYPE_ZIP;
            }else if(StringUtils2.isImageUrl(this.url)){
                resourceType = RESOURCE_CREATIVE_TYPE_PIC;
            }else if(StringUtils2.isVideoUrl(this.url)){
                resourceType = RESOURCE_CREATIVE_TYPE_VIDEO;
            }else if(url.endsWith(".json")){
                resourceType = RESOURCE_CREATIVE_TYPE_FILE;
            }else if(!TextUtils.isEmpty(type) && type.equals("file/h5_zip")){
                resourceType = RESOURCE_CREATIVE_TYPE_ZIP;
            }else if(!TextUtils.isEmpty(type) && type.startsWith("image")){
                resourceType = RESOURCE_CREATIVE_TYPE_PIC;
            }else if(!TextUtils.isEmpty(type) && type.startsWith("video")){
                resourceType = RESOURCE_CREATIVE_TYPE_VIDEO;
            }else if(!TextUtils.isEmpty(type) && (type.equals("ai_implant") || type.equals("ai_follow"))){
                resourceType = RESOURCE_CREATIVE_TYPE_FILE;
            }else{
                resourceType = RESOURCE_CREATIVE_TYPE_FILE_ERROR;
            }

        }
    }

    public boolean isZipResource(){
        if(resourceType == RESOURCE_CREATIVE_TYPE_INVALID){
            getResourceType();
        }

        return  resourceType == RESOURCE_CREATIVE_TYPE_ZIP;
    }

    public boolean isPictureResource() {
        if (resourceType == RESOURCE_CREATIVE_TYPE_INVALID) {
            getResourceType();
        }
        return resourceType == RESOURCE_CREATIVE_TYPE_PIC;
    }

    public boolean isFileResource() {
        if (resourceType == RESOURCE_CREATIVE_TYPE_INVALID) {
            getResourceType();
        }
        return resourceType == RESOURCE_CREATIVE_TYPE_FILE;
    }

    public boolean isVideoResource(){
        if(resourceType == RESOURCE_CREATIVE_TYPE_INVALID){
            getResourceType();
        }

        return  resourceType == RESOURCE_CREATIVE_TYPE_VIDEO;
    }

    /**
     * Rejects only FILE_ERROR, so a resource whose url is empty, and whose type therefore stays
     * INVALID, counts as valid.
     */
    public boolean isResourceValid(){
        if(resourceType == RESOURCE_CREATIVE_TYPE_INVALID){
            getResourceType();
        }

        return resourceType != RESOURCE_CREATIVE_TYPE_FILE_ERROR;
    }



    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only videoClick is written; readFromParcel reads back exactly this one value, so any
        // field added to the Parcel here has to be read there in the same order.
        dest.writeParcelable(videoClick,flags);
    }

    public static final Creator<VASTStaticResource> CREATOR
            = new Creator<VASTStaticResource>() {
        @Override
        public VASTStaticResource createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public VASTStaticResource[] newArray(int size) {
            return createArray(size);
        }

        // Helpers called by the two Creator methods above; the array returned has the given size
        // and holds only nulls.
        public VASTStaticResource[] createArray(int size) {
            return new VASTStaticResource[size];
        }

        public VASTStaticResource readFromParcel(Parcel in) {
            // Starts from a fresh object, so url and type are null and resourceType stays INVALID
            // whenever a predicate is called on it.
            VASTStaticResource adClip = new VASTStaticResource();

            // Uses the class loader of Clicks so the Parcel can instantiate it; a null written by
            // writeParcelable comes back as null.
            adClip.setVideoClick((Clicks) in.readParcelable(Clicks.class.getClassLoader()));

            return adClip;

        }
    };

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Does not reset resourceType, so once a predicate has classified a non-empty url, a new
        // url keeps the old classification.
        this.url = url;
    }

    public Clicks getVideoClick() {
        return videoClick;
    }

    public void setVideoClick(Clicks videoClick) {
        this.videoClick = videoClick;

    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
