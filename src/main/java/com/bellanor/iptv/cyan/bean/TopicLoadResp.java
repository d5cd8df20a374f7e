/*
 * A topic's existing comments plus their counters, carried between Android components as a
 * Parcelable. writeToParcel emits topic_id, the four int counters and then the comment list, and
 * the CREATOR reads the same sequence. The list goes through Comment.CREATOR, so each entry brings
 * back its replies and its linked comment. The getters and setters only expose the public fields.
 */
package com.bellanor.iptv.cyan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 文章已有评论返回
 */
public class TopicLoadResp implements Parcelable{

    public long topic_id;//文章的主键
    public int total_page_no;//已有评论页数，默认值：0
    public int participation_sum;//参与数，默认值：0
    public int share_sum;//转发数，默认值：0
    public int cmt_sum;//评论数，默认值：0

    public ArrayList<Comment> comments;//评论内容数组

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four counters are written as ints in declaration order, and the read side must keep
        // that order: swapping two writes would swap their values on arrival.
        dest.writeLong(topic_id);
        dest.writeInt(total_page_no);
        dest.writeInt(participation_sum);
        dest.writeInt(share_sum);
        dest.writeInt(cmt_sum);
        dest.writeTypedList(comments);
    }

    public static final Parcelable.Creator<TopicLoadResp> CREATOR = new Parcelable.Creator<TopicLoadResp>() {
        // The counters come back as sent; none is recomputed from the list, so cmt_sum need not
        // equal comments.size().
        public TopicLoadResp createFromParcel(Parcel source) {
            TopicLoadResp resp = new TopicLoadResp();
            resp.topic_id = source.readLong();
            resp.total_page_no = source.readInt();
            resp.participation_sum = source.readInt();
            resp.share_sum = source.readInt();
            resp.cmt_sum = source.readInt();
            // Assigned before filling, so comments is non-null on any instance read from a parcel,
            // even one whose list was empty.
            resp.comments = new ArrayList<Comment>();
            source.readTypedList(resp.comments,Comment.CREATOR);
            return resp;
        }
        public TopicLoadResp[] newArray(int size) {
            return new TopicLoadResp[size];
        }
    };

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public int getTotal_page_no() {
        return total_page_no;
    }

    public void setTotal_page_no(int total_page_no) {
        this.total_page_no = total_page_no;
    }

    public int getParticipation_sum() {
        return participation_sum;
    }

    public void setParticipation_sum(int participation_sum) {
        this.participation_sum = participation_sum;
    }

    public int getShare_sum() {
        return share_sum;
    }

    public void setShare_sum(int share_sum) {
        this.share_sum = share_sum;
    }

    public int getCmt_sum() {
        return cmt_sum;
    }

    public void setCmt_sum(int cmt_sum) {
        this.cmt_sum = cmt_sum;
    }
}
