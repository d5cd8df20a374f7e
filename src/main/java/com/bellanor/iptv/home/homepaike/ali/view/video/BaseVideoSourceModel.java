package com.bellanor.iptv.home.homepaike.ali.view.video;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.bellanor.iptv.home.homepaike.ali.view.video.videolist.IVideoSourceModel;
import com.bellanor.iptv.home.homepaike.ali.view.video.videolist.VideoSourceType;

/**
 * A short video of the full-screen list: played by its VOD video id (STS source), shown with its
 * title, description, first frame and uploader.
 */
public class BaseVideoSourceModel implements IVideoSourceModel {

    protected String videoId;
    protected String title;
    protected String description;
    protected String coverUrl;
    protected String firstFrameUrl;
    protected UserBean user;

    @Override
    public VideoSourceType getSourceType() {
        return VideoSourceType.TYPE_STS;
    }

    /**
     * Only STS sources are listed, so there is no URL source.
     */
    @Override
    public UrlSource getUrlSource() {
        return null;
    }

    @Override
    public VidSts getVidStsSource() {
        VidSts vidSts = new VidSts();
        vidSts.setVid(videoId);
        return vidSts;
    }

    @Override
    public String getPlayUrl() {
        return null;
    }

    /**
     * The first frame, or the cover when there is none.
     */
    @Override
    public String getFirstFrame() {
        return firstFrameUrl == null || firstFrameUrl.isEmpty() ? coverUrl : firstFrameUrl;
    }

    @Override
    public String getUUID() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The uploader as the list shows it.
     */
    public static class UserBean {
        private String userId;
        private String userName;
        private String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
