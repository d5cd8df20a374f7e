/*
 * Holds one download as public fields with plain getters and setters over them, so callers may use
 * either. Five getters (cxid, signSalt, chToken, domainKey, cacheKey) do not return their field as
 * is: they fill a null field from DownloadManager2.config, a fixed word or other fields, worked
 * out at every call, while the setters store the raw value. The copy constructor and toString are
 * the only other logic. equals and hashCode are not overridden, so two copies of the same download
 * count as different objects in sets and maps.
 */
package com.cyvenor.downloader.net.entity;

import com.cyvenor.downloader.DownloadManager2;

/**
 * One download as the task works on it: the columns of its database row (copied by
 * DownloadManager2.toEntity/toDbInfo) plus the state of the running task (signing values, CDN
 * host failures, speed, HLS names). Some columns are reached under the task's names too:
 * completeSize is downloadedSize, status is downloadStatus, url is downloadUrl, image is imageUrl,
 * completeTime is finishTime. Status: 1 downloading, 2 waiting, 3 paused, 4 complete, 5 failed,
 * 8 storage error, 11 blocked.
 */
public class DownloadEntity {
    /**
     * These boxed fields start out null and stay null until set, so code that unboxes them throws
     * NullPointerException on an entity that never had them filled, for example when comparing
     * downloadedSize with totalSize as long values.
     */
    public Long downloadId;
    public String videoId;
    public String filePath;
    public String name;
    public Long totalSize;
    public Long downloadedSize;
    public String imageUrl;
    public String downloadUrl;
    public Integer downloadStatus;
    public Integer progress;
    public Integer duration;
    public String collectionId;
    public Integer mediaType;
    public String collectionName;
    public Integer serialNumber;
    public Long createTime;
    public Long finishTime;
    public String fileMd5;
    public String fileFormat;
    public String storagePath;
    public Integer videoType;
    public Integer dataType;
    public Integer definition;
    public String definitionName;
    public String clipId;
    public String playlistId;
    public String seriesId;
    public Integer errorCode;
    public String extraInfo;
    public Integer priorityFlag;
    public String userId;
    public Integer accountType;
    public Long operateTime;
    public String contentId;
    public Integer contentType;
    public String thirdData;
    public String at;
    public String fileId;
    public Integer vipFlag;
    public Long expireTime;
    public Long checkTime;
    public Integer retryCount;
    public Integer sourceType;

    /**
     * These fields start at null or 0, except trialTime. cxid, signSalt, chToken, domainKey and
     * cacheKey are read through their getters to get a fallback when null; reading the field
     * directly skips that fallback.
     */
    public String fileSizeText;
    public String cxid;
    public String signSalt;
    public String chToken;
    public String rtype;
    public String openId;
    public String domainKey;
    public String encryptKey;
    public String failedHosts;
    public int speed;
    public int downloadFlag;
    public String hlsFileName;
    public String md5CheckResult;
    public String idc;
    public String nid;
    /**
     * Starts at -1, unlike the 0 every other primitive field gets, so a fresh entity reports -1
     * until setTrialTime is called.
     */
    public int trialTime = -1;
    public String sdkVersion;
    public String cacheKey;
    public long resumeStartup;
    /** Report values of the item (playlist, source, series), as the player's reports carry them. */
    public String plid;
    public String source;
    public String bsid;

    /**
     * Leaves every field at its default, so boxed fields are null until callers fill them.
     */
    public DownloadEntity() {
    }

