/*
 * Serializable description of one video item, carrying identifiers, text metadata, a poster map,
 * topic fields and local download bookkeeping. Download progress is stored as a plain int
 * alongside six named constants numbered 0 to 5, and localPath holds a file location as a string;
 * nothing here validates either. Instances are either built empty and filled by setters or created
 * through the positional constructor, which covers the catalogue fields but not the download ones.
 */
package com.bellanor.iptv.home.homerecommend.player.bean;

import java.io.Serializable;
import java.util.HashMap;

public class VodMediaVodDetailBean implements Serializable {

    private String vodForeignId;
	private String disId;
    private String mediaType;
    private String vodId;
    private String vodName;
    private String vodDescription;
    private String vodDirector;
    private String vodActor;
    private String vodTag;
    private String contentUrl;
    private String categoryId;
    private String imgUrl;
    /**
     * Poster map stored by reference; the bean stays serializable because HashMap and String both
     * are.
     */
    private HashMap<String, String> vodPoster;
    private boolean supportTopic;
    private String mediaId;
    /**
     * Defaults to 0, which equals DOWNLOADING_STATE, so a bean whose state was never set reads as
     * downloading rather than as NOTDOWNLOAD_STATE.
     */
    private int downloadState;
    private String localPath;
    private String topicId;
    private String ccid;
    private boolean isVip;
    
    /**
     * Download states numbered 0 to 5, in the order listed.
     */
    public static final int DOWNLOADING_STATE = 0;
    public static final int DOWNLOADING_ONPAUSE_STATE = 1;
    public static final int SUCCESS_STATE = 2;
    public static final int FAIL_STATE = 3;
    public static final int WAITING_STATE = 4;
    public static final int NOTDOWNLOAD_STATE = 5;

    public String getVodForeignId() {
		return vodForeignId;
	}

	public void setVodForeignId(String vodForeignId) {
		this.vodForeignId = vodForeignId;
	}
	
	public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Leaves all references null, flags false and downloadState at 0.
     */
    public VodMediaVodDetailBean() {
        super();
    }
    
    /**
     * Parameter order differs from field order, with ccid second and mediaId last; topicId comes
     * just before mediaId and both are strings, so swapping them compiles. It leaves vodForeignId,
     * disId, contentUrl, categoryId, imgUrl, localPath, isVip and downloadState unset, the last
     * therefore at 0.
     */
    public VodMediaVodDetailBean(String mediaType, String ccid, String vodId,
            String vodName, String vodDescription, String vodDirector,
            String vodActor, String vodTag, HashMap<String, String> vodPoster, boolean supportTopic, String topicId, String mediaId) {
        super();
        this.mediaType = mediaType;
        this.ccid = ccid;
        this.vodId = vodId;
        this.mediaId = mediaId;
        this.vodName = vodName;
        this.vodDescription = vodDescription;
        this.vodDirector = vodDirector;
        this.vodActor = vodActor;
        this.vodTag = vodTag;
        this.vodPoster = vodPoster;
        this.supportTopic = supportTopic;
        this.topicId = topicId;
    }

    public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getMediaType() {
        return mediaType;
    }
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    public String getVodId() {
        return vodId;
    }
    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
    public String getVodName() {
        return vodName;
    }
    public void setVodName(String vodName) {
        this.vodName = vodName;
    }
    public String getVodDescription() {
        return vodDescription;
    }
    public void setVodDescription(String vodDescription) {
        this.vodDescription = vodDescription;
    }
    public String getVodDirector() {
        return vodDirector;
    }
    public void setVodDirector(String vodDirector) {
        this.vodDirector = vodDirector;
    }
    public String getVodActor() {
        return vodActor;
    }
    public void setVodActor(String vodActor) {
        this.vodActor = vodActor;
    }
    public String getVodTag() {
        return vodTag;
    }
    public void setVodTag(String vodTag) {
        this.vodTag = vodTag;
    }
    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, String> getVodPoster() {
        return vodPoster;
    }
    public void setVodPoster(HashMap<String, String> vodPoster) {
        this.vodPoster = vodPoster;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Stores the value as given, with no range check against the state constants.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * The path is kept as a plain string; nothing here ties it to SUCCESS_STATE or to a file
     * actually existing.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isSupportTopic() {
        return supportTopic;
    }

    public void setSupportTopic(boolean supportTopic) {
        this.supportTopic = supportTopic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

	public String getDisId() {
		return disId;
	}

	public void setDisId(String disId) {
		this.disId = disId;
	}

	/**
	 * Because the field is named isVip, bean convention gives the accessors isVip() and setVip().
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
}
