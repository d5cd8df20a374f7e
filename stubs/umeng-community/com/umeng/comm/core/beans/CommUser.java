/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, discontinued, no registry serves it):
 * a community user. Ids are the app's own user ids (the "source uid" the app logs in with).
 */
package com.umeng.comm.core.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommUser implements Parcelable {

    public enum Gender { MALE, FEMALE }

    public enum Permisson { NORMAL, ADMIN }

    public enum SubPermission { DELETE_CONTENT }

    public String id;
    public String name;
    public String iconUrl;
    public Gender gender = Gender.MALE;
    public Source source = Source.SELF_ACCOUNT;
    /** Free text kept for the app (the app stores {"userId":..} JSON here). */
    public String customField;
    public int level;
    public int score;
    public int fansCount;
    public int feedCount;
    /** Whether the logged-in user follows this user (filled per request). */
    public boolean isFollowed;
    /** Per-request extras; "is_focused" mirrors isFollowed. */
    public Bundle extraData = new Bundle();
    public Permisson permisson = Permisson.NORMAL;
    public List<SubPermission> subPermissions = new ArrayList<SubPermission>();

    public CommUser() {
    }

    public CommUser(String id) {
        this.id = id;
    }

    protected CommUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        gender = Gender.valueOf(in.readString());
        source = Source.valueOf(in.readString());
        customField = in.readString();
        level = in.readInt();
        score = in.readInt();
        fansCount = in.readInt();
        feedCount = in.readInt();
        isFollowed = in.readInt() != 0;
        extraData = in.readBundle(getClass().getClassLoader());
        permisson = Permisson.valueOf(in.readString());
        List<String> subs = new ArrayList<String>();
        in.readStringList(subs);
        for (String s : subs) {
            subPermissions.add(SubPermission.valueOf(s));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString((gender == null ? Gender.MALE : gender).name());
        dest.writeString((source == null ? Source.SELF_ACCOUNT : source).name());
        dest.writeString(customField);
        dest.writeInt(level);
        dest.writeInt(score);
        dest.writeInt(fansCount);
        dest.writeInt(feedCount);
        dest.writeInt(isFollowed ? 1 : 0);
        dest.writeBundle(extraData == null ? new Bundle() : extraData);
        dest.writeString((permisson == null ? Permisson.NORMAL : permisson).name());
        List<String> subs = new ArrayList<String>();
        if (subPermissions != null) {
            for (SubPermission s : subPermissions) {
                subs.add(s.name());
            }
        }
        dest.writeStringList(subs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommUser> CREATOR = new Creator<CommUser>() {
        @Override
        public CommUser createFromParcel(Parcel in) {
            return new CommUser(in);
        }

        @Override
        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof CommUser && id != null && id.equals(((CommUser) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