    /** A copy, so the task's changes do not reach the caller's object. */
    public DownloadEntity(DownloadEntity o) {
        // Each field is copied by reference. That gives an independent copy, because every field
        // is a String, a boxed number or a primitive, and none of these can be changed in place. A
        // field added to the class must also be added to this list, or copies silently lose it.
        // Raw values are copied, so a null cxid stays null and the copy keeps falling back to the
        // config. A null argument throws NullPointerException here.
        this.downloadId = o.downloadId;
        this.videoId = o.videoId;
        this.filePath = o.filePath;
        this.name = o.name;
        this.totalSize = o.totalSize;
        this.downloadedSize = o.downloadedSize;
        this.imageUrl = o.imageUrl;
        this.downloadUrl = o.downloadUrl;
        this.downloadStatus = o.downloadStatus;
        this.progress = o.progress;
        this.duration = o.duration;
        this.collectionId = o.collectionId;
        this.mediaType = o.mediaType;
        this.collectionName = o.collectionName;
        this.serialNumber = o.serialNumber;
        this.createTime = o.createTime;
        this.finishTime = o.finishTime;
        this.fileMd5 = o.fileMd5;
        this.fileFormat = o.fileFormat;
        this.storagePath = o.storagePath;
        this.videoType = o.videoType;
        this.dataType = o.dataType;
        this.definition = o.definition;
        this.definitionName = o.definitionName;
        this.clipId = o.clipId;
        this.playlistId = o.playlistId;
        this.seriesId = o.seriesId;
        this.errorCode = o.errorCode;
        this.extraInfo = o.extraInfo;
        this.priorityFlag = o.priorityFlag;
        this.userId = o.userId;
        this.accountType = o.accountType;
        this.operateTime = o.operateTime;
        this.contentId = o.contentId;
        this.contentType = o.contentType;
        this.thirdData = o.thirdData;
        this.at = o.at;
        this.fileId = o.fileId;
        this.vipFlag = o.vipFlag;
        this.expireTime = o.expireTime;
        this.checkTime = o.checkTime;
        this.retryCount = o.retryCount;
        this.sourceType = o.sourceType;
        this.fileSizeText = o.fileSizeText;
        this.cxid = o.cxid;
        this.signSalt = o.signSalt;
        this.chToken = o.chToken;
        this.rtype = o.rtype;
        this.openId = o.openId;
        this.domainKey = o.domainKey;
        this.encryptKey = o.encryptKey;
        this.failedHosts = o.failedHosts;
        this.speed = o.speed;
        this.downloadFlag = o.downloadFlag;
        this.hlsFileName = o.hlsFileName;
        this.md5CheckResult = o.md5CheckResult;
        this.idc = o.idc;
        this.nid = o.nid;
        this.trialTime = o.trialTime;
        this.sdkVersion = o.sdkVersion;
        this.cacheKey = o.cacheKey;
        this.resumeStartup = o.resumeStartup;
        this.plid = o.plid;
        this.source = o.source;
        this.bsid = o.bsid;
    }

