/*
 * Plain record of one download row, with boxed fields so an unset column reads as null. The
 * 48-argument constructor fills the fields from downloadId through reserved3 by position. Each of
 * those fields has a getter and setter. wifiOnly and the block from filePath on are reached only
 * as public fields. toString prints a fixed subset as comma-terminated name:value pairs.
 */
package com.cyvenor.downloader.database;

public class DownloadInfo2 {

    /**
     * Long rather than long, so a row not yet given an id holds null instead of 0.
     */
    public Long downloadId;
    public String videoId;
    public String title;
    public String videoName;
    public String videoUrl;
    public String localPath;
    /**
     * completeSize and totalSize are set independently. Nothing here keeps one within the other or
     * rejects negatives.
     */
    public Long completeSize;
    public Long totalSize;
    /**
     * Boxed, so unboxing an unset value into an int throws NullPointerException.
     */
    public Integer status;
    public Long operateTime;
    public Integer errorCode;
    public String errorMessage;
    public String savePath;
    public String fileName;
    public Integer rootId;
    public Integer pageCount;
    public String coverUrl;
    public String thumbUrl;
    public String clipId;
    public String plId;
    public Integer dataType;
    public Integer retryCount;
    public Integer definition;
    public String freeUrl;
    public String seriesId;
    public String format;
    public String playPriority;
    public String audioUrl;
    public String subtitleUrl;
    public String mimeType;
    /**
     * Not included in toString output, unlike most identifier fields.
     */
    public String token;
    public String cdnHost;
    public Integer priorityFlag;
    public String userId;
    public Integer duration;
    public Integer watchTime;
    public String ownerId;
    public String sdkVersion;
    public String contentId;
    public String priority;
    public String limitSpeed;
    public String at;
    public String extra;
    public String extraData;
    public String extraInfo;
    public String reserved1;
    public String reserved2;
    public String reserved3;
    /**
     * Not covered by the full constructor and has no accessor, so it stays null unless assigned
     * directly.
     */
    public Integer wifiOnly;

    /**
     * The columns below are the ones DownloadManager2.toEntity and toDbInfo copy to and from the
     * task's DownloadEntity under the entity's names.
     */
    public String filePath;
    /**
     * Like the rest of this block, neither constructor sets it, so it is null until a caller
     * writes the field.
     */
    public String name;
    public Long downloadedSize;
    public String imageUrl;
    public String downloadUrl;
    public Integer downloadStatus;
    public Integer progress;
    public String collectionId;
    public Integer mediaType;
    public String collectionName;
    public Integer serialNumber;
    /**
     * createTime and finishTime are plain Long fields with no ordering check between them.
     */
    public Long createTime;
    public Long finishTime;
    public String fileMd5;
    public String fileFormat;
    public String storagePath;
    public Integer videoType;
    public String definitionName;
    public String playlistId;
    public Integer accountType;
    public Integer contentType;
    public String thirdData;
    public String fileId;
    public Integer vipFlag;
    public Long expireTime;
    public Long checkTime;
    public Integer sourceType;

    /**
     * Leaves every field null. Callers then fill what they need through setters or public fields.
     */
    public DownloadInfo2() {
    }

