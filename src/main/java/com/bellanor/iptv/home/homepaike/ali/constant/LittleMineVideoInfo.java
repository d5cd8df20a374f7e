/*
 * Groups the record types the short-video list works with. VideoListBean extends
 * BaseVideoSourceModel, so the list and its player treat an uploaded video as an STS source keyed
 * by its video id. The extra fields hold the service's status and metadata alongside it.
 */
package com.bellanor.iptv.home.homepaike.ali.constant;

import com.bellanor.iptv.home.homepaike.ali.view.video.BaseVideoSourceModel;

/**
 * Short-video records in the form the full-screen list plays them.
 */
public class LittleMineVideoInfo {

    /**
     * One uploaded video with the fields the upload service reports for it.
     */
    public static class VideoListBean extends BaseVideoSourceModel {
        /**
         * A numeric record id, separate from videoId, which is what playback and getUUID use.
         */
        private int id;
        private String censorStatus;
        private String status;
        private String tags;
        /**
         * Duration and size are kept as the text received; nothing here parses them.
         */
        private String duration;
        private String size;
        private String narrowTranscodeStatus;
        private String snapshotStatus;
        private String transcodeStatus;
        private String cateId;
        private String cateName;
        private String creationTime;
        private String shareUrl;

        /**
         * Setters only, so the values arrive through these calls or reflection-based parsing; the
         * inherited fields are read back through BaseVideoSourceModel.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Sets the inherited videoId that getVidStsSource hands to the player and getUUID returns.
         */
        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The cover is what getFirstFrame falls back to when firstFrameUrl is null or empty.
         */
        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /**
         * An empty string counts as no first frame, so the cover is shown instead.
         */
        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }

        /**
         * Left null, the adapter shows an empty name and the default user icon.
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setCensorStatus(String censorStatus) {
            this.censorStatus = censorStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setNarrowTranscodeStatus(String narrowTranscodeStatus) {
            this.narrowTranscodeStatus = narrowTranscodeStatus;
        }

        public void setSnapshotStatus(String snapshotStatus) {
            this.snapshotStatus = snapshotStatus;
        }

        public void setTranscodeStatus(String transcodeStatus) {
            this.transcodeStatus = transcodeStatus;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        /**
         * Creation time is kept as text, not a parsed date.
         */
        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
