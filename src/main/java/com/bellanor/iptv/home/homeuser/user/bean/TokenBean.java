/*
 * Holds the login result: access and refresh tokens, expiry strings, the user, bound platforms,
 * extra data and a list of EPG bindings.
 */
package com.bellanor.iptv.home.homeuser.user.bean;

import com.bellanor.iptv.ExtraMenu.bean.ExtraBean;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;

import java.io.Serializable;
import java.util.List;

public class TokenBean implements Serializable{
    private String access_token;
    private String refresh_token;
    private String expires; //到期时间
    private String overTime;
    /**
     * Two separate UserInfo fields exist. setUser/getUser use user, while serUserInfo/getUserInfo
     * use userInfo. Setting one does not change the other.
     */
    UserInfo user;

    private UserInfo userInfo;
    /**
     * platforms has only a getter in this class.
     */
    PlatformBean platforms;
    private ExtraBean extra;

    private List<EPGBindInfo> data;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public TokenBean() {
    }

    /**
     * Copies only the access token, refresh token and expiry from a refresh reply. overTime, both
     * UserInfo fields, platforms, extra and data stay null, so callers must carry them over from
     * the old bean if they need them.
     */
    public TokenBean(RefreshTokenBean refreshTokenBean){
        access_token = refreshTokenBean.getAccess_token();
        refresh_token = refreshTokenBean.getRefresh_token();
        expires = refreshTokenBean.getExpires();
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * This is the setter for userInfo, not for user.
     */
    public void serUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public PlatformBean getPlatforms() {
        return platforms;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public List<EPGBindInfo> getData() {
        return data;
    }

    public void setData(List<EPGBindInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints user but not userInfo, platforms, extra or data.
        return "TokenBean{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires='" + expires + '\'' +
                ", overTime='" + overTime + '\'' +
                ", user=" + user +
                '}';
    }
}