    /**
     * Arguments are assigned strictly by position in declaration order. Many neighbours share a
     * type, for example a run of Strings from savePath-adjacent fileName onward, so swapped
     * arguments still compile and silently land in the wrong field.
     */
    public DownloadInfo2(Long downloadId, String videoId, String title, String videoName, String videoUrl, String localPath, Long completeSize, Long totalSize, Integer status, Long operateTime, Integer errorCode, String errorMessage, String savePath, String fileName, Integer rootId, Integer pageCount, String coverUrl, String thumbUrl, String clipId, String plId, Integer dataType, Integer retryCount, Integer definition, String freeUrl, String seriesId, String format, String playPriority, String audioUrl, String subtitleUrl, String mimeType, String token, String cdnHost, Integer priorityFlag, String userId, Integer duration, Integer watchTime, String ownerId, String sdkVersion, String contentId, String priority, String limitSpeed, String at, String extra, String extraData, String extraInfo, String reserved1, String reserved2, String reserved3) {
        this.downloadId = downloadId;
        this.videoId = videoId;
        this.title = title;
        this.videoName = videoName;
        this.videoUrl = videoUrl;
        this.localPath = localPath;
        this.completeSize = completeSize;
        this.totalSize = totalSize;
        this.status = status;
        this.operateTime = operateTime;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.savePath = savePath;
        this.fileName = fileName;
        this.rootId = rootId;
        this.pageCount = pageCount;
        this.coverUrl = coverUrl;
        this.thumbUrl = thumbUrl;
        this.clipId = clipId;
        this.plId = plId;
        this.dataType = dataType;
        this.retryCount = retryCount;
        this.definition = definition;
        this.freeUrl = freeUrl;
        this.seriesId = seriesId;
        this.format = format;
        this.playPriority = playPriority;
        this.audioUrl = audioUrl;
        this.subtitleUrl = subtitleUrl;
        this.mimeType = mimeType;
        this.token = token;
        this.cdnHost = cdnHost;
        this.priorityFlag = priorityFlag;
        this.userId = userId;
        this.duration = duration;
        this.watchTime = watchTime;
        this.ownerId = ownerId;
        this.sdkVersion = sdkVersion;
        this.contentId = contentId;
        this.priority = priority;
        this.limitSpeed = limitSpeed;
        this.at = at;
        this.extra = extra;
        this.extraData = extraData;
        this.extraInfo = extraInfo;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    /**
     * Each getter returns the stored reference as is, and each setter stores its argument with no
     * validation. A null passed in is kept and later read back as null.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returns the boxed status, so callers comparing with == against another Integer compare
     * references, not values, outside the small cached range.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Long operateTime) {
        this.operateTime = operateTime;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getRootId() {
        return rootId;
    }

    public void setRootId(Integer rootId) {
        this.rootId = rootId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * retryCount is not incremented here. Any counting happens in callers that read, bump and set
     * it back.
     */
    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public Integer getDefinition() {
        return definition;
    }

    public void setDefinition(Integer definition) {
        this.definition = definition;
    }

    public String getFreeUrl() {
        return freeUrl;
    }

    public void setFreeUrl(String freeUrl) {
        this.freeUrl = freeUrl;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPlayPriority() {
        return playPriority;
    }

    public void setPlayPriority(String playPriority) {
        this.playPriority = playPriority;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public Integer getPriorityFlag() {
        return priorityFlag;
    }

    public void setPriorityFlag(Integer priorityFlag) {
        this.priorityFlag = priorityFlag;
    }

    /**
     * watchTime and duration are separate Integers with no check that one stays within the other.
     */
    public Integer getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Integer watchTime) {
        this.watchTime = watchTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(String limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    /**
     * Accessor for the field named at, which has no further handling in this class.
     */
    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * reserved1 to reserved3 are ordinary String columns with accessors and no behaviour of their
     * own.
     */
    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    @Override
    public String toString() {
        // Each pair is written as name:value followed by a comma, with null printed as an empty
        // value. For example, videoId "v1" with every other field null gives
        // "videoId:v1,clipId:,plId:," and so on, ending "sdkVersion:,".
        StringBuilder sb = new StringBuilder();
        // The String-typed fields still go through toString, which returns the same text, so the
        // output matches a direct append.
        sb.append("videoId:").append(videoId == null ? "" : videoId.toString()).append(",");
        sb.append("clipId:").append(clipId == null ? "" : clipId).append(",");
        sb.append("plId:").append(plId == null ? "" : plId).append(",");
        sb.append("videoUrl:").append(videoUrl == null ? "" : videoUrl).append(",");
        sb.append("completeSize:").append(completeSize == null ? "" : completeSize.toString()).append(",");
        sb.append("totalSize:").append(totalSize == null ? "" : totalSize.toString()).append(",");
        sb.append("operateTime:").append(operateTime == null ? "" : operateTime.toString()).append(",");
        sb.append("dataType:").append(dataType == null ? "" : dataType.toString()).append(",");
        sb.append("definition:").append(definition == null ? "" : definition.toString()).append(",");
        sb.append("freeUrl:").append(freeUrl == null ? "" : freeUrl).append(",");
        sb.append("rootId:").append(rootId == null ? "" : rootId.toString()).append(",");
        // Only 21 fields are printed. token, userId, title and the second field block are left
        // out.
        sb.append("seriesId:").append(seriesId == null ? "" : seriesId.toString()).append(",");
        sb.append("duration:").append(duration == null ? "" : duration.toString()).append(",");
        sb.append("watchTime:").append(watchTime == null ? "" : watchTime.toString()).append(",");
        sb.append("playPriority:").append(playPriority == null ? "" : playPriority.toString()).append(",");
        sb.append("contentId:").append(contentId == null ? "" : contentId).append(",");
        sb.append("priority:").append(priority == null ? "" : priority).append(",");
        sb.append("limitSpeed:").append(limitSpeed == null ? "" : limitSpeed).append(",");
        sb.append("at:").append(at == null ? "" : at).append(",");
        sb.append("extra:").append(extra == null ? "" : extra).append(",");
        sb.append("sdkVersion:").append(sdkVersion == null ? "" : (sdkVersion)).append(",");
        // The trailing comma after the last pair is kept rather than trimmed.
        return sb.toString();
    }

}
