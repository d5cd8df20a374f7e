package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of short videos as the v9 video calls return it (the whole feed or one user's uploads):
 * the total count and this page's videos.
 */
public class PaikeListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<VideoListBean> videoList;

        public int getTotal() {
            return total;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        /**
         * One uploaded video. The list is passed to the full-screen player in an Intent, so it is
         * Serializable. censorStatus is the review state ("check", "onCensor", "success", "fail",
         * "Blocked").
         */
        public static class VideoListBean implements Serializable {
            private String id;
            private String videoId;
            private String title;
            private String description;
            private String tags;
            private String censorStatus;
            private String status;
            private String duration;
            private String size;
            private String narrowTranscodeStatus;
            private String snapshotStatus;
            private String transcodeStatus;
            private String cateId;
            private String cateName;
            private String coverUrl;
            private String firstFrameUrl;
            private String creationTime;
            private String shareUrl;
            private IptvUserBean iptvUser;

            public String getId() {
                return id;
            }

            public String getVideoId() {
                return videoId;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getTags() {
                return tags;
            }

            public String getCensorStatus() {
                return censorStatus;
            }

            public String getStatus() {
                return status;
            }

            public String getDuration() {
                return duration;
            }

            public String getSize() {
                return size;
            }

            public String getNarrowTranscodeStatus() {
                return narrowTranscodeStatus;
            }

            public String getSnapshotStatus() {
                return snapshotStatus;
            }

            public String getTranscodeStatus() {
                return transcodeStatus;
            }

            public String getCateId() {
                return cateId;
            }

            public String getCateName() {
                return cateName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getFirstFrameUrl() {
                return firstFrameUrl;
            }

            public String getCreationTime() {
                return creationTime;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public IptvUserBean getIptvUser() {
                return iptvUser;
            }

            /**
             * The uploader as the app's user record holds it (thumbnailurl in lower case).
             */
            public static class IptvUserBean implements Serializable {
                private String id;
                private String nick;
                private String thumbnailurl;

                public String getId() {
                    return id;
                }

                public String getNick() {
                    return nick;
                }

                public String getThumbnailurl() {
                    return thumbnailurl;
                }
            }
        }
    }
}
