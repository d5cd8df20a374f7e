/*
 * User record that travels in three ways: it is read from JSON by Gson (the id comes from "userId"
 * or "id"), passed between components as a Parcelable, and saved whole as a Serializable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, userName,
 * password, nick, a presence byte with the gender, sign, the two picture urls, and logIn as a
 * byte. gender is an Integer, so null means not set and is encoded apart from the constants.
 * toString leaves out the password.
 */
package com.bellanor.iptv.home.homeuser.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息：登录应答里的 user、聊天室/直播里的用户，以及 PreferencesUtils 里保存的当前用户。
 * 服务器以 "userId" 给出用户 id（部分接口为 "id"）。
 */
public class UserInfo implements Parcelable, Serializable {

    /**
     * Fixed, so serialized copies already saved still load after compatible field changes; an
     * incompatible change needs a new value or the old copies fail to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values for gender; since gender is an Integer, null is a fourth case meaning not given.
     */
    public static final int SECRET = 0;
    public static final int MAN = 1;
    public static final int WOMAN = 2;

    /**
     * Gson accepts either key when reading, but writes only "userId".
     */
    @SerializedName(value = "userId", alternate = {"id"})
    private String id;
    private String userName;
    private String password;
    private String nick;
    private Integer gender;
    private String sign;
    private String thumbnailUrl;
    private String bigPicUrl;
    /** 本地登录状态，不来自服务器 */
    private boolean logIn;

    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a field added to one side must be added
     * to the other at the same place.
     */
    protected UserInfo(Parcel in) {
        id = in.readString();
        userName = in.readString();
        password = in.readString();
        nick = in.readString();
        // Example: a null gender is written as byte 0 with no int, and reads back as null; gender
        // 2 is written as byte 1 then 2.
        gender = in.readByte() == 0 ? null : in.readInt();
        sign = in.readString();
        thumbnailUrl = in.readString();
        bigPicUrl = in.readString();
        // Any byte other than 0 reads as true, matching the 1 or 0 that is written.
        logIn = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(nick);
        if (gender == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(gender);
        }
        dest.writeString(sign);
        dest.writeString(thumbnailUrl);
        dest.writeString(bigPicUrl);
        dest.writeByte((byte) (logIn ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public boolean isLogIn() {
        return logIn;
    }

    public void setLogIn(boolean logIn) {
        this.logIn = logIn;
    }

    @Override
    public String toString() {
        // The password is not included, so logging this object does not print it.
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", nick='" + nick + '\'' +
                ", gender=" + gender +
                ", sign='" + sign + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", bigPicUrl='" + bigPicUrl + '\'' +
                ", logIn=" + logIn +
                '}';
    }
}
