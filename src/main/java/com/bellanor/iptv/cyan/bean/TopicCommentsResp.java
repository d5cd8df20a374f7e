/*
 * A topic's comment page that Android can pass as a Parcelable: the topic id, a comment count and
 * the comment list. They are written and read back in the same order: topic_id, cmt_sum, then the
 * list.
 */
package com.bellanor.iptv.cyan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TopicCommentsResp implements Parcelable {
    public long topic_id;
    public ArrayList<Comment> comments;
    public int cmt_sum;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(topic_id);
        dest.writeInt(cmt_sum);
        // Each comment is written with its own Comment layout, including its replies.
        dest.writeTypedList(comments);
    }

    public static final Parcelable.Creator<TopicCommentsResp> CREATOR = new Parcelable.Creator<TopicCommentsResp>(){
        public TopicCommentsResp createFromParcel(Parcel source) {
            TopicCommentsResp resp = new TopicCommentsResp();
            resp.topic_id = source.readLong();
            // cmt_sum is read as sent, not counted from the list, so it can differ from
            // comments.size().
            resp.cmt_sum = source.readInt();
            // A new list is assigned first, so comments is non-null after reading.
            resp.comments = new ArrayList<Comment>();
            source.readTypedList(resp.comments,Comment.CREATOR);
            return resp;
        }
        public TopicCommentsResp[] newArray(int size) {
            return new TopicCommentsResp[size];
        }
    };

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getCmt_sum() {
        return cmt_sum;
    }

    public void setCmt_sum(int cmt_sum) {
        this.cmt_sum = cmt_sum;
    }
}
