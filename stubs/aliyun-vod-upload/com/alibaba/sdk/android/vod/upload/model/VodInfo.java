/* Stand-in for the Aliyun VOD upload SDK (no registry serves it): the video's metadata sent with an upload. */
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {

    private String title;
    private String desc;
    private String fileName;
    private String fileSize;
    private String coverUrl;
    private String userData;
    private List<String> tags;
    private Boolean isProcess;
    private Boolean isShowWaterMark;
    private Integer priority;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * No setter fills coverUrl in this stub, so this is always null, while the SDK's VodInfo has
     * setCoverUrl.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "VodInfo{title=" + title + ", desc=" + desc + ", fileName=" + fileName + ", fileSize=" + fileSize
                + ", tags=" + tags + ", userData=" + userData + ", isProcess=" + isProcess
                + ", isShowWaterMark=" + isShowWaterMark + ", priority=" + priority + "}";
    }
}
