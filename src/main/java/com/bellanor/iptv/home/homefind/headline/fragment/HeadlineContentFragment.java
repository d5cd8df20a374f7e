/*
 * Shows the comment and interaction panel under a playing headline video. Creating the view sets
 * the player's title content, records a play, fetches the like state and tags, and logs in to the
 * comment service before loading comments. Comments load in a chain: the topic's comment count
 * first, then the first page of the topic (which yields topicId), then more pages as the list
 * scrolls to its footer. A submitted comment is added to the adapter at once and then sent with
 * topicId, and it is removed if sending fails. Fields such as liked, likeCount, curPageNo,
 * commentCount and the reply state are shared between these callbacks, and mActivity must be set
 * by onAttach before onCreateView runs.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.cyan.CyanRequestAdapter;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.cyan.bean.Comment;
import com.bellanor.iptv.cyan.bean.SubmitResp;
import com.bellanor.iptv.cyan.bean.TopicCommentsResp;
import com.bellanor.iptv.cyan.bean.TopicCountResp;
import com.bellanor.iptv.cyan.bean.TopicLoadResp;
import com.bellanor.iptv.cyan.bean.UserInfoResp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.headline.adapter.HeadlineCommentListAdapter;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.CommentBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionSheet;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.like.LikeListenerAdapter;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineContentFragment extends VideoPlayerContentBaseFragment implements View.OnClickListener,
        HeadlineCommentListAdapter.OnClickEventListener {
    private static String TAG = HeadlineContentFragment.class.getSimpleName();
    /**
     * Set in onAttach and used from initView onward for the CyanRequest, the fragment manager, the
     * adapter and the popups, so it must be assigned before the view is created.
     */
    private Activity mActivity;
    private View rootView;
    /**
     * Read from the fragment arguments in onCreate; onCreateView dereferences it at once, so the
     * fragment needs to be built through newInstance.
     */
    private HeadlineVideoBean mHeadlineVideoBean;
    /**
     * Taken from the headline bean id. When it is null or empty, getUserInfo, getTopicCount and
     * loadTopic each log and return without a request.
     */
    private String mTopicSourceId;
    private CyanRequest mCyanRequest;
    private ListView mListView;
    private FragmentManager fragmentManager;
    private HeadlineCommentListAdapter mCommentListAdapter;
    private CommentAndChatRoomDialog mCommentAndChatRoomDialog;
    private ImageView imgComment;
    private ImageView imgGood;
    private ImageView imgShare;
    private TextView likeTextView;
    /**
     * Holds the number the like counter shows; it is raised in place by like() and overwritten by
     * the server value in requestLikeCount.
     */
    private int likeCount;
    /**
     * Starts from the bean's attitude flag and is then replaced by the server result. While it is
     * true, taps on the like button are ignored.
     */
    private boolean liked;
    private int pageSize = 10;
    /**
     * loadTopic resets this to 1 for the first page, so the first nextPage call asks for page 2.
     */
    private int curPageNo;
    /**
     * Comment total reported by the server. While it is zero, scroll paging does nothing and a
     * locally added comment clears the footer text.
     */
    private int commentCount;
    /**
     * Stays 0 until loadTopic succeeds; nextPage and commentSubmit both send it, so pages and
     * submissions depend on that first load.
     */
    private long topicId;
    private View mFooterView;
    private TextView mFooterText;
    private boolean submitReply = false; // 用来检测是否是回复操作
    /**
     * Id of the comment being answered. It is only sent while submitReply is true, and every
     * submit path resets submitReply afterwards so the next comment is top-level again.
     */
    private long replyId;
    /**
     * The comment being replied to; anonymousSubmit nests it under the new local comment when
     * parentId is not 0.
     */
    private CommentBean replyCommentBean;
    private int visibleLastIndex ;   //最后的可视项索引
    private String nickName;
    private String imgUrl;
    /**
     * Created in initView on the thread that builds the view. Login, user info and like-count
     * results are posted through it so that view and field updates run there.
     */
    private Handler mHandler;
    private ArrayList<TagBean> tagList = new ArrayList<>();

    /**
     * Stores the bean as a Serializable argument under "HeadlineBean", which onCreate reads back
     * under the same key, so the bean is restored if the fragment is recreated from its arguments.
     */
    public static HeadlineContentFragment newInstance(HeadlineVideoBean bean) {
        HeadlineContentFragment fragment = new HeadlineContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadlineBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadlineVideoBean = (HeadlineVideoBean) getArguments().getSerializable("HeadlineBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initView creates mHandler and mCyanRequest, which initListView and
        // the loaders use, and the source id is set before any loader checks it. loadData runs
        // here directly and again from initCyan, either when no user is logged in or after login
        // succeeds.
        rootView = inflater.inflate(R.layout.headline_comment_layout, container, false);
        initView();
        initTitle();
        initListView();
        setTopicSourceId(mHeadlineVideoBean.getId());
        initCyan(false, null);
        loadData();
        requestTagList();
        addPlayTimer();
        requestLikeCount();
        return rootView;
    }

    private void initView() {
        mHandler = new Handler();
        // This request object is shared by the adapter and every comment call in this fragment.
        mCyanRequest = new CyanRequest(mActivity);
        likeTextView = (TextView) rootView.findViewById(R.id.good_count_text);
        imgGood = (ImageView) rootView.findViewById(R.id.imgGood);
        imgGood.setOnClickListener(this);
        imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);
        fragmentManager = mActivity.getFragmentManager();
        // The listener returns false for blank input or an expired token, and true once the text
        // has been handed on for sending.
        mCommentAndChatRoomDialog = CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(true);
        mCommentAndChatRoomDialog.setOnPublishCommentClickListener(new CommentAndChatRoomDialog.OnPublishCommentClickListener() {
            @Override
            public boolean onPublishCommentClickListener(String content) {
                if (content.trim().equals("")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
                    return false;
                }
                // When checkTokenTime reports true for the stored token, the local user data is
                // cleared and nothing is sent.
                if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                    logout();
                    return false;
                }
                // Without a stored comment-service token, the fragment logs in first and
                // onLoginSuccess then submits this same content. Otherwise it submits at once, as
                // a reply only if submitReply was set.
                if (PreferencesUtils.getCyanToken() == null) {
                    initCyan(true, content);
                } else {
                    anonymousSubmit(submitReply?replyId:0, content);
                    submitReply = false;
                }
                return true;
            }
        });
        imgComment = (ImageView) rootView.findViewById(R.id.imgComment);
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    // Refreshes the nickname and avatar used for the local comment entry, then
                    // opens the dialog only if the permission manager grants login permission.
                    getUserInfo();
                    if (UserPermissionManager.getInstance().getUserPermission(mActivity,
                            UserPermissionManager.UserPermission.PERMISSION_LOGIN,
                            72)) {
                        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
                    }
                }
            }
        });
    }

    private void initTitle() {
        // Wraps the headline bean in a VideoContentProvider and hands it to the main player view,
        // which then shows this video's details.
        VideoContentProvider contentProvider = new VideoContentProvider(mHeadlineVideoBean);
        HomeConfig.getInstance().getTvMain().setContent(contentProvider);
    }

    public void addPlayTimer() {
        // Records one play of this id under the "recommend" category. Success and failure are only
        // logged and change nothing on screen.
        VodPlayCountUtil.addPlayCount(
                "recommend", mHeadlineVideoBean.getId(),
                new VodPlayCountUtil.VodPlayCountListener() {
                    @Override
                    public void onAddPlayCountSuccess() {
                        W4Log.d(TAG, "addPlayTimer success, headline bean id:" + mHeadlineVideoBean.getId());
                    }

                    @Override
                    public void onAddPlayCountFail() {
                        W4Log.d(TAG, "addPlayTimer fail, headline bean id:" + mHeadlineVideoBean.getId());
                    }
                }
        );
    }

    /**
     * 点赞
     *
     * @return true，需要更新页面
     */
    private boolean like() {
        // LikeUtil.like returns whether the page should change. The counter and icon are updated
        // at once; a failure undoes them.
        boolean isUpdate = LikeUtil.like(mHeadlineVideoBean.getId(), "recommend", new LikeListenerAdapter() {
            @Override
            public void onLikeSuccess() {
                liked = true;
            }

            @Override
            public void onLiked() {
                liked = true;
            }

            @Override
            public void onLikeFail() {
                // The rollback only happens while liked is true. It restores the plain icon and
                // lowers the count, so a count raised from 5 to 6 returns to 5.
                if (liked) {
                    likeCount--;
                    liked = false;
                    imgGood.setImageResource(R.drawable.vod_like_icon);
                    likeTextView.setText(likeCount + "");
                }
            }
        });
        if (isUpdate) {
            likeCount++;
            liked = true;
            imgGood.setImageResource(R.drawable.vod_like_select_icon);
            likeTextView.setText(likeCount + "");
        }
        return isUpdate;
    }

    /**
     * 获取标签列表
     */
    private void requestTagList() {
        // Posts the video id as a tag relation, then fills the adapter's tag row from the
        // response. An error response is only logged.
        String url = NodeJSUrlApi.URL_QUERY_TAG_BY_ID();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                W4Log.d(TAG, "queryTagByRelationIds, Object : " + jsonObject);
                if (jsonObject == null) return;
                final ArrayList<TagBean> resultArrList = new ArrayList<>();
                try {
                    final JSONObject jsonObj = new JSONObject(jsonObject);
                    // Only a response whose "code" is the string "200" is parsed. Parsing and the
                    // adapter update run in a Runnable posted to a Handler created inside this
                    // callback.
                    if (jsonObj.getString("code").equals("200")) {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                W4Log.e("yvonne", "tagList:" + jsonObj.toString());
                                try {
                                    JSONArray array = jsonObj.getJSONArray("tag");
                                    // Reads only the first element of the "tag" array and takes
                                    // its "tags" list. An entry is kept only when its text
                                    // contains both "tagName" and "tagId".
                                    JSONArray tagList = ((JSONObject) array.get(0)).getJSONArray("tags");
                                    for (int i = 0; i < tagList.length(); i++) {
                                        TagBean tagBean = new TagBean();
                                        if (tagList.get(i).toString().contains("tagName")
                                                && tagList.get(i).toString().contains("tagId")) {
                                            tagBean.setTitle(((JSONObject) tagList.get(i)).getString("tagName"));
                                            tagBean.setId(((JSONObject) tagList.get(i)).getString("tagId"));
                                            resultArrList.add(tagBean);
                                        }
                                    }
                                    mCommentListAdapter.updateTagData(resultArrList);
                                } catch (JSONException e1) {
                                    W4Log.e("requestTagList", "error");
                                    tagList.clear();
                                    tagList.addAll(resultArrList);
                                    mCommentListAdapter.updateTagData(resultArrList);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    W4Log.e(TAG, "queryTagByRelationIds error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "queryTagByRelationIds error: " + error);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is sent as a one-element JSON array string; for example, an id of abc becomes
        // ["abc"].
        params.put("tagRelationIds", "[\"" + mHeadlineVideoBean.getId() + "\"]");
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void requestLikeCount() {
        // Asks for the server's like total and whether this user has joined. A joined value of
        // exactly 1 counts as liked, and any other value counts as not liked.
        LikeUtil.findLikeCountById(mHeadlineVideoBean.getId(), new LikeListenerAdapter() {
            @Override
            public void onFindLikeCountByIdSuccess(final LikeRequestResultBean bean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the counter and icon as they were; a failed request
                        // is ignored in the same way, so the initial state from initListView
                        // stays.
                        if (bean != null) {
                            likeCount = bean.getCount();
                            if (bean.getJoined() != 1) {
                                liked = false;
                            } else {
                                liked = true;
                            }
                            updateLikeCount(likeCount);
                            if (liked) {
                                imgGood.setImageResource(R.drawable.vod_like_select_icon);
                            } else {
                                imgGood.setImageResource(R.drawable.vod_like_icon);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFindLikeCountByIdFail() {
            }
        });
    }

    /**
     * Counts below 10000 are shown as plain digits. Larger counts are divided by 10000 and
     * formatted with at most one decimal, followed by the ten-thousand unit string and a suffix.
     * For example, 12345 gives 1.2345, which is shown as "1.2", and 20000 is shown as "2".
     */
    private void updateLikeCount(int count) {
        if (count >= 10000) {
            DecimalFormat df1 = new DecimalFormat("#.#");//表示小数点后一位
            likeTextView.setText(df1.format((double) count / 10000) + WiseTVClientApp.getInstance().getString(R.string.ten_thousand) + "次");
        } else {
            likeTextView.setText(count + "");
        }
    }

    /**
     * init cyan API.
     */
    private void initCyan(final boolean isForSubmit, final String content) {
        // Logs in to the comment service with the stored user when one exists. On success it saves
        // the token and then either submits the pending content or loads comments. With no
        // logged-in user, comments load without login. A failed login shows a toast and neither
        // loads nor submits.
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (userInfo != null && (userInfo == null || userInfo.isLogIn())) {
            CyanRequest cyanRequest = new CyanRequest(WiseTVClientApp.getInstance());
            cyanRequest.loginCyan(userInfo, new CyanRequestAdapter() {
                @Override
                public void onLoginSuccess(final AccessTokenResp resp) {
                    W4Log.e("robin", "login success");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The response is marked as logged in and stored with
                            // PreferencesUtils, the same store the comment dialog checks through
                            // getCyanToken before deciding whether to log in again.
                            resp.setLogin(true);
                            PreferencesUtils.saveCyanToken(resp);
                            if (isForSubmit) {
                                anonymousSubmit(submitReply?replyId:0, content);
                                submitReply = false;
                            } else {
                                loadData();
                            }
                        }
                    });
                }

                @Override
                public void onRequestFail(VolleyError error) {
                    W4Log.e("robin", "login fail", error);
                    ToastUtil.showMsg("评论登录失败");
                }
            });
        } else {
            loadData();
        }
    }

    private void loadData() {
        // The two requests run independently. User info only fills nickName and imgUrl, while the
        // count request goes on to load the first page of comments.
        getUserInfo();
        getTopicCount();
    }

    private void initListView() {
        // The adapter receives the shared CyanRequest, which is why initView must run first.
        mCommentListAdapter = new HeadlineCommentListAdapter(mActivity, mCyanRequest, mHeadlineVideoBean);
        mCommentListAdapter.setOnClickEventListener(this);
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.comment_footer_layout, null);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);
        mListView = (ListView) rootView.findViewById(R.id.comment_list);
        // The footer is added before setAdapter, which older ListView versions require; the scroll
        // logic counts it as the last row.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mCommentListAdapter);
        if (mHeadlineVideoBean.getHasAttitude() != null) {
            // The attitude value "1" marks the video as already liked; null or any other value
            // means not liked, until requestLikeCount answers.
            liked = mHeadlineVideoBean.getHasAttitude().equals("1") ? true : false;
        } else {
            liked = false;
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The footer row is added to the adapter count, which holds the header row too.
                // With 10 comments loaded, itemsLastIndex is 12 and lastIndex is 11, which is the
                // footer's position.
                int itemsLastIndex = mCommentListAdapter.getCount(); //数据集项数
                itemsLastIndex++;    //加上底部的loadMoreView项
                int lastIndex = itemsLastIndex - 1;    //最后一项的索引

                W4Log.i("robin", "onScrollStateChanged, itemCount:" + itemsLastIndex + ","
                        + "itemsLastIndex:" + lastIndex + ","
                        + "visibleLastIndex:" + visibleLastIndex);
                if (commentCount == 0) {
                    return;
                }

                if (scrollState == SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    // A page is fetched only when scrolling has stopped with the footer last on
                    // screen and the loaded count is still below commentCount. For
                    // example, 10 against a count of 11 fetches more. lastIndex - 1 is the
                    // loaded count, since lastIndex counts the header row.
                    if (lastIndex - 1 < commentCount) {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                        nextPage();
                        W4Log.i("robin", "loading more");
                    } else {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is the position of the last row on screen. For example, firstVisibleItem 3
                // with 9 visible rows gives 11, which the idle check compares with the footer
                // position.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                W4Log.i("robin", "onScroll,  firstVisibleItem:" + firstVisibleItem + ","
                        + "visibleItemCount:" + visibleItemCount + ","
                        + "visibleLastIndex:" + visibleLastIndex);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Without a source id no user lookup is made, so nickName and imgUrl stay null and
        // anonymousSubmit falls back to the stored profile.
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null....");
            return;
        }
        mCyanRequest.getUserInfo(new CyanRequestAdapter() {
            @Override
            public void onGetUserInfo(UserInfoResp resp) {
                W4Log.d("robin", "get user info success");
                nickName = resp.getNickname();
                imgUrl = resp.getImg_url();
            }

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.e("robin", "get user info fail", error);
            }
        });
    }

    /**
     * get topic comment count.
     */
    public void getTopicCount() {

        // Stores the server's comment total and then loads the first page. On failure the chain
        // stops, commentCount keeps its old value and no comments are loaded.
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null....");
            return;
        }
        mCyanRequest.getCommentCount(mTopicSourceId, "", 0, new CyanRequestAdapter() {
            @Override
            public void onGetCommentCountSuccess(TopicCountResp resp) {
                commentCount = resp.comments;
                W4Log.d("robin", "get count sucess, count:" + commentCount);
                // The footer shows the loading text only when there is something to load and the
                // list view already exists.
                if (commentCount > 0 && mFooterText != null) {
                    mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                }
                loadTopic();
            }

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.e("robin", "get count fail", error);
            }
        });
    }

    private void nextPage() {
        // The page number is advanced before the request. A failed request steps it back, so
        // the next scroll asks for the same page again.
        ++curPageNo;
        mCyanRequest.getTopicComments(topicId, pageSize, curPageNo, null,
                0, 0, new CyanRequestAdapter() {
                    @Override
                    public void onGetTopicComment(TopicCommentsResp resp) {
                        // Each top-level comment becomes a CommentBean, and its nested replies are
                        // converted and attached as that bean's sub comments.
                        List<Comment> comments = resp.comments;
                        ArrayList<CommentBean> commentBeans = new ArrayList<>();
                        if (comments != null) {
                            for (int m = 0; m < comments.size(); m++) {
                                Comment c = comments.get(m);
                                CommentBean root = getMyCommentBean(c);
                                for (Comment subComment: c.comments) {
                                    CommentBean subCommentBean = getMyCommentBean(subComment);
                                    root.addSubComment(subCommentBean);
                                }
                                commentBeans.add(root);
                            }
                        }

                        // The page is appended after the rows already shown, unlike loadTopic,
                        // which replaces them.
                        mCommentListAdapter.addData(commentBeans);
                    }

                    @Override
                    public void onRequestFail(VolleyError error) {
                        W4Log.e("robin", "request next fail", error);
                        --curPageNo;
                    }
                });
    }

    /**
     * load topic comment.
     */
    private void loadTopic() {
        // Loads the first page of the topic and records topicId from the response. Page numbering
        // restarts here at 1.
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("robin", "mTopicSourceId is null!!!!");
            return;
        }
        curPageNo = 1;
        mCyanRequest.loadTopic(mTopicSourceId,
                "",
                "",
                null,
                pageSize,
                0,
                null,
                0,
                0,
                new CyanRequestAdapter() {
                    @Override
                    public void onLoadTopicSuccess(TopicLoadResp resp) {
                        W4Log.d("robin", "load topic success....");
                        topicId = resp.topic_id;
                        ArrayList<Comment> comments = resp.comments;
                        // An empty first page leaves the list and footer untouched, but topicId
                        // has already been stored, so submissions still reach the topic.
                        if (comments == null || comments.size() == 0) {
                            return;
                        }
                        // A page shorter than pageSize means everything fits; for example, 7
                        // comments against a page size of 10 show the finished text at once.
                        if (comments.size() < pageSize && mFooterText != null) {
                            mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                        }

                        ArrayList<CommentBean> commentBeans = new ArrayList<>();
                        for (int i = 0; i < comments.size(); i++) {
                            Comment parent = comments.get(i);
                            CommentBean root = getMyCommentBean(parent);
                            for (Comment sub: parent.comments) {
                                CommentBean subCommentBean = getMyCommentBean(sub);
                                root.addSubComment(subCommentBean);
                            }
                            commentBeans.add(root);
                        }
                        // Replaces the adapter's contents with this first page instead of
                        // appending.
                        mCommentListAdapter.updateData(commentBeans);
                    }

                    @Override
                    public void onRequestFail(VolleyError error) {
                        ToastUtil.showMsg("评论加载失败");
                        W4Log.e("robin", "load topic fail", error);
                    }
                });
    }

    /**
     * Shows the new comment at once as a local entry with id 0 and the current time, then sends it
     * to the server. parentId 0 makes it a top-level comment.
     */
    private void anonymousSubmit(long parentId, String content) {
        // The check runs on the untrimmed text. The dialog path has already rejected blank input,
        // but the activity-result path has only checked for an empty string.
        if (content.equals("")) return;
        /*
         * 发表评论时把数据立马显示出来
         * [parentId] 回复父评论 0就表示自己是父评论
         * [content] 评论内容
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = format.format(System.currentTimeMillis());
        CommentBean commentBean = new CommentBean();
        commentBean.setCommendId(0);
        commentBean.setContent(content);
        // If the user-info request has not yet answered, the nickname and avatar come from the
        // stored user profile.
        if(nickName == null){
            commentBean.setNickname(PreferencesUtils.getUserInfo(mActivity).getNick());
        }else{
            commentBean.setNickname(nickName);
        }

        if(imgUrl == null){
            commentBean.setImgUrl(PreferencesUtils.getUserInfo(mActivity).getThumbnailUrl());
        }else {
            commentBean.setImgUrl(imgUrl);
        }
        commentBean.setTime(time);
        commentBean.setSupportCount(0);
        // For a reply, the target comment's own sub comments and then the target itself are
        // attached to the local entry, so the answered comment shows beneath it.
        if (parentId != 0) {
            commentBean.addSubComment(replyCommentBean.getSubComments());
            commentBean.addSubComment(replyCommentBean);
        }
        mCommentListAdapter.addData(commentBean);
        // With no earlier comments, the footer text is cleared so it does not sit under the first
        // entry.
        if (commentCount == 0) {
            mFooterText.setText("");
        }

        // The server result is logged; if sending fails the local entry is removed from the list
        // again and the user is told.
        mCyanRequest.commentSubmit(topicId, content, parentId, new CyanRequestAdapter() {
            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.d("robin", "comment send fail");
                mCommentListAdapter.removeData(commentBean);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_discuss_comment_failed));
            }

            @Override
            public void onCommentSubmitSuccess(SubmitResp resp) {
                W4Log.d("robin", "comment send success");
            }
        });

        // The comment action is recorded for this source id as soon as the request is queued,
        // before the server has answered.
        UserBhvEventUtil.addComment(mTopicSourceId);
    }

    /**
     * Converts a server comment into the adapter's bean. create_time is read as epoch milliseconds
     * and formatted as "yyyy-MM-dd HH:mm" in the default locale. The passport's refer id becomes
     * the user id that the attention popup uses.
     */
    private CommentBean getMyCommentBean(Comment sub) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String content = sub.content;
        String commentTime_str = format.format(new Date(sub.create_time));
        String commentName = sub.passport.nickname;
        String img_url = sub.passport.img_url;
        int support_count = sub.support_count;
        long comment_id = sub.comment_id;
        String ip_location = sub.getIp_location();
        String isv_refer_id = sub.passport.getIsv_refer_id();
        W4Log.d("robin", "support count:" + support_count);
        CommentBean subBean = new CommentBean();
        subBean.setCommendId(comment_id);
        subBean.setContent(content);
        subBean.setNickname(commentName);
        subBean.setTime(commentTime_str);
        subBean.setSupportCount(support_count);
        subBean.setIpLocation(ip_location);
        subBean.setImgUrl(img_url);
        subBean.setUserId(isv_refer_id);
        return subBean;
    }

    public void setTopicSourceId(String topic) {
        // Must be set before any loader runs, because each of them returns early without it.
        this.mTopicSourceId = topic;
    }

    /**
     * Submits text returned from another activity under the "msg" extra. It uses the same
     * expired-token check and reply state as the dialog, but sends without the comment-service
     * login step. Null data is ignored.
     */
    public void onActivityResultForHeadlineContentFragment(Intent data) {
        if (data != null) {
            String msg = data.getStringExtra("msg");
            if (msg.equals("")) {
                ToastUtil.showMsg(
                        WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
                return;
            }

            if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                logout();
                return;
            }

            anonymousSubmit(submitReply?replyId:0, msg);
            submitReply = false;

        }
    }

    @Override
    public void onClick(View v) {
        // A like tap acts only while not yet liked, so repeated taps cannot add the count twice. A
        // share tap builds the share URL and opens the share sheet only when that URL is not null.
        switch (v.getId()) {
            case R.id.imgGood:
                if (mHeadlineVideoBean != null) {
                    if (!liked) {
                        BtnZoomAnimUtils.startZoomAnim(v, null);
                        like();
                    }
                }
                break;
            case R.id.imgShare:
                BtnZoomAnimUtils.startZoomAnim(v, null);
                if (mHeadlineVideoBean != null) {
                    String.valueOf(HomeConfig.getInstance().getTvMain().smallScreenBottom.getProgress());
                    String headMediaIdUrl = URLParseApi.getHeadlineRecommendShareUrl(mHeadlineVideoBean.getId());

                    if (headMediaIdUrl != null) {
                        URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
                            @Override
                            public void OnCallBackResult(int msg) {
                                W4Log.e("PlatformActionListener", "msg:" + msg);
                            }
                        });
                        String image = mHeadlineVideoBean.getImageUrl();
                        // With a cover image the share sheet gets its URL and false; without one
                        // it gets null and true.
                        if (image != null) {
                            URLParseSdkUtil.showShareUI(mActivity, mHeadlineVideoBean.getName(),
                                    mHeadlineVideoBean.getDescription(), headMediaIdUrl, image, false);
                        } else {
                            URLParseSdkUtil.showShareUI(mActivity, mHeadlineVideoBean.getName(),
                                    mHeadlineVideoBean.getDescription(), headMediaIdUrl, null, true);
                        }
                        // The share action is recorded as soon as the share sheet is requested.
                        UserBhvEventUtil.addShare(mHeadlineVideoBean.getId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the stored user info and logs the user out through TokenUtil; the submit paths call
     * this instead of sending when the token check fails.
     */
    private void logout() {
        PreferencesUtils.clearUserInfo();
        TokenUtil.logoutUser();
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is saved before the base class attaches, so it is available to everything
        // called from onCreateView.
        mActivity = activity;
        super.onAttach(activity);
    }

    private AttentionActionSheet mActionSheet;
    /**
     * Builds the popup data from the comment's user id, nickname and avatar, and shows it through
     * AttentionActionSheet's static showSheet. A null comment is only logged.
     */
    private void showAttentionPopup(CommentBean commentBean) {
        if(commentBean != null){
            AttentionUserDataBean data = new AttentionUserDataBean();
            data.setUserId(commentBean.getUserId());
            data.setUserName(commentBean.getNickname());
            data.setUserIcon(commentBean.getImgUrl());
            mActionSheet = new AttentionActionSheet(mActivity, new onPopupClickListener(), data, "attention-sheet-type-headline");
            AttentionActionSheet.showSheet();
        }else{
            W4Log.i(TAG, "Couldn't attention title.");
        }
    }

    private void dismissAttentionPopup() {
        AttentionActionSheet.dismissSheet();
    }

    @Override
    public void onUserIconClick(CommentBean commentBean) {
        // The chosen comment is kept so that the popup's reply action can answer it.
        mChoosedComment = commentBean;
        showAttentionPopup(commentBean);
    }

    private CommentBean mChoosedComment ;
    @Override
    public void onReplyClick(CommentBean commentBean) {
        // Marks the next submit as a reply to this comment and opens the shared comment dialog.
        submitReply = true;
        replyId = commentBean.getCommendId();
        replyCommentBean = commentBean;
        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
    }

    /**
     * Handles the attention popup buttons. The detail action only works inside HomeActivity: it
     * minimizes the player and opens the user's page with the data the sheet holds.
     */
    private class onPopupClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.attention_cancel:
                    dismissAttentionPopup();
                    break;

                case R.id.attention_detail_info:
                    dismissAttentionPopup();
                    if (mActivity instanceof HomeActivity) {
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().minimizeImmediately();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("attemtion_user_id",
                                AttentionActionSheet.getData().getUserId());
                        mBundle.putString("attention_user_name",
                                AttentionActionSheet.getData().getUserName());
                        mBundle.putString("attention_user_image",
                                AttentionActionSheet.getData().getUserIcon());
                        mBundle.putString("attention_entry_type",
                                "entry-type-paike");
                        ((HomeActivity) mActivity).showAttentionFragment(mBundle);
                    }
                    break;

                case R.id.attention_reply:
                    // Comments with a real id become the reply target. With no chosen comment, the
                    // dialog opens for a top-level comment. A chosen comment with id 0, such as a
                    // local entry that has not been reloaded, opens no dialog.
                    if (mChoosedComment != null && mChoosedComment.getCommendId() != 0) {
                        submitReply = true;
                        replyId = mChoosedComment.getCommendId();
                        replyCommentBean = mChoosedComment;
                        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
                    } else if (mChoosedComment == null) {
                        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
                    }
                    dismissAttentionPopup();
                    break;
            }
        }
    }

    @Override
    public void onTagItemClick(TagBean tagBean) {
        ((HomeActivity)mActivity).showHeadlineTagListFragment(tagBean);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
    }
}
