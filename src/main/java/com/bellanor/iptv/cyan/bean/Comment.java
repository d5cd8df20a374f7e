/*
 * A comment record that Android can pass between components as a Parcelable, with nested replies
 * and one further linked comment. writeToParcel lays the fields out in a fixed order and the
 * CREATOR reads them back in exactly that order, so both must change together. Replies reuse the
 * same CREATOR, so a whole reply tree is flattened and rebuilt depth first. The author record goes
 * through Passport's own parcel code.
 */
package com.bellanor.iptv.cyan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Comment implements Parcelable{
    public String content;
    public long create_time;
    public long comment_id;
    public Passport passport;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public boolean top;
    public String ip;
    public String ip_location;
    public String from;
    public float score;
    public String metadata;
    public long reply_id;//父级评论id

    public ArrayList<Comment> comments;//下级评论
    public Comment childComment;//父评论


    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: content, the time and id, the three counts, top, the
     * three location strings, score, metadata and reply_id, then passport, the reply list and
     * childComment.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(create_time);
        dest.writeLong(comment_id);
        dest.writeInt(support_count);
        dest.writeInt(oppose_count);
        dest.writeInt(reply_count);
        // The flag travels as a one-element boolean array, and the reader allocates a length-one
        // array to match.
        dest.writeBooleanArray(new boolean[]{top});
        dest.writeString(ip);
        dest.writeString(ip_location);
        dest.writeString(from);
        dest.writeFloat(score);
        dest.writeString(metadata);
        dest.writeLong(reply_id);
        // writeValue tags each object with its type, so a null passport or childComment comes back
        // as null.
        dest.writeValue(passport);
        // Writes the reply count followed by each reply's full layout, so a comment with two
        // replies that have no replies of their own nests two complete comment records here.
        dest.writeTypedList(comments);
        dest.writeValue(childComment);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        // Builds a comment by reading the fields in the order writeToParcel wrote them; any
        // mismatch shifts every later read.
        public Comment createFromParcel(Parcel source) {
            Comment cmt = new Comment();
            cmt.content = source.readString();
            cmt.create_time = source.readLong();
            cmt.comment_id = source.readLong();
            cmt.support_count = source.readInt();
            cmt.oppose_count = source.readInt();
            cmt.reply_count = source.readInt();
            boolean[] temp = new boolean[1];
            source.readBooleanArray(temp);
            cmt.top = temp[0];
            cmt.ip = source.readString();
            cmt.ip_location = source.readString();
            cmt.from = source.readString();
            cmt.score = source.readFloat();
            cmt.metadata = source.readString();
            cmt.reply_id = source.readLong();
            cmt.passport = (Passport) source.readValue(Passport.class.getClassLoader());

            // A fresh list is always assigned before filling, so comments is non-null on any
            // comment read back from a parcel.
            cmt.comments = new ArrayList<Comment>();
            // Passes this same CREATOR, so each reply is rebuilt by this method recursively.
            source.readTypedList(cmt.comments,CREATOR);

            cmt.childComment = (Comment) source.readValue(Comment.class.getClassLoader());
            return cmt;
        }
        // Required by Parcelable.Creator for building typed arrays; the entries start as null.
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public Passport getPassport() {
        return passport;
    }

    public void setPassport(Passport passport) {
        this.passport = passport;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public int getOppose_count() {
        return oppose_count;
    }

    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp_location() {
        return ip_location;
    }

    public void setIp_location(String ip_location) {
        this.ip_location = ip_location;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public long getReply_id() {
        return reply_id;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    /**
     * Returns the live list, so changes made through it affect this comment.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public Comment getChildComment() {
        return childComment;
    }

    public void setChildComment(Comment childComment) {
        this.childComment = childComment;
    }


}
