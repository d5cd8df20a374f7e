package com.bellanor.iptv.home.homepaike.paike.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One short video (pvod) as the v1/v2 pvod calls return it: the uploader, its pictures and its
 * media file. It travels in fragment arguments and is kept as JSON in the play record, so it and
 * its parts are Serializable.
 */
public class PaikeVodBean implements Serializable {

    private String id;
    private String pvodId;
    private String title;
    private String description;
    private String categoryId;
    /**
     * When the video was uploaded, as the server formats it.
     */
    private String createTime;
    /**
     * Play count as text; callers parse it and write back the count plus one.
     */
    private String useTime;
    /**
     * "1" when the current user has already liked the video.
     */
    private String hasAttitude;
    private User user;
    private List<PicItem> picItem;
    private MediaItem mediaItem;

    public String getId() {
        return id;
    }

    public String getPvodId() {
        return pvodId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getHasAttitude() {
        return hasAttitude;
    }

    public User getUser() {
        return user;
    }

    public List<PicItem> getPicItem() {
        return picItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * The uploader.
     */
    public static class User implements Serializable {
        private String userId;
        private String nick;
        private String thumbnailUrl;

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }

    /**
     * A picture of the video; imageAve is its average colour as "0xRRGGBB".
     */
    public static class PicItem implements Serializable {
        private String thumbnailUrl;
        private String imageAve;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getImageAve() {
            return imageAve;
        }
    }

    /**
     * The media file; size "1" marks a square (1:1) video, anything else is 16:9.
     */
    public static class MediaItem implements Serializable {
        private String id;
        private String url;
        private String size;
        private String thumbnailUrl;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
