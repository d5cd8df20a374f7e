/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a feed (a
 * post). In the "received comments", "posted comments" and "liked me" lists a FeedItem stands for
 * the comment or like itself: creator is the commenter/liker, text the comment text (empty for a
 * like), publishTime its time and sourceFeed the feed it belongs to (a deleted feed comes back
 * with only its id and an empty publishTime).
 */
package com.umeng.comm.core.beans;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedItem implements Parcelable {

    /** Order of a topic's feed list. */
    public enum FeedOrder {
        /** Most recently commented first (a feed without comments counts from its publish time). */
        DESC_COMMENT
    }

    public String id;
    public String text;
    public CommUser creator;
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public List<Topic> topics = new ArrayList<Topic>();
    /** Users mentioned in the feed; they find it in their "@me" list. */
    public List<CommUser> atFriends = new ArrayList<CommUser>();
    public Location location;
    public String locationAddr;
    /** Milliseconds since the epoch, as text; empty for a deleted feed. */
    public String publishTime;
    /** Milliseconds since the epoch, as text: when the logged-in user favourited it. */
    public String addTime;
    public int type;
    public int tag;
    public int isTop;
    public int likeCount;
    public int commentCount;
    /** Whether the logged-in user likes / has favourited it (filled per request). */
    public boolean isLiked;
    public boolean isCollected;
    public FeedItem sourceFeed;
    public String shareLink;
    public String customField;

    public FeedItem() {
    }

    protected FeedItem(Parcel in) {
        id = in.readString();
        text = in.readString();
        creator = in.readParcelable(CommUser.class.getClassLoader());
        in.readTypedList(imageUrls, ImageItem.CREATOR);
        in.readTypedList(topics, Topic.CREATOR);
        in.readTypedList(atFriends, CommUser.CREATOR);
        location = in.readParcelable(Location.class.getClassLoader());
        locationAddr = in.readString();
        publishTime = in.readString();
        addTime = in.readString();
        type = in.readInt();
        tag = in.readInt();
        isTop = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        isLiked = in.readInt() != 0;
        isCollected = in.readInt() != 0;
        sourceFeed = in.readParcelable(FeedItem.class.getClassLoader());
        shareLink = in.readString();
        customField = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeParcelable(creator, flags);
        dest.writeTypedList(imageUrls == null ? new ArrayList<ImageItem>() : imageUrls);
        dest.writeTypedList(topics == null ? new ArrayList<Topic>() : topics);
        dest.writeTypedList(atFriends == null ? new ArrayList<CommUser>() : atFriends);
        dest.writeParcelable(location, flags);
        dest.writeString(locationAddr);
        dest.writeString(publishTime);
        dest.writeString(addTime);
        dest.writeInt(type);
        dest.writeInt(tag);
        dest.writeInt(isTop);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(isLiked ? 1 : 0);
        dest.writeInt(isCollected ? 1 : 0);
        dest.writeParcelable(sourceFeed, flags);
        dest.writeString(shareLink);
        dest.writeString(customField);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    /** Two items are the same feed when their ids match. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FeedItem && id != null && id.equals(((FeedItem) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
