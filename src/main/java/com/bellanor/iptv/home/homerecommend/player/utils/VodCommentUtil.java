/*
 * Wraps a CyanRequest client to run the comment panel for one video, identified by the source id
 * given at construction. loadTopic fetches the first page and stores the topic id the server
 * returns. nextPage, up and anonymousSubmit all send that id, so they depend on loadTopic having
 * succeeded first. getMyCommentBean turns server Comment objects into CyanCommentBean view beans,
 * and each top-level comment carries its direct replies as sub-comments. Every result goes back
 * through a CommentRequestListener, and loginAndSendComment chains loginCyan before a submit so
 * the submit only starts after login succeeds.
 */
package com.bellanor.iptv.home.homerecommend.player.utils;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.cyan.CyanRequestAdapter;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.cyan.bean.Comment;
import com.bellanor.iptv.cyan.bean.CommentActionResp;
import com.bellanor.iptv.cyan.bean.SubmitResp;
import com.bellanor.iptv.cyan.bean.TopicCommentsResp;
import com.bellanor.iptv.cyan.bean.TopicCountResp;
import com.bellanor.iptv.cyan.bean.TopicLoadResp;
import com.bellanor.iptv.cyan.bean.UserInfoResp;
import com.bellanor.iptv.home.homerecommend.player.bean.CyanCommentBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VodCommentUtil {

    private Context mContext;
    private CyanRequest mCyanRequest;
    private String mTopicSourceId;
    /**
     * Number of comments asked for per page, used by the first page in loadTopic and by later
     * pages in nextPage.
     */
    private int mPageSize = 10;
    /**
     * Page last requested; loadTopic resets it to 1 and nextPage moves it forward.
     */
    private int mCurrentPage = 1;
    /**
     * Server topic id, which stays 0 until a loadTopic call succeeds.
     */
    private long mCyanTopicId;

    public VodCommentUtil(Context context, String sourceId) {
        mContext = context;
        mTopicSourceId = sourceId;
        mCyanRequest = new CyanRequest(mContext);
    }

    public void getUserInfo(final CommentRequestListener<String> listener) {
        // A null or empty source id fails at once through the listener and no request is made;
        // getTopicCount and loadTopic apply the same guard.
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null....");
            listener.onRequestFailed("mTopicSourceId is null....");
            return;
        }

        mCyanRequest.getUserInfo(new CyanRequestAdapter() {
            @Override
            public void onGetUserInfo(UserInfoResp userInfo) {

                W4Log.d("robin", "get user info success");
                // Two results are passed, the nickname first and then the avatar URL, so listeners
                // read index 0 and index 1.
                listener.onRequestSuccess(userInfo.getNickname(), userInfo.getImg_url());
            }

            @Override
            public void onRequestFail(VolleyError error) {

                listener.onRequestFailed("VolleyError:" + error.getMessage());
                W4Log.e("robin", "get user info fail", error);
            }
        });
    }

    public void getTopicCount(final CommentRequestListener<Integer> listener) {
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null....");
            listener.onRequestFailed("mTopicSourceId is null....");
            return;
        }

        mCyanRequest.getCommentCount(mTopicSourceId, "", 0, new CyanRequestAdapter() {
            @Override
            public void onGetCommentCountSuccess(TopicCountResp countResp) {

                // Reports the comment total from the count response as a single Integer result.
                listener.onRequestSuccess(countResp.comments);
                W4Log.d("robin", "get count sucess, count:" + countResp.comments);
            }

            @Override
            public void onRequestFail(VolleyError error) {

                listener.onRequestFailed("VolleyError:" + error.getMessage());
                W4Log.e("robin", "get count fail", error);
            }
        });
    }

    public void loadTopic(final CommentRequestListener<ArrayList<CyanCommentBean>> listener) {
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null!!!!");
            listener.onRequestFailed("mTopicSourceId is null");
            return;
        }

        // Resets paging so the following nextPage asks for page 2, even after earlier paging.
        mCurrentPage = 1;
        mCyanRequest.loadTopic(mTopicSourceId, "", "", null, mPageSize, 0, null, 0, 0,
                new CyanRequestAdapter() {
                    @Override
                    public void onLoadTopicSuccess(TopicLoadResp topicResp) {

                        W4Log.d("robin", "load topic success....");
                        // Saved for nextPage, up and anonymousSubmit, which address the topic by
                        // this id rather than by the source id.
                        mCyanTopicId = topicResp.topic_id;

                        ArrayList<Comment> list = topicResp.comments;
                        ArrayList<CyanCommentBean> myBeanList = new ArrayList<CyanCommentBean>();
                        for (int i = 0; i < list.size(); i++) {
                            Comment comment = list.get(i);
                            CyanCommentBean bean = getMyCommentBean(comment);

                            // Only one level of nesting is walked: direct replies become
                            // sub-comments of their parent, and replies nested inside them are not
                            // converted.
                            for (Comment subComment : comment.comments) {
                                CyanCommentBean subBean = getMyCommentBean(subComment);
                                bean.addSubComment(subBean);
                            }

                            myBeanList.add(bean);
                        }

                        listener.onRequestSuccess(myBeanList);
                    }

                    @Override
                    public void onRequestFail(VolleyError error) {

                        listener.onRequestFailed("VolleyError:" + error.getMessage());
                    }
                });
    }

    public void nextPage(final CommentRequestListener<ArrayList<CyanCommentBean>> listener) {
        // The counter advances before the request. A failed request steps it back, so the next
        // call asks for the same page again.
        mCurrentPage++;

        // Uses the topic id saved by loadTopic; right after loadTopic, the first call fetches page
        // 2 with a page size of 10.
        mCyanRequest.getTopicComments(mCyanTopicId, mPageSize, mCurrentPage, null, 0, 0,
                new CyanRequestAdapter() {
                    @Override
                    public void onGetTopicComment(TopicCommentsResp commentsResp) {

                        List<Comment> list = commentsResp.comments;
                        ArrayList<CyanCommentBean> myBeanList = new ArrayList<CyanCommentBean>();

                        // Same conversion as loadTopic: each top-level comment together with its
                        // direct replies.
                        for (int i = 0; i < list.size(); i++) {
                            Comment comment = list.get(i);
                            CyanCommentBean bean = getMyCommentBean(comment);

                            for (Comment subComment : comment.comments) {
                                CyanCommentBean subBean = getMyCommentBean(subComment);
                                bean.addSubComment(subBean);
                            }

                            myBeanList.add(bean);
                        }

                        listener.onRequestSuccess(myBeanList);
                    }

                    @Override
                    public void onRequestFail(VolleyError error) {
                        mCurrentPage--;
                        listener.onRequestFailed("VolleyError" + error.getMessage());
                        W4Log.e("robin", "request next fail", error);
                    }
                });
    }

    public void up(final CyanCommentBean bean, final CommentRequestListener<CyanCommentBean> listener) {
        // A comment already liked in this session returns silently, and neither listener callback
        // runs.
        if (bean.isUpDone()) {
            return;
        }

        mCyanRequest.commentAction(mCyanTopicId, bean.getCommendId(), new CyanRequestAdapter() {
            @Override
            public void onRequestFail(VolleyError error) {

                W4Log.e("robin", "up fail", error);
                listener.onRequestFailed("VolleyError:" + error.getMessage());
            }

            @Override
            public void onCommentActionSuccess(CommentActionResp actionResp) {

                W4Log.d("robin", "up success, count:" + actionResp.count);
                // Marks the bean and raises its count by one locally instead of taking the
                // server's count, so the shown number is the old value plus one.
                bean.setUpDone(true);
                bean.setSupportCount(bean.getSupportCount() + 1);

                listener.onRequestSuccess(bean);
            }
        });
    }

    /**
     * 评论提交，提交后记录一次用户评论行为
     */
    public void anonymousSubmit(long parentCommentId, final String content, final String nickName, final String imgUrl,
                                final CyanCommentBean replyCommentBean, final CommentRequestListener<CyanCommentBean> listener) {
        // Empty content ends the call with no request, no listener callback and no behavior
        // record.
        if (content.equals("")) {
            return;
        }

        final long replyCommentId = parentCommentId;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The timestamp is the local submit time, in the same pattern getMyCommentBean uses for
        // server comments.
        String time = simpleDateFormat.format(System.currentTimeMillis());

        final CyanCommentBean bean = new CyanCommentBean();
        // Id 0 is a placeholder until the server assigns an id on success.
        bean.setCommendId(0);
        bean.setContent(content);
        bean.setNickname(nickName);
        bean.setImgUrl(imgUrl);
        bean.setTime(time);
        bean.setSupportCount(0);

        // For a reply, the new bean gets the target's sub-comments and then the target itself
        // through addSubComment, so replyCommentBean must be non-null whenever parentCommentId is
        // nonzero.
        if (replyCommentId != 0) {
            ArrayList<CyanCommentBean> subBeanList = replyCommentBean.getSubComments();
            bean.addSubComment(subBeanList);
            bean.addSubComment(replyCommentBean);
        }

        // The behavior record after this call runs whatever the outcome, because it sits outside
        // both callbacks.
        mCyanRequest.commentSubmit(mCyanTopicId, content, replyCommentId, new CyanRequestAdapter() {

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.d("robin", "comment send fail");

                listener.onRequestFailed("VolleyError:" + error.getMessage());
            }

            @Override
            public void onCommentSubmitSuccess(SubmitResp submitResp) {

                // The listener receives the locally built bean, now carrying the server id; its
                // content, name and avatar come from the arguments.
                bean.setCommendId(submitResp.getId());
                listener.onRequestSuccess(bean);

                W4Log.d("robin", "comment send success");
            }
        });

        // 发送用户行为记录
        UserBhvEventUtil.addComment(mTopicSourceId);
    }

    /**
     * 用户已登录时登录畅言并保存 access_token，未登录时直接回调失败
     */
    public void loginCyan(final CommentRequestListener<AccessTokenResp> listener) {

        // Login needs a stored user flagged as logged in; otherwise the listener gets "Not login"
        // and no request is made.
        UserInfo user = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (user != null && user.isLogIn()) {
            mCyanRequest.loginCyan(user, new CyanRequestAdapter() {

                @Override
                public void onLoginSuccess(final AccessTokenResp resp) {

                    W4Log.e("robin","login success");
                    // new Handler() binds to the looper of the thread running this callback, so
                    // marking, saving the token and notifying all run as a later message on that
                    // thread.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Flags the token as logged in before saving it, so the stored copy
                            // carries the flag.
                            resp.setLogin(true);
                            PreferencesUtils.saveCyanToken(resp);

                            // The listener is optional here, unlike in the other request methods
                            // of this class.
                            if (listener != null) {
                                listener.onRequestSuccess(resp);
                            }
                        }
                    });

                }

                @Override
                public void onRequestFail(VolleyError error) {
                    W4Log.e("robin", "login fail", error);

                    if (listener != null) {
                        listener.onRequestFailed("VolleyError:" + error.getMessage());
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onRequestFailed("Not login");
            }
        }
    }

    /**
     * 先登录畅言，再发送评论
     */
    public void loginAndSendComment(final String content, final boolean submitReply,
                                    final long replyId, final String nickName, final String imgUrl,
                                    final CyanCommentBean replyCommentBean, final CommentRequestListener<CyanCommentBean> listener) {
        loginCyan(new CommentRequestListener<AccessTokenResp>() {
            @Override
            public void onRequestSuccess(AccessTokenResp... o) {
                // Sends replyId only when submitReply is true; otherwise 0 makes a top-level
                // comment with no sub-comments, so submitReply false with replyId 42 submits with
                // id 0.
                anonymousSubmit(submitReply ? replyId : 0, content, nickName, imgUrl, replyCommentBean, listener);
            }

            @Override
            public void onRequestFailed(String failedInfo) {
                // Login failures reach the caller's listener with a prefix, which tells them apart
                // from submit failures.
                listener.onRequestFailed("Login Cyan Failed:" + failedInfo);
            }
        });
    }

    public CyanCommentBean getMyCommentBean(Comment comment) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String content = comment.content;
        // create_time is read as epoch milliseconds and shown as yyyy-MM-dd HH:mm in the device's
        // default locale and time zone.
        String time = simpleDateFormat.format(new Date(comment.create_time));
        String nickname = comment.passport.nickname;
        String img_url = comment.passport.img_url;
        int support_count = comment.support_count;
        long commend_id = comment.comment_id;
        String ip_location = comment.getIp_location();
        // userId is taken from the passport's isv_refer_id field.
        String userId = comment.passport.getIsv_refer_id();

        W4Log.d("robin", "support count:" + support_count);

        CyanCommentBean bean = new CyanCommentBean();
        bean.setCommendId(commend_id);
        bean.setContent(content);
        bean.setNickname(nickname);
        bean.setTime(time);
        bean.setSupportCount(support_count);
        bean.setIpLocation(ip_location);
        bean.setImgUrl(img_url);
        bean.setUserId(userId);

        return bean;
    }

    /**
     * Callback used by every request here; results arrive as varargs, so one call may deliver one
     * value or several.
     */
    public interface CommentRequestListener<T1> {

        void onRequestSuccess(T1... results);

        void onRequestFailed(String failedInfo);
    }
}
