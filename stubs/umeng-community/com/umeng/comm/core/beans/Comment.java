/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a comment on
 * a feed, possibly a reply to another user's comment.
 */
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Comment implements Parcelable {
    public String id;
    public String feedId;
    public String text;
    public CommUser creator;
    public CommUser replyUser;
    public String replyCommentId;
    public String customField;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String createTime;
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();

    public Comment() {
    }

    protected Comment(Parcel in) {
        id = in.readString();
        feedId = in.readString();
        text = in.readString();
        creator = in.readParcelable(CommUser.class.getClassLoader());
        replyUser = in.readParcelable(CommUser.class.getClassLoader());
        replyCommentId = in.readString();
        customField = in.readString();
        createTime = in.readString();
        in.readTypedList(imageUrls, ImageItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(feedId);
        dest.writeString(text);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(replyUser, flags);
        dest.writeString(replyCommentId);
        dest.writeString(customField);
        dest.writeString(createTime);
        dest.writeTypedList(imageUrls == null ? new ArrayList<ImageItem>() : imageUrls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
