/*
 * An author record that Android passes inside a parcel, for example as the passport of a comment.
 * writeToParcel and the CREATOR must agree on one field order. That order differs from the
 * declaration order because the three flags are packed into a single boolean array right after the
 * two leading strings. Every field is public and also wrapped by a getter and setter.
 */
package com.bellanor.iptv.cyan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Passport implements Parcelable {
    public String passport_id;
    public String from;
    public boolean expired;
    public long user_id;
    public int platform_id;
    public int followers_count;
    public boolean grant;
    public String nickname;
    public String img_url;
    public String profile_url;
    public boolean is_shared;
    public String isv_refer_id;

    /**
     * Zero means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written: passport_id, from, the flag array, user_id, platform_id, followers_count,
     * then the four remaining strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passport_id);
        dest.writeString(from);
        // The flags go in the order expired, grant, is_shared; with expired true, grant false and
        // is_shared true, the array is {true, false, true}.
        dest.writeBooleanArray(new boolean[]{expired,grant,is_shared});
        dest.writeLong(user_id);
        dest.writeInt(platform_id);
        dest.writeInt(followers_count);
        dest.writeString(nickname);
        dest.writeString(img_url);
        dest.writeString(profile_url);
        dest.writeString(isv_refer_id);
    }

    public static final Parcelable.Creator<Passport> CREATOR = new Parcelable.Creator<Passport>() {
        // Reads the fields back in exactly the order writeToParcel wrote them; moving any write
        // without its read misaligns all later fields.
        public Passport createFromParcel(Parcel source) {
            Passport passport = new Passport();
            passport.passport_id = source.readString();
            passport.from = source.readString();
            // readBooleanArray fills a caller-sized array, so its length must stay equal to the
            // three flags written.
            boolean[] temp = new boolean[3];
            source.readBooleanArray(temp);
            // The indexes follow the write order, not the declaration order, in which grant comes
            // after user_id.
            passport.expired = temp[0];
            passport.grant = temp[1];
            passport.is_shared = temp[2];
            passport.user_id = source.readLong();
            passport.platform_id = source.readInt();
            passport.followers_count = source.readInt();
            passport.nickname = source.readString();
            passport.img_url = source.readString();
            passport.profile_url = source.readString();
            passport.isv_refer_id = source.readString();
            return passport;
        }
        // Required by Parcelable.Creator for typed arrays; the entries start as null.
        public Passport[] newArray(int size) {
            return new Passport[size];
        }
    };

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public boolean isGrant() {
        return grant;
    }

    public void setGrant(boolean grant) {
        this.grant = grant;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public boolean isIs_shared() {
        return is_shared;
    }

    public void setIs_shared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public String getIsv_refer_id() {
        return isv_refer_id;
    }

    public void setIsv_refer_id(String isv_refer_id) {
        this.isv_refer_id = isv_refer_id;
    }
}
