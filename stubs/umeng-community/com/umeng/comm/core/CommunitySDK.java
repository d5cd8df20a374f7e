/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, "WeShequ"; discontinued, no registry
 * serves it). The community lives in this process, in memory: users (who logged in through
 * loginToUmengServer), follows, topics, feeds, comments, likes, favourites, reports, system notices
 * and private messages. Posting, commenting, liking, favouriting and following change what the
 * fetch calls return afterwards. Every call runs at once on the calling thread and answers on the
 * main thread (listener.onStart first, on the calling thread); without a network it answers -103.
 * Calls that act for the logged-in user answer 50003 (invalid token) while nobody is logged in.
 * Lists come in pages of 10; nextPageUrl ("umengcomm://page/...") is null on the last page.
 */
package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.MessageChat;
import com.umeng.comm.core.beans.MessageSession;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.responses.MessageSessionResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ResFinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommunitySDK {

    /** The one community of the process (CommunityFactory.getCommSDK hands it out). */
    public static final CommunitySDK INSTANCE = new CommunitySDK();

    private static final int PAGE = 10;
    private static final int OK = 0;
    private static final int ERR = -1;
    private static final int NO_NETWORK = -103;
    private static final int NOT_LOGGED_IN = 50003;
    private static final int USER_MISSING = 10002;
    private static final int SEARCH_EMPTY = 10003;
    private static final int FORBIDDEN = 10004;
    private static final int ALREADY_FOLLOWED = 10007;
    private static final int NAME_LENGTH = 10010;
    private static final int NAME_TAKEN = 10013;
    private static final int ALREADY_FAVOURITE = 10019;
    private static final int NOT_FAVOURITE = 10020;
    private static final int FEED_MISSING = 20001;
    private static final int ALREADY_LIKED = 20003;
    private static final int NOT_LIKED = 20012;
    private static final int COMMENT_MISSING = 20014;
    private static final int TOPIC_MISSING = 30002;
    private static final int COMMENT_REPORTED = 40002;
    private static final int ALREADY_REPORTED = 40004;
    private static final int NOT_FOLLOWED = 110000;

    private static final String SCHEME = "umengcomm";
    private static final int AT = 0, COMMENT = 1, LIKE = 2, NOTICE = 3;

    private static final class FeedRec {
        FeedItem item;
        String creatorId;
        List<String> topicIds = new ArrayList<String>();
        List<String> atIds = new ArrayList<String>();
        long time;
    }

    private static final class CommentRec {
        String id, feedId, userId, text, replyUserId, replyCommentId, customField;
        List<ImageItem> images = new ArrayList<ImageItem>();
        long time;
    }

    private static final class LikeRec {
        String id, feedId, userId;
        long time;
    }

    private static final class ChatRec {
        String id, from, to, content;
        long time;
        boolean read;
    }

    private static final class NoticeRec {
        String to, from, msg;
        long time;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, CommUser> mUsers = new LinkedHashMap<String, CommUser>();
    /** follower id -> (followed id -> time). */
    private final Map<String, LinkedHashMap<String, Long>> mFollows = new HashMap<String, LinkedHashMap<String, Long>>();
    private final Map<String, Topic> mTopics = new LinkedHashMap<String, Topic>();
    private final Map<String, FeedRec> mFeeds = new LinkedHashMap<String, FeedRec>();
    private final List<CommentRec> mComments = new ArrayList<CommentRec>();
    private final List<LikeRec> mLikes = new ArrayList<LikeRec>();
    /** user id -> (feed id -> time favourited). */
    private final Map<String, LinkedHashMap<String, Long>> mFavourites = new HashMap<String, LinkedHashMap<String, Long>>();
    private final Set<String> mReports = new HashSet<String>();
    private final List<NoticeRec> mNotices = new ArrayList<NoticeRec>();
    private final List<ChatRec> mChats = new ArrayList<ChatRec>();
    /** user id -> time each of @me, comments, likes and notices was last read. */
    private final Map<String, long[]> mLastRead = new HashMap<String, long[]>();
    private long mSeq;
    private long mLastTime;

    private CommunitySDK() {
        // Nothing in the app creates topics (feeds are only posted under existing ones, and the
        // topic list and the "hot topics" of the Find tab list them), so the community starts
        // with these.
        addTopic("topic-tv", "电视", "聊聊正在播的节目");
        addTopic("topic-movie", "电影", "新片、老片都可以聊");
        addTopic("topic-sports", "体育", "赛事和球队");
        addTopic("topic-music", "音乐", "分享喜欢的歌");
    }

    private void addTopic(String id, String name, String desc) {
        Topic t = new Topic();
        t.id = id;
        t.name = name;
        t.desc = desc;
        mTopics.put(id, t);
    }

    // ------------------------------------------------------------------ plumbing

    private interface Call<T> {
        T run(String viewer);
    }

    private <T extends Response> void request(final Listeners.FetchListener<T> listener, Class<T> type, Call<T> call) {
        if (listener != null) {
            listener.onStart();
        }
        final T response;
        Context context = ResFinder.getContext();
        if (context != null && !DeviceUtils.isNetworkAvailable(context)) {
            response = newResponse(type);
            response.errCode = NO_NETWORK;
        } else {
            synchronized (this) {
                response = call.run(viewer());
            }
        }
        post(listener, response);
    }

    private <T> void post(final Listeners.FetchListener<T> listener, final T response) {
        if (listener == null) {
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static <T extends Response> T newResponse(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("not a community response: " + type, e);
        }
    }

    private static <T extends Response> T fail(T response, int code) {
        response.errCode = code;
        return response;
    }

    /** Id of the logged-in community user, or null. */
    private String viewer() {
        CommUser me = CommConfig.getConfig().loginedUser;
        return me != null && me.id != null && mUsers.containsKey(me.id) ? me.id : null;
    }

    private long now() {
        mLastTime = Math.max(System.currentTimeMillis(), mLastTime + 1);
        return mLastTime;
    }

    private String newId(String prefix) {
        return prefix + "-" + (++mSeq);
    }

    private static String dateText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    private boolean follows(String follower, String followed) {
        LinkedHashMap<String, Long> set = follower == null ? null : mFollows.get(follower);
        return set != null && set.containsKey(followed);
    }

    private long[] lastRead(String user) {
        long[] times = mLastRead.get(user);
        if (times == null) {
            times = new long[4];
            mLastRead.put(user, times);
        }
        return times;
    }

    // ------------------------------------------------------------------ beans as one viewer sees them

    private CommUser userFor(String id, String viewer) {
        CommUser stored = mUsers.get(id);
        CommUser u = new CommUser(id);
        if (stored != null) {
            u.name = stored.name;
            u.iconUrl = stored.iconUrl;
            u.gender = stored.gender;
            u.source = stored.source;
            u.customField = stored.customField;
            u.level = stored.level;
            u.score = stored.score;
            u.permisson = stored.permisson;
            u.subPermissions = new ArrayList<CommUser.SubPermission>(stored.subPermissions);
        }
        for (Map.Entry<String, LinkedHashMap<String, Long>> e : mFollows.entrySet()) {
            if (e.getValue().containsKey(id)) {
                u.fansCount++;
            }
        }
        for (FeedRec r : mFeeds.values()) {
            if (id.equals(r.creatorId)) {
                u.feedCount++;
            }
        }
        u.isFollowed = follows(viewer, id);
        u.extraData = new Bundle();
        u.extraData.putBoolean("is_focused", u.isFollowed);
        return u;
    }

    private Topic topicFor(String id) {
        Topic stored = mTopics.get(id);
        Topic t = new Topic();
        t.id = id;
        if (stored != null) {
            t.name = stored.name;
            t.desc = stored.desc;
            t.icon = stored.icon;
        }
        for (FeedRec r : mFeeds.values()) {
            if (r.topicIds.contains(id)) {
                t.feedCount++;
            }
        }
        return t;
    }

    private static ImageItem copy(ImageItem i) {
        ImageItem c = new ImageItem();
        c.thumbnail = i.thumbnail;
        c.originImageUrl = i.originImageUrl;
        return c;
    }

    private static List<ImageItem> copyImages(List<ImageItem> images) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        if (images != null) {
            for (ImageItem i : images) {
                if (i != null) {
                    list.add(copy(i));
                }
            }
        }
        return list;
    }

    private FeedItem feedFor(FeedRec r, String viewer) {
        FeedItem s = r.item;
        FeedItem f = new FeedItem();
        f.id = s.id;
        f.text = s.text;
        f.imageUrls = copyImages(s.imageUrls);
        f.location = s.location == null ? null : new Location(s.location);
        f.locationAddr = s.locationAddr;
        f.type = s.type;
        f.tag = s.tag;
        f.isTop = s.isTop;
        f.shareLink = s.shareLink;
        f.customField = s.customField;
        f.publishTime = String.valueOf(r.time);
        f.creator = userFor(r.creatorId, viewer);
        for (String t : r.topicIds) {
            f.topics.add(topicFor(t));
        }
        for (String a : r.atIds) {
            f.atFriends.add(userFor(a, viewer));
        }
        for (LikeRec l : mLikes) {
            if (l.feedId.equals(r.item.id)) {
                f.likeCount++;
                if (l.userId.equals(viewer)) {
                    f.isLiked = true;
                }
            }
        }
        for (CommentRec c : mComments) {
            if (c.feedId.equals(r.item.id)) {
                f.commentCount++;
            }
        }
        LinkedHashMap<String, Long> favs = viewer == null ? null : mFavourites.get(viewer);
        Long added = favs == null ? null : favs.get(s.id);
        f.isCollected = added != null;
        f.addTime = added == null ? null : String.valueOf(added);
        return f;
    }

    /** The feed, or (when it was deleted) an item with only its id and an empty publishTime. */
    private FeedItem feedOrGone(String feedId, String viewer) {
        FeedRec r = mFeeds.get(feedId);
        if (r != null) {
            return feedFor(r, viewer);
        }
        FeedItem gone = new FeedItem();
        gone.id = feedId;
        gone.publishTime = "";
        return gone;
    }

    private Comment commentFor(CommentRec c, String viewer) {
        Comment m = new Comment();
        m.id = c.id;
        m.feedId = c.feedId;
        m.text = c.text;
        m.creator = userFor(c.userId, viewer);
        m.replyUser = c.replyUserId == null ? null : userFor(c.replyUserId, viewer);
        m.replyCommentId = c.replyCommentId;
        m.customField = c.customField;
        m.createTime = dateText(c.time);
        m.imageUrls = copyImages(c.images);
        return m;
    }

    /** A comment or like shown as a FeedItem of the one who made it, carrying the feed. */
    private FeedItem activityItem(String id, String userId, String text, long time, String feedId, String viewer) {
        FeedItem f = new FeedItem();
        f.id = id;
        f.creator = userFor(userId, viewer);
        f.text = text;
        f.publishTime = String.valueOf(time);
        f.sourceFeed = feedOrGone(feedId, viewer);
        return f;
    }

    private MessageChat chatFor(ChatRec c, String viewer) {
        MessageChat m = new MessageChat();
        m.id = c.id;
        m.content = c.content;
        m.creator = userFor(c.from, viewer);
        m.createTime = String.valueOf(c.time);
        return m;
    }

    // ------------------------------------------------------------------ lists and pages

    private static final Comparator<FeedRec> NEWEST = new Comparator<FeedRec>() {
        @Override
        public int compare(FeedRec a, FeedRec b) {
            return Long.compare(b.time, a.time);
        }
    };

    private List<FeedRec> feeds() {
        List<FeedRec> list = new ArrayList<FeedRec>(mFeeds.values());
        Collections.sort(list, NEWEST);
        return list;
    }

    private List<FeedItem> feedItems(List<FeedRec> recs, String viewer) {
        List<FeedItem> list = new ArrayList<FeedItem>();
        for (FeedRec r : recs) {
            list.add(feedFor(r, viewer));
        }
        return list;
    }

    private long lastActivity(FeedRec r) {
        long t = r.time;
        for (CommentRec c : mComments) {
            if (c.feedId.equals(r.item.id)) {
                t = Math.max(t, c.time);
            }
        }
        return t;
    }

    private int heat(FeedRec r) {
        int n = 0;
        for (LikeRec l : mLikes) {
            if (l.feedId.equals(r.item.id)) {
                n++;
            }
        }
        for (CommentRec c : mComments) {
            if (c.feedId.equals(r.item.id)) {
                n++;
            }
        }
        return n;
    }

    /** Comments on the user's feeds or in reply to the user, by others, newest first. */
    private List<CommentRec> receivedComments(String user) {
        List<CommentRec> list = new ArrayList<CommentRec>();
        for (CommentRec c : mComments) {
            FeedRec f = mFeeds.get(c.feedId);
            boolean mine = (f != null && user.equals(f.creatorId)) || user.equals(c.replyUserId);
            if (mine && !user.equals(c.userId)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** Likes of the user's feeds by others, newest first. */
    private List<LikeRec> likesOfMine(String user) {
        List<LikeRec> list = new ArrayList<LikeRec>();
        for (LikeRec l : mLikes) {
            FeedRec f = mFeeds.get(l.feedId);
            if (f != null && user.equals(f.creatorId) && !user.equals(l.userId)) {
                list.add(0, l);
            }
        }
        return list;
    }

    private List<FeedRec> atFeeds(String user) {
        List<FeedRec> list = new ArrayList<FeedRec>();
        for (FeedRec r : feeds()) {
            if (r.atIds.contains(user)) {
                list.add(r);
            }
        }
        return list;
    }

    private List<CommUser> usersByTime(Map<String, Long> idsToTime, String viewer) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(idsToTime.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        List<CommUser> list = new ArrayList<CommUser>();
        for (Map.Entry<String, Long> e : entries) {
            list.add(userFor(e.getKey(), viewer));
        }
        return list;
    }

    /**
     * The whole list of a kind, as the viewer sees it, or null when the kind needs a logged-in
     * user and there is none. Lists of what was received are marked read.
     */
    private List<?> listOf(String kind, String a, String b, final String viewer) {
        if ("topics".equals(kind)) {
            List<Topic> list = new ArrayList<Topic>();
            for (String id : mTopics.keySet()) {
                list.add(topicFor(id));
            }
            Collections.sort(list, new Comparator<Topic>() {
                @Override
                public int compare(Topic x, Topic y) {
                    return Integer.compare(y.feedCount, x.feedCount);
                }
            });
            return list;
        }
        if ("recommend".equals(kind)) {
            List<FeedRec> list = feeds();
            Collections.sort(list, new Comparator<FeedRec>() {
                @Override
                public int compare(FeedRec x, FeedRec y) {
                    return Integer.compare(y.item.isTop, x.item.isTop);
                }
            });
            return feedItems(list, viewer);
        }
        if ("hot".equals(kind)) {
            int days = parseInt(a);
            long since = days > 0 ? System.currentTimeMillis() - days * 24L * 60 * 60 * 1000 : Long.MIN_VALUE;
            List<FeedRec> list = new ArrayList<FeedRec>();
            for (FeedRec r : feeds()) {
                if (r.time >= since) {
                    list.add(r);
                }
            }
            Collections.sort(list, new Comparator<FeedRec>() {
                @Override
                public int compare(FeedRec x, FeedRec y) {
                    return Integer.compare(heat(y), heat(x));
                }
            });
            return feedItems(list, viewer);
        }
        if ("topic".equals(kind)) {
            List<FeedRec> list = new ArrayList<FeedRec>();
            for (FeedRec r : feeds()) {
                if (r.topicIds.contains(a)) {
                    list.add(r);
                }
            }
            if (FeedItem.FeedOrder.DESC_COMMENT.name().equals(b)) {
                Collections.sort(list, new Comparator<FeedRec>() {
                    @Override
                    public int compare(FeedRec x, FeedRec y) {
                        return Long.compare(lastActivity(y), lastActivity(x));
                    }
                });
            }
            return feedItems(list, viewer);
        }
        if ("nearby".equals(kind)) {
            final double lat = parseDouble(a);
            final double lon = parseDouble(b);
            List<FeedRec> list = new ArrayList<FeedRec>();
            for (FeedRec r : feeds()) {
                if (r.item.location != null) {
                    list.add(r);
                }
            }
            Collections.sort(list, new Comparator<FeedRec>() {
                @Override
                public int compare(FeedRec x, FeedRec y) {
                    return Float.compare(distance(x, lat, lon), distance(y, lat, lon));
                }
            });
            return feedItems(list, viewer);
        }
        if ("search".equals(kind)) {
            List<FeedRec> list = new ArrayList<FeedRec>();
            String key = a.toLowerCase(Locale.getDefault());
            for (FeedRec r : feeds()) {
                if (r.item.text != null && r.item.text.toLowerCase(Locale.getDefault()).contains(key)) {
                    list.add(r);
                }
            }
            return feedItems(list, viewer);
        }
        if ("timeline".equals(kind)) {
            List<FeedRec> list = new ArrayList<FeedRec>();
            for (FeedRec r : feeds()) {
                if (r.creatorId.equals(a)) {
                    list.add(r);
                }
            }
            return feedItems(list, viewer);
        }
        if ("comments".equals(kind)) {
            List<Comment> list = new ArrayList<Comment>();
            for (CommentRec c : mComments) {
                if (c.feedId.equals(a)) {
                    list.add(0, commentFor(c, viewer));
                }
            }
            return list;
        }
        if ("likes".equals(kind)) {
            List<Like> list = new ArrayList<Like>();
            for (LikeRec l : mLikes) {
                if (l.feedId.equals(a)) {
                    Like like = new Like();
                    like.id = l.id;
                    like.creator = userFor(l.userId, viewer);
                    list.add(0, like);
                }
            }
            return list;
        }
        if ("likeme".equals(kind)) {
            if (a == null) {
                return null;
            }
            List<FeedItem> list = new ArrayList<FeedItem>();
            for (LikeRec l : likesOfMine(a)) {
                list.add(activityItem(l.id, l.userId, "", l.time, l.feedId, viewer));
            }
            if (a.equals(viewer)) {
                lastRead(viewer)[LIKE] = mLastTime;
            }
            return list;
        }
        if ("followed".equals(kind)) {
            LinkedHashMap<String, Long> set = mFollows.get(a);
            return usersByTime(set == null ? new HashMap<String, Long>() : set, viewer);
        }
        if ("fans".equals(kind)) {
            Map<String, Long> fans = new HashMap<String, Long>();
            for (Map.Entry<String, LinkedHashMap<String, Long>> e : mFollows.entrySet()) {
                Long t = e.getValue().get(a);
                if (t != null) {
                    fans.put(e.getKey(), t);
                }
            }
            return usersByTime(fans, viewer);
        }
        if ("users".equals(kind)) {
            List<CommUser> list = new ArrayList<CommUser>();
            String key = a.toLowerCase(Locale.getDefault());
            for (CommUser u : mUsers.values()) {
                if (u.name != null && u.name.toLowerCase(Locale.getDefault()).contains(key)) {
                    list.add(userFor(u.id, viewer));
                }
            }
            return list;
        }
        // Everything below is the logged-in user's own.
        if (viewer == null) {
            return null;
        }
        if ("atme".equals(kind)) {
            List<FeedItem> list = feedItems(atFeeds(viewer), viewer);
            lastRead(viewer)[AT] = mLastTime;
            return list;
        }
        if ("favorites".equals(kind)) {
            LinkedHashMap<String, Long> favs = mFavourites.get(viewer);
            List<FeedItem> list = new ArrayList<FeedItem>();
            if (favs != null) {
                for (String id : favs.keySet()) {
                    FeedRec r = mFeeds.get(id);
                    if (r != null) {
                        list.add(0, feedFor(r, viewer));
                    }
                }
            }
            return list;
        }
        if ("received".equals(kind)) {
            List<FeedItem> list = new ArrayList<FeedItem>();
            for (CommentRec c : receivedComments(viewer)) {
                list.add(activityItem(c.id, c.userId, c.text, c.time, c.feedId, viewer));
            }
            lastRead(viewer)[COMMENT] = mLastTime;
            return list;
        }
        if ("posted".equals(kind)) {
            List<FeedItem> list = new ArrayList<FeedItem>();
            for (CommentRec c : mComments) {
                if (c.userId.equals(viewer)) {
                    list.add(0, activityItem(c.id, c.userId, c.text, c.time, c.feedId, viewer));
                }
            }
            return list;
        }
        if ("notices".equals(kind)) {
            List<Notification> list = new ArrayList<Notification>();
            for (NoticeRec n : mNotices) {
                if (n.to.equals(viewer)) {
                    Notification notification = new Notification();
                    notification.from = userFor(n.from, viewer);
                    notification.msg = n.msg;
                    notification.timeStamp = dateText(n.time);
                    list.add(0, notification);
                }
            }
            lastRead(viewer)[NOTICE] = mLastTime;
            return list;
        }
        if ("sessions".equals(kind)) {
            Map<String, MessageSession> sessions = new LinkedHashMap<String, MessageSession>();
            for (int i = mChats.size() - 1; i >= 0; i--) {
                ChatRec c = mChats.get(i);
                String other = viewer.equals(c.from) ? c.to : viewer.equals(c.to) ? c.from : null;
                if (other == null) {
                    continue;
                }
                MessageSession s = sessions.get(other);
                if (s == null) {
                    s = new MessageSession();
                    s.id = other;
                    s.user = userFor(other, viewer);
                    s.lastChat = chatFor(c, viewer);
                    s.updateTime = String.valueOf(c.time);
                    s.unReadConut = "0";
                    sessions.put(other, s);
                }
                if (viewer.equals(c.to) && !c.read) {
                    s.unReadConut = String.valueOf(Integer.parseInt(s.unReadConut) + 1);
                }
            }
            return new ArrayList<MessageSession>(sessions.values());
        }
        if ("chat".equals(kind)) {
            List<MessageChat> list = new ArrayList<MessageChat>();
            for (ChatRec c : mChats) {
                boolean between = (viewer.equals(c.from) && c.to.equals(a)) || (viewer.equals(c.to) && c.from.equals(a));
                if (between) {
                    list.add(chatFor(c, viewer));
                    if (viewer.equals(c.to)) {
                        c.read = true;
                    }
                }
            }
            return list;
        }
        throw new IllegalArgumentException("unknown list " + kind);
    }

    private static float distance(FeedRec r, double lat, double lon) {
        float[] out = new float[1];
        Location.distanceBetween(lat, lon, r.item.location.getLatitude(), r.item.location.getLongitude(), out);
        return out[0];
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String pageUrl(String kind, String a, String b, int start) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority("page").appendPath(kind);
        if (a != null) {
            builder.appendQueryParameter("a", a);
        }
        if (b != null) {
            builder.appendQueryParameter("b", b);
        }
        return builder.appendQueryParameter("start", String.valueOf(start)).build().toString();
    }

    /**
     * Fills the page of the list from start. Private chats page from the newest end: the first
     * page holds the latest messages and each next page the older ones, all oldest first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <R extends AbsResponse> R page(R response, String kind, String a, String b, int start, String viewer) {
        List<?> all = listOf(kind, a, b, viewer);
        if (all == null) {
            return fail(response, NOT_LOGGED_IN);
        }
        int size = all.size();
        List page;
        boolean more;
        if ("chat".equals(kind)) {
            int end = Math.max(0, size - start);
            int from = Math.max(0, end - PAGE);
            page = new ArrayList(all.subList(from, end));
            more = from > 0;
        } else {
            int from = Math.min(Math.max(0, start), size);
            int end = Math.min(from + PAGE, size);
            page = new ArrayList(all.subList(from, end));
            more = end < size;
        }
        response.result = page;
        response.nextPageUrl = more ? pageUrl(kind, a, b, start + PAGE) : null;
        if (response instanceof FeedsResponse) {
            List<FeedItem> withoutTop = new ArrayList<FeedItem>();
            for (Object o : page) {
                if (((FeedItem) o).isTop == 0) {
                    withoutTop.add((FeedItem) o);
                }
            }
            ((FeedsResponse) response).resultWithoutTop = withoutTop;
        }
        response.errCode = OK;
        return response;
    }

    private <T extends AbsResponse<?>> void fetchList(Listeners.FetchListener<T> listener, final Class<T> type,
                                                     final String kind, final String a, final String b, final int start) {
        request(listener, type, new Call<T>() {
            @Override
            public T run(String viewer) {
                return page(newResponse(type), kind, a, b, start, viewer);
            }
        });
    }

    // ------------------------------------------------------------------ login

    /**
     * Logs the app's user into the community (creating or updating the community user with the
     * same id) and makes it CommConfig's loginedUser. Completes with 0 and the user.
     */
    public void loginToUmengServer(Context context, CommUser user, final LoginListener listener) {
        ResFinder.initContext(context);
        listener.onStart();
        int code;
        CommUser result = null;
        if (context != null && !DeviceUtils.isNetworkAvailable(context)) {
            code = NO_NETWORK;
        } else if (user == null || TextUtils.isEmpty(user.id)) {
            code = ERR;
        } else {
            synchronized (this) {
                CommUser stored = mUsers.get(user.id);
                if (stored == null) {
                    stored = new CommUser(user.id);
                    mUsers.put(user.id, stored);
                }
                stored.name = user.name;
                stored.iconUrl = user.iconUrl;
                stored.gender = user.gender == null ? CommUser.Gender.MALE : user.gender;
                stored.source = user.source;
                stored.customField = user.customField;
                stored.level = user.level;
                stored.score = user.score;
                result = userFor(user.id, user.id);
                CommConfig.getConfig().loginedUser = userFor(user.id, user.id);
            }
            code = OK;
        }
        final int stCode = code;
        final CommUser loggedIn = result;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(stCode, loggedIn);
            }
        });
    }

    /** Logs the community user out; completes with 0 and no user. */
    public void logout(Context context, final LoginListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        CommConfig.getConfig().loginedUser = new CommUser();
        if (listener != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(OK, null);
                }
            });
        }
    }

    // ------------------------------------------------------------------ users

    /** The profile of the user the app knows by sourceUid (its own user id). */
    public void fetchUserProfile(final String sourceUid, String source, Listeners.FetchListener<ProfileResponse> listener) {
        request(listener, ProfileResponse.class, new Call<ProfileResponse>() {
            @Override
            public ProfileResponse run(String viewer) {
                ProfileResponse response = new ProfileResponse();
                if (sourceUid == null || !mUsers.containsKey(sourceUid)) {
                    return fail(response, USER_MISSING);
                }
                response.result = userFor(sourceUid, viewer);
                response.mFansCount = response.result.fansCount;
                LinkedHashMap<String, Long> followed = mFollows.get(sourceUid);
                response.mFollowedUserCount = followed == null ? 0 : followed.size();
                return response;
            }
        });
    }

    public void fetchFollowedUser(String uid, Listeners.FetchListener<FansResponse> listener) {
        fetchList(listener, FansResponse.class, "followed", uid, null, 0);
    }

    public void fetchFans(String uid, Listeners.FetchListener<FansResponse> listener) {
        fetchList(listener, FansResponse.class, "fans", uid, null, 0);
    }

    public void searchUser(final String keyword, final Listeners.FetchListener<UsersResponse> listener) {
        if (TextUtils.isEmpty(keyword == null ? null : keyword.trim())) {
            request(listener, UsersResponse.class, new Call<UsersResponse>() {
                @Override
                public UsersResponse run(String viewer) {
                    return fail(new UsersResponse(), SEARCH_EMPTY);
                }
            });
            return;
        }
        fetchList(listener, UsersResponse.class, "users", keyword.trim(), null, 0);
    }

    public void followUser(final CommUser user, Listeners.FetchListener<Response> listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (user == null || user.id == null || !mUsers.containsKey(user.id)) {
                    return fail(response, USER_MISSING);
                }
                if (user.id.equals(viewer)) {
                    return fail(response, ERR);
                }
                if (follows(viewer, user.id)) {
                    return fail(response, ALREADY_FOLLOWED);
                }
                LinkedHashMap<String, Long> set = mFollows.get(viewer);
                if (set == null) {
                    set = new LinkedHashMap<String, Long>();
                    mFollows.put(viewer, set);
                }
                long time = now();
                set.put(user.id, time);
                NoticeRec notice = new NoticeRec();
                notice.to = user.id;
                notice.from = viewer;
                notice.msg = "关注了你";
                notice.time = time;
                mNotices.add(notice);
                return response;
            }
        });
    }

    public void cancelFollowUser(final CommUser user, Listeners.FetchListener<Response> listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (user == null || !follows(viewer, user.id)) {
                    return fail(response, NOT_FOLLOWED);
                }
                mFollows.get(viewer).remove(user.id);
                return response;
            }
        });
    }

    public void spamUser(final String uid, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (uid == null || !mUsers.containsKey(uid)) {
                    return fail(response, USER_MISSING);
                }
                return mReports.add(viewer + "|user|" + uid) ? response : fail(response, ALREADY_REPORTED);
            }
        });
    }

    /** Changes the logged-in user's name, portrait address, gender and custom field. */
    public void updateUserProfile(final CommUser user, Listeners.CommListener listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (user == null) {
                    return fail(response, ERR);
                }
                if (!TextUtils.isEmpty(user.name) && nameTakenByOther(user.name, viewer)) {
                    return fail(response, NAME_TAKEN);
                }
                CommUser stored = mUsers.get(viewer);
                if (!TextUtils.isEmpty(user.name)) {
                    stored.name = user.name;
                }
                stored.iconUrl = user.iconUrl;
                if (user.gender != null) {
                    stored.gender = user.gender;
                }
                stored.customField = user.customField;
                CommConfig.getConfig().loginedUser = userFor(viewer, viewer);
                return response;
            }
        });
    }

    private boolean nameTakenByOther(String name, String self) {
        for (CommUser u : mUsers.values()) {
            if (name.equals(u.name) && !u.id.equals(self)) {
                return true;
            }
        }
        return false;
    }

    /** Saves the picture in the app's files and makes it the logged-in user's portrait. */
    public void updateUserProtrait(final Bitmap bitmap, Listeners.FetchListener<PortraitUploadResponse> listener) {
        request(listener, PortraitUploadResponse.class, new Call<PortraitUploadResponse>() {
            @Override
            public PortraitUploadResponse run(String viewer) {
                PortraitUploadResponse response = new PortraitUploadResponse();
                Context context = ResFinder.getContext();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (bitmap == null || context == null) {
                    return fail(response, ERR);
                }
                File dir = new File(context.getFilesDir(), "umeng_comm_portraits");
                File file = new File(dir, viewer + "-" + now() + ".png");
                FileOutputStream out = null;
                try {
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return fail(response, ERR);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                            // the file is complete or already failed
                        }
                    }
                }
                mUsers.get(viewer).iconUrl = Uri.fromFile(file).toString();
                CommConfig.getConfig().loginedUser = userFor(viewer, viewer);
                response.result = mUsers.get(viewer).iconUrl;
                return response;
            }
        });
    }

    /** 0 when the name may be used: 2 to 20 characters and no other user has it. */
    public void verifyUserNameValid(final String name, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (name == null || name.trim().length() < 2 || name.trim().length() > 20) {
                    return fail(response, NAME_LENGTH);
                }
                return nameTakenByOther(name.trim(), viewer == null ? "" : viewer) ? fail(response, NAME_TAKEN) : response;
            }
        });
    }

    // ------------------------------------------------------------------ topics

    public void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
        fetchList(listener, TopicResponse.class, "topics", null, null, 0);
    }

    public void fetchTopicWithId(final String topicId, Listeners.FetchListener<TopicItemResponse> listener) {
        request(listener, TopicItemResponse.class, new Call<TopicItemResponse>() {
            @Override
            public TopicItemResponse run(String viewer) {
                TopicItemResponse response = new TopicItemResponse();
                if (topicId == null || !mTopics.containsKey(topicId)) {
                    return fail(response, TOPIC_MISSING);
                }
                response.result = topicFor(topicId);
                return response;
            }
        });
    }

    // ------------------------------------------------------------------ feeds

    public void fetchRecommendedFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "recommend", null, null, 0);
    }

    /** Feeds of the last `days` days (all when days is 0), most liked and commented first. */
    public void fetchHotestFeeds(Listeners.FetchListener<FeedsResponse> listener, int days, int start) {
        fetchList(listener, FeedsResponse.class, "hot", String.valueOf(days), null, start);
    }

    public void fetchTopicFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "topic", topicId, null, 0);
    }

    public void fetchTopicFeed(String topicId, FeedItem.FeedOrder order, Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "topic", topicId, order == null ? null : order.name(), 0);
    }

    /** Feeds that carry a location, nearest to the given one first. */
    public void fetchNearByFeed(Location location, Listeners.FetchListener<FeedsResponse> listener) {
        String lat = location == null ? "0" : String.valueOf(location.getLatitude());
        String lon = location == null ? "0" : String.valueOf(location.getLongitude());
        fetchList(listener, FeedsResponse.class, "nearby", lat, lon, 0);
    }

    public void fetchUserTimeLine(String uid, Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "timeline", uid, null, 0);
    }

    /** Feeds that mention the logged-in user (atFriends). */
    public void fetchBeAtFeeds(int start, Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "atme", null, null, start);
    }

    public void fetchFavoritesFeed(Listeners.FetchListener<FeedsResponse> listener) {
        fetchList(listener, FeedsResponse.class, "favorites", null, null, 0);
    }

    /** Feeds whose text contains the keyword; a blank keyword answers 10003. */
    public void searchFeed(final String keyword, Listeners.FetchListener<FeedsResponse> listener) {
        if (TextUtils.isEmpty(keyword == null ? null : keyword.trim())) {
            request(listener, FeedsResponse.class, new Call<FeedsResponse>() {
                @Override
                public FeedsResponse run(String viewer) {
                    return fail(new FeedsResponse(), SEARCH_EMPTY);
                }
            });
            return;
        }
        fetchList(listener, FeedsResponse.class, "search", keyword.trim(), null, 0);
    }

    public void fetchFeedWithId(final String feedId, Listeners.FetchListener<FeedItemResponse> listener) {
        request(listener, FeedItemResponse.class, new Call<FeedItemResponse>() {
            @Override
            public FeedItemResponse run(String viewer) {
                FeedItemResponse response = new FeedItemResponse();
                FeedRec r = feedId == null ? null : mFeeds.get(feedId);
                if (r == null) {
                    return fail(response, FEED_MISSING);
                }
                response.result = feedFor(r, viewer);
                return response;
            }
        });
    }

    /**
     * Posts a feed by the logged-in user with its text, images, location, type, custom field,
     * topics (a topic the community does not have yet is created) and mentioned users.
     */
    public void postFeed(final FeedItem feed, Listeners.FetchListener<FeedItemResponse> listener) {
        request(listener, FeedItemResponse.class, new Call<FeedItemResponse>() {
            @Override
            public FeedItemResponse run(String viewer) {
                FeedItemResponse response = new FeedItemResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                boolean noImages = feed == null || feed.imageUrls == null || feed.imageUrls.isEmpty();
                if (feed == null || (TextUtils.isEmpty(feed.text) && noImages)) {
                    return fail(response, ERR);
                }
                FeedRec r = new FeedRec();
                r.item = new FeedItem();
                r.item.id = newId("feed");
                r.item.text = feed.text;
                r.item.imageUrls = copyImages(feed.imageUrls);
                r.item.location = feed.location == null ? null : new Location(feed.location);
                r.item.locationAddr = feed.locationAddr;
                r.item.type = feed.type;
                r.item.customField = feed.customField;
                r.item.shareLink = feed.shareLink;
                r.creatorId = viewer;
                r.time = now();
                if (feed.topics != null) {
                    for (Topic t : feed.topics) {
                        String id = topicIdOf(t);
                        if (id != null && !r.topicIds.contains(id)) {
                            r.topicIds.add(id);
                        }
                    }
                }
                if (feed.atFriends != null) {
                    for (CommUser u : feed.atFriends) {
                        if (u != null && mUsers.containsKey(u.id) && !u.id.equals(viewer) && !r.atIds.contains(u.id)) {
                            r.atIds.add(u.id);
                        }
                    }
                }
                mFeeds.put(r.item.id, r);
                response.result = feedFor(r, viewer);
                return response;
            }
        });
    }

    /** The id of the community topic the given one names, creating it when it is new. */
    private String topicIdOf(Topic t) {
        if (t == null) {
            return null;
        }
        if (t.id != null && mTopics.containsKey(t.id)) {
            return t.id;
        }
        if (t.id == null) {
            if (TextUtils.isEmpty(t.name)) {
                return null;
            }
            for (Topic known : mTopics.values()) {
                if (t.name.equals(known.name)) {
                    return known.id;
                }
            }
        }
        Topic created = new Topic();
        created.id = t.id != null ? t.id : newId("topic");
        created.name = t.name;
        created.desc = t.desc;
        created.icon = t.icon;
        mTopics.put(created.id, created);
        return created.id;
    }

    /** Deletes a feed of the logged-in user (an admin with DELETE_CONTENT may delete any). */
    public void deleteFeed(final String feedId, Listeners.CommListener listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                FeedRec r = feedId == null ? null : mFeeds.get(feedId);
                if (r == null) {
                    return fail(response, FEED_MISSING);
                }
                if (!r.creatorId.equals(viewer) && !isContentAdmin(viewer)) {
                    return fail(response, FORBIDDEN);
                }
                mFeeds.remove(feedId);
                return response;
            }
        });
    }

    private boolean isContentAdmin(String user) {
        CommUser u = mUsers.get(user);
        return u != null && u.permisson == CommUser.Permisson.ADMIN
                && u.subPermissions.contains(CommUser.SubPermission.DELETE_CONTENT);
    }

    public void spammerFeed(final String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (feedId == null || !mFeeds.containsKey(feedId)) {
                    return fail(response, FEED_MISSING);
                }
                return mReports.add(viewer + "|feed|" + feedId) ? response : fail(response, ALREADY_REPORTED);
            }
        });
    }

    public void favoriteFeed(final String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (feedId == null || !mFeeds.containsKey(feedId)) {
                    return fail(response, FEED_MISSING);
                }
                LinkedHashMap<String, Long> favs = mFavourites.get(viewer);
                if (favs == null) {
                    favs = new LinkedHashMap<String, Long>();
                    mFavourites.put(viewer, favs);
                }
                if (favs.containsKey(feedId)) {
                    return fail(response, ALREADY_FAVOURITE);
                }
                favs.put(feedId, now());
                return response;
            }
        });
    }

    public void cancelFavoriteFeed(final String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                LinkedHashMap<String, Long> favs = mFavourites.get(viewer);
                if (favs == null || favs.remove(feedId) == null) {
                    return fail(response, NOT_FAVOURITE);
                }
                return response;
            }
        });
    }

    // ------------------------------------------------------------------ likes

    /** Likes a feed; the answer carries the like's id. */
    public void postLike(final String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (feedId == null || !mFeeds.containsKey(feedId)) {
                    return fail(response, FEED_MISSING);
                }
                for (LikeRec l : mLikes) {
                    if (l.feedId.equals(feedId) && l.userId.equals(viewer)) {
                        return fail(response, ALREADY_LIKED);
                    }
                }
                LikeRec like = new LikeRec();
                like.id = newId("like");
                like.feedId = feedId;
                like.userId = viewer;
                like.time = now();
                mLikes.add(like);
                response.id = like.id;
                return response;
            }
        });
    }

    public void postUnLike(final String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        request(listener, SimpleResponse.class, new Call<SimpleResponse>() {
            @Override
            public SimpleResponse run(String viewer) {
                SimpleResponse response = new SimpleResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (feedId == null || !mFeeds.containsKey(feedId)) {
                    return fail(response, FEED_MISSING);
                }
                for (int i = 0; i < mLikes.size(); i++) {
                    LikeRec l = mLikes.get(i);
                    if (l.feedId.equals(feedId) && l.userId.equals(viewer)) {
                        mLikes.remove(i);
                        return response;
                    }
                }
                return fail(response, NOT_LIKED);
            }
        });
    }

    public void fetchFeedLikes(String feedId, Listeners.FetchListener<LikesResponse> listener) {
        fetchList(listener, LikesResponse.class, "likes", feedId, null, 0);
    }

    /** Likes of the user's feeds by others, each as a FeedItem (see FeedItem). */
    public void fetchLikedRecords(String uid, Listeners.FetchListener<LikeMeResponse> listener) {
        fetchList(listener, LikeMeResponse.class, "likeme", uid, null, 0);
    }

    // ------------------------------------------------------------------ comments

    public void fetchFeedComments(String feedId, Listeners.FetchListener<CommentResponse> listener) {
        fetchList(listener, CommentResponse.class, "comments", feedId, null, 0);
    }

    /** Comments on the logged-in user's feeds or replying to the user, each as a FeedItem. */
    public void fetchReceivedComments(int start, Listeners.FetchListener<FeedCommentResponse> listener) {
        fetchList(listener, FeedCommentResponse.class, "received", null, null, start);
    }

    /** The logged-in user's comments, each as a FeedItem. */
    public void fetchPostedComments(int start, Listeners.FetchListener<FeedCommentResponse> listener) {
        fetchList(listener, FeedCommentResponse.class, "posted", null, null, start);
    }

    /** Posts a comment by the logged-in user (a reply when replyCommentId is set). */
    public void postCommentforResult(final Comment comment, Listeners.FetchListener<PostCommentResponse> listener) {
        request(listener, PostCommentResponse.class, new Call<PostCommentResponse>() {
            @Override
            public PostCommentResponse run(String viewer) {
                PostCommentResponse response = new PostCommentResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (comment == null || comment.feedId == null || !mFeeds.containsKey(comment.feedId)) {
                    return fail(response, FEED_MISSING);
                }
                boolean noImages = comment.imageUrls == null || comment.imageUrls.isEmpty();
                if (TextUtils.isEmpty(comment.text) && noImages) {
                    return fail(response, ERR);
                }
                CommentRec c = new CommentRec();
                if (!TextUtils.isEmpty(comment.replyCommentId)) {
                    CommentRec replied = findComment(comment.replyCommentId);
                    if (replied == null) {
                        return fail(response, COMMENT_MISSING);
                    }
                    c.replyCommentId = replied.id;
                    c.replyUserId = replied.userId;
                }
                if (comment.replyUser != null && mUsers.containsKey(comment.replyUser.id)) {
                    c.replyUserId = comment.replyUser.id;
                }
                c.id = newId("comment");
                c.feedId = comment.feedId;
                c.userId = viewer;
                c.text = comment.text;
                c.customField = comment.customField;
                c.images = copyImages(comment.imageUrls);
                c.time = now();
                mComments.add(c);
                response.result = commentFor(c, viewer);
                return response;
            }
        });
    }

    private CommentRec findComment(String id) {
        for (CommentRec c : mComments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Deletes a comment: its writer, the feed's writer or a content admin may. */
    public void deleteComment(final String feedId, final String commentId, Listeners.CommListener listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                CommentRec c = commentId == null ? null : findComment(commentId);
                if (c == null || (feedId != null && !feedId.equals(c.feedId))) {
                    return fail(response, COMMENT_MISSING);
                }
                FeedRec f = mFeeds.get(c.feedId);
                boolean allowed = c.userId.equals(viewer) || (f != null && f.creatorId.equals(viewer)) || isContentAdmin(viewer);
                if (!allowed) {
                    return fail(response, FORBIDDEN);
                }
                mComments.remove(c);
                return response;
            }
        });
    }

    public void spamComment(final String commentId, Listeners.CommListener listener) {
        request(listener, Response.class, new Call<Response>() {
            @Override
            public Response run(String viewer) {
                Response response = new Response();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (commentId == null || findComment(commentId) == null) {
                    return fail(response, COMMENT_MISSING);
                }
                return mReports.add(viewer + "|comment|" + commentId) ? response : fail(response, COMMENT_REPORTED);
            }
        });
    }

    // ------------------------------------------------------------------ messages

    public void fetchNotifications(Listeners.FetchListener<NotificationResponse> listener) {
        fetchList(listener, NotificationResponse.class, "notices", null, null, 0);
    }

    /** The logged-in user's private conversations, most recent first (session id = other user's id). */
    public void fetchSessionList(Listeners.FetchListener<MessageSessionResponse> listener) {
        fetchList(listener, MessageSessionResponse.class, "sessions", null, null, 0);
    }

    /** The latest messages with the user (session id = that user's id); marks them read. */
    public void fetchChatList(String uid, Listeners.FetchListener<MessageChatListResponse> listener) {
        fetchList(listener, MessageChatListResponse.class, "chat", uid, null, 0);
    }

    /** Sends a private message from the logged-in user to the user (session id = that user's id). */
    public void sendChatMessage(final String uid, final String text, Listeners.FetchListener<MessageChatResponse> listener) {
        request(listener, MessageChatResponse.class, new Call<MessageChatResponse>() {
            @Override
            public MessageChatResponse run(String viewer) {
                MessageChatResponse response = new MessageChatResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                if (uid == null || !mUsers.containsKey(uid) || uid.equals(viewer) || TextUtils.isEmpty(text)) {
                    return fail(response, ERR);
                }
                ChatRec c = new ChatRec();
                c.id = newId("chat");
                c.from = viewer;
                c.to = uid;
                c.content = text;
                c.time = now();
                mChats.add(c);
                response.result = chatFor(c, viewer);
                return response;
            }
        });
    }

    /** Unread counts of the logged-in user (each list counts as read once fetched). */
    public void fetchUnReadMessageCount(Listeners.FetchListener<MsgCountResponse> listener) {
        request(listener, MsgCountResponse.class, new Call<MsgCountResponse>() {
            @Override
            public MsgCountResponse run(String viewer) {
                MsgCountResponse response = new MsgCountResponse();
                if (viewer == null) {
                    return fail(response, NOT_LOGGED_IN);
                }
                long[] read = lastRead(viewer);
                int at = 0, comment = 0, like = 0, notice = 0, chat = 0;
                for (FeedRec r : atFeeds(viewer)) {
                    at += r.time > read[AT] ? 1 : 0;
                }
                for (CommentRec c : receivedComments(viewer)) {
                    comment += c.time > read[COMMENT] ? 1 : 0;
                }
                for (LikeRec l : likesOfMine(viewer)) {
                    like += l.time > read[LIKE] ? 1 : 0;
                }
                for (NoticeRec n : mNotices) {
                    notice += n.to.equals(viewer) && n.time > read[NOTICE] ? 1 : 0;
                }
                for (ChatRec c : mChats) {
                    chat += viewer.equals(c.to) && !c.read ? 1 : 0;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("total", at + comment + like + notice + chat);
                    json.put("at", at);
                    json.put("comment", comment);
                    json.put("like", like);
                    json.put("notice", notice);
                    json.put("private_msg", chat);
                } catch (JSONException e) {
                    return fail(response, ERR);
                }
                response.mJsonObject = json;
                response.result = json;
                return response;
            }
        });
    }

    // ------------------------------------------------------------------ location

    /** Addresses at the location, from Android's Geocoder. */
    public void getLocationAddr(final Location location, Listeners.FetchListener<LocationResponse> listener) {
        request(listener, LocationResponse.class, new Call<LocationResponse>() {
            @Override
            public LocationResponse run(String viewer) {
                LocationResponse response = new LocationResponse();
                List<LocationItem> items = new ArrayList<LocationItem>();
                response.result = items;
                Context context = ResFinder.getContext();
                if (location == null || context == null || !Geocoder.isPresent()) {
                    return response;
                }
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), PAGE);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            StringBuilder detail = new StringBuilder();
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                detail.append(address.getAddressLine(i));
                            }
                            String name = address.getFeatureName() != null ? address.getFeatureName() : detail.toString();
                            items.add(LocationItem.makeLocationItem(name, detail.toString(), new Location(location)));
                        }
                    }
                } catch (IOException e) {
                    response.errCode = -101;
                }
                return response;
            }
        });
    }

    // ------------------------------------------------------------------ paging

    /** The next page of a list, from a nextPageUrl this SDK gave out. */
    public <T extends Response> void fetchNextPageData(final String url, final Class<T> type, Listeners.FetchListener<T> listener) {
        request(listener, type, new Call<T>() {
            @SuppressWarnings("rawtypes")
            @Override
            public T run(String viewer) {
                T response = newResponse(type);
                Uri uri = url == null ? null : Uri.parse(url);
                if (uri == null || !SCHEME.equals(uri.getScheme()) || !(response instanceof AbsResponse)
                        || uri.getLastPathSegment() == null) {
                    return fail(response, ERR);
                }
                page((AbsResponse) response, uri.getLastPathSegment(), uri.getQueryParameter("a"),
                        uri.getQueryParameter("b"), parseInt(uri.getQueryParameter("start")), viewer);
                return response;
            }
        });
    }
}