    /**
     * The plain accessors below each read or write only their own field with no check, so null and
     * any number are accepted.
     */
    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Same field as getCompleteSize, so a value set through either name is seen by both.
     */
    public Long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(Long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Same field as getImage and setImage.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same field as getUrl, so setUrl changes what this returns.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Same field as getStatus. setDownloadStatus does not check the value against the listed
     * statuses, so a value such as 7 is kept as is.
     */
    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Same field as getCompleteTime.
     */
    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getDefinition() {
        return definition;
    }

    public void setDefinition(Integer definition) {
        this.definition = definition;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Integer getPriorityFlag() {
        return priorityFlag;
    }

    public void setPriorityFlag(Integer priorityFlag) {
        this.priorityFlag = priorityFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public Long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Long operateTime) {
        this.operateTime = operateTime;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getThirdData() {
        return thirdData;
    }

    public void setThirdData(String thirdData) {
        this.thirdData = thirdData;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Integer getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(Integer vipFlag) {
        this.vipFlag = vipFlag;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getFileSizeText() {
        return fileSizeText;
    }

    public void setFileSizeText(String fileSizeText) {
        this.fileSizeText = fileSizeText;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * Kept and returned as one string; this class neither splits nor checks it.
     */
    public String getFailedHosts() {
        return failedHosts;
    }

    public void setFailedHosts(String failedHosts) {
        this.failedHosts = failedHosts;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getHlsFileName() {
        return hlsFileName;
    }

    public void setHlsFileName(String hlsFileName) {
        this.hlsFileName = hlsFileName;
    }

    public String getMd5CheckResult() {
        return md5CheckResult;
    }

    public void setMd5CheckResult(String md5CheckResult) {
        this.md5CheckResult = md5CheckResult;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getTrialTime() {
        return trialTime;
    }

    public void setTrialTime(int trialTime) {
        this.trialTime = trialTime;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public long getResumeStartup() {
        return resumeStartup;
    }

    public void setResumeStartup(long resumeStartup) {
        this.resumeStartup = resumeStartup;
    }

    /**
     * The short-named accessors below write through to the same fields as the long-named ones, so
     * each pair holds a single value, and changing a field's type means changing both pairs.
     */
    public Long getCompleteSize() {
        return downloadedSize;
    }

    public void setCompleteSize(Long value) {
        this.downloadedSize = value;
    }

    public Integer getStatus() {
        return downloadStatus;
    }

    public void setStatus(Integer value) {
        this.downloadStatus = value;
    }

    public String getUrl() {
        return downloadUrl;
    }

    public void setUrl(String value) {
        this.downloadUrl = value;
    }

    public String getImage() {
        return imageUrl;
    }

    public void setImage(String value) {
        this.imageUrl = value;
    }

    public Long getCompleteTime() {
        return finishTime;
    }

    public void setCompleteTime(Long value) {
        this.finishTime = value;
    }

    /** The device's cxid unless the task was given one. */
    public String getCxid() {
        // Falls back in order: the entity's own value, then config.cxid, then an empty string when
        // config is null. Only null triggers the fallback, so after setCxid("") this returns ""
        // even when config has a value. The config is read at each call, so a later change to
        // DownloadManager2.config reaches every entity that has no value of its own.
        return cxid != null ? cxid : DownloadManager2.config != null ? DownloadManager2.config.cxid : "";
    }

    public void setCxid(String cxid) {
        // Passing null brings back the fallback of getCxid.
        this.cxid = cxid;
    }

    /** The signing salt of the app unless the task was given one. */
    public String getSignSalt() {
        // Same fallback chain as getCxid, using config.signSalt; with no config and no own value
        // the result is "".
        return signSalt != null ? signSalt : DownloadManager2.config != null ? DownloadManager2.config.signSalt : "";
    }

    public void setSignSalt(String signSalt) {
        this.signSalt = signSalt;
    }

    /** The channel token of the app unless the task was given one. */
    public String getChToken() {
        // Same fallback chain as getCxid, using config.chToken.
        return chToken != null ? chToken : DownloadManager2.config != null ? DownloadManager2.config.chToken : "";
    }

    public void setChToken(String chToken) {
        this.chToken = chToken;
    }

    /** Which CDN domain list the download uses; "default" when unset. */
    public String getDomainKey() {
        // Only null turns into "default"; an empty domainKey is returned as "".
        return domainKey != null ? domainKey : "default";
    }

    public void setDomainKey(String domainKey) {
        // setDomainKey(null) makes getDomainKey return "default" again.
        this.domainKey = domainKey;
    }

    /** The HLS cache of the download: its HLS file name, else videoId.definition. */
    public String getCacheKey() {
        // Example: with cacheKey and hlsFileName both null, videoId "v1" and definition 2 give
        // "v1.2". A null definition gives "v1.null" and a null videoId gives "null.2", since
        // string concatenation prints null as that word. The key is worked out at each call, so
        // changing hlsFileName or definition later changes it unless setCacheKey has fixed it.
        return cacheKey != null ? cacheKey : hlsFileName != null ? hlsFileName : videoId + "." + definition;
    }

    public void setCacheKey(String cacheKey) {
        // A non-null value here takes precedence over both hlsFileName and the videoId.definition
        // form.
        this.cacheKey = cacheKey;
    }

    @Override
    public String toString() {
        // Sizes print as downloaded/total, for example 500/1000. Null fields print as null, so
        // this does not throw on an entity that was never filled.
        return "DownloadEntity{downloadId=" + downloadId + ", videoId=" + videoId + ", status=" + downloadStatus
                + ", " + downloadedSize + "/" + totalSize + ", filePath=" + filePath + "}";
    }
}
