/*
 * Holds a response made of a request id and a list of per-upload detail records. Each record
 * carries sizes, an upload ratio, status strings and time strings, exposed through plain getters
 * and setters with no validation or conversion.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.ali.bean;

import java.util.List;

public class AliUploadedDetailBean {
    private String RequestId;
    /**
     * Null until it is set; the getter returns the stored list itself, so changes made through it
     * alter this bean.
     */
    private List<UploadDetailsBean> UploadDetails;

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public List<UploadDetailsBean> getUploadDetails() {
        return UploadDetails;
    }

    public void setUploadDetails(List<UploadDetailsBean> uploadDetails) {
        UploadDetails = uploadDetails;
    }

    /**
     * Static, so instances can be created and filled without an enclosing AliUploadedDetailBean.
     */
    public static class UploadDetailsBean {
        /**
         * Creation, modification and completion times stay raw strings; nothing here parses them,
         * so ordering or comparing them is left to callers.
         */
        private String CreationTime;
        private String DeviceModel;
        /**
         * The size and ratio fields are doubles that stay 0.0 when never set; the shown code fixes
         * no unit or range for them.
         */
        private double FileSize;
        private String MediaId;
        private String ModificationTime;
        /**
         * Status and UploadStatus are separate strings, and nothing in this class relates one to
         * the other.
         */
        private String Status;
        private String Title;
        private String UploadIP;
        private double UploadRatio;
        private double UploadSize;
        private String UploadSource;
        private String UploadStatus;
        private String CompletionTime;

        public String getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(String creationTime) {
            CreationTime = creationTime;
        }

        public String getDeviceModel() {
            return DeviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            DeviceModel = deviceModel;
        }

        public double getFileSize() {
            return FileSize;
        }

        public void setFileSize(double fileSize) {
            FileSize = fileSize;
        }

        public String getMediaId() {
            return MediaId;
        }

        public void setMediaId(String mediaId) {
            MediaId = mediaId;
        }

        public String getModificationTime() {
            return ModificationTime;
        }

        public void setModificationTime(String modificationTime) {
            ModificationTime = modificationTime;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getUploadIP() {
            return UploadIP;
        }

        public void setUploadIP(String uploadIP) {
            UploadIP = uploadIP;
        }

        public double getUploadRatio() {
            return UploadRatio;
        }

        public void setUploadRatio(double uploadRatio) {
            UploadRatio = uploadRatio;
        }

        public double getUploadSize() {
            return UploadSize;
        }

        public void setUploadSize(double uploadSize) {
            UploadSize = uploadSize;
        }

        public String getUploadSource() {
            return UploadSource;
        }

        public void setUploadSource(String uploadSource) {
            UploadSource = uploadSource;
        }

        public String getUploadStatus() {
            return UploadStatus;
        }

        public void setUploadStatus(String uploadStatus) {
            UploadStatus = uploadStatus;
        }

        public String getCompletionTime() {
            return CompletionTime;
        }

        public void setCompletionTime(String completionTime) {
            CompletionTime = completionTime;
        }
    }
}
