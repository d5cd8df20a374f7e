/*
 * Shows the detail pane under a replayed stream. It hands the stream, or its downloaded local
 * copy, to the shared player and shows the streamer. It runs the like, share and download buttons,
 * and it lists a paged comment thread fetched through CyanRequest. onCreateView fixes the order:
 * views, title and player content, list, topic source id, then the comment login and loading
 * chain, a play count report and the like count. Comment loading runs getTopicCount, then
 * loadTopic, which stores topicId, then nextPage on scroll, and paging, upvotes and submissions
 * all share that topicId. Replies pass through the shared fields submitReply, replyId and
 * replyCommentBean, which the comment popup or the attention sheet sets and which the publish
 * callback or initCyan after login consumes.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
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
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.CommentBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionSheet;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.like.LikeListenerAdapter;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the like, share and download buttons; the comment button, the
 * streamer icon and the list rows use their own listeners.
 */
public class WatchPlayBackContentFragment extends VideoPlayerContentBaseFragment implements View.OnClickListener {
    private Activity mActivity;
    private View rootView;
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mTitleTv;
    private TextView mDescriptionTv;
    private TextView mContentDescriptionTv;

    /**
     * Filled in onCreate from the arguments written by newInstance; initTitle may replace its play
     * URL with a local file path.
     */
    private StreamInfoBean mStreamInfoBean;    //启动参数

    private ImageView imgGood;
    private ImageView imgShare;
    private ImageView imgDownload;
    private ImageView imgComment;
    private ImageView imgCollect;
    private ImageView downloadCompletionIcon;
    private TextView likeTextView;
    /**
     * liked and likeCount mirror the server state loaded by requestLikeCount, and like() changes
     * them before the server answers; liked also blocks repeat taps in onClick.
     */
    private boolean liked = false;
    private int likeCount = 0;

    /**
     * submitReply, replyId and replyCommentBean are set together when a reply starts. The publish
     * path reads replyId only while submitReply is true and then clears the flag. replyCommentBean
     * supplies the quoted thread for the local echo.
     */
    private boolean submitReply = false;
    private long replyId;
    private CommentBean replyCommentBean;
    /**
     * Comment whose author the attention sheet currently shows. It is null when the sheet was
     * opened from the streamer's icon, and then the sheet's reply button opens a plain comment.
     */
    private CommentBean mChoosedComment;
    private AttentionActionSheet mActionSheet;

    private CommentListAdapter mCommentListAdapter;
    private ListView mListView;
    private TextView mFooterText;
    private View mFooterView;
    private String mTopicSourceId;
    private CyanRequest mCyanRequest;
    /**
     * Comments per page for both loadTopic and nextPage; curPageNo counts pages already requested
     * and is 1 right after loadTopic.
     */
    private int pageSize = 10;
    private int curPageNo;
    /**
     * Server topic id set by loadTopic; paging, upvotes and submissions all send it, so they
     * depend on loadTopic having succeeded first.
     */
    private long topicId;
    /**
     * Total from getTopicCount; scrolling loads further pages only while the adapter holds fewer
     * rows than this.
     */
    private int commentCount;
    /**
     * nickName and imgUrl come from getUserInfo and label the local echo of a new comment; while
     * they are null, the stored login profile is used instead.
     */
    private String nickName;
    private String imgUrl;
    /**
     * Updated in onScroll and compared with the footer's position in onScrollStateChanged.
     */
    private int visibleLastIndex;        //最后的可视项索引

    /**
     * Created in initView on the thread that runs onCreateView, so runnables posted to it run on
     * that same UI thread.
     */
    private Handler mHandler;
    /**
     * One dialog instance serves both new comments and replies; the value of submitReply at
     * publish time decides which one is sent.
     */
    private CommentAndChatRoomDialog mCommentAndChatRoomDialog;
    private FragmentManager fragmentManager;

    /**********************
     * 新建实例
     **********************/
    public static WatchPlayBackContentFragment newInstance(StreamInfoBean streamInfoBean) {
        final WatchPlayBackContentFragment f = new WatchPlayBackContentFragment();

        final Bundle args = new Bundle();
        args.putParcelable("StreamInfoBean", streamInfoBean);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mActivity is already set by the time onCreateView and initView
        // use it.
        mStreamInfoBean = (StreamInfoBean) getArguments().getParcelable("StreamInfoBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paikequan_watch_playback_content_layout, container, false);
        initView();
        initTitle();
        initListView();
        // Must be set before initCyan and loadData, because getUserInfo, getTopicCount and
        // loadTopic return early while the topic source id is null or empty.
        setTopicSourceId(mStreamInfoBean.getStreamId());
        // Without a logged-in user initCyan calls loadData itself; with one it logs in first and
        // loads after the token is saved. The loadData call that follows runs in either case.
        initCyan(false, null);
        loadData();
        addPlayTimer();
        requestLikeCount();
        return rootView;
    }

    private void initView() {
        mHandler = new Handler();
        // Shared by every comment request in this fragment; initCyan makes its own separate
        // instance for the login.
        mCyanRequest = new CyanRequest(mActivity);

        likeTextView = (TextView) rootView.findViewById(R.id.good_count_text);
        mUserIcon = (ImageView) rootView.findViewById(R.id.paike_list_content_user_icon);
        mUserName = (TextView) rootView.findViewById(R.id.paike_list_content_user_name);
        mTitleTv = (TextView) rootView.findViewById(R.id.paike_list_content_title_tv);
        mDescriptionTv = (TextView) rootView.findViewById(R.id.description_tv);
        mContentDescriptionTv = (TextView) rootView.findViewById(R.id.paike_list_content_description_tv);

        imgGood = (ImageView) rootView.findViewById(R.id.imgGood);
        imgGood.setOnClickListener(this);

        imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);

        imgDownload = (ImageView) rootView.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(this);

        // The download button is wired to onClick and then hidden at once.
        imgDownload.setVisibility(View.GONE);
        downloadCompletionIcon = (ImageView) rootView.findViewById(R.id.download_completion_icon);

        fragmentManager = mActivity.getFragmentManager();
        // The publish callback below decides between a new top-level comment and a reply.
        mCommentAndChatRoomDialog = CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(true);
        mCommentAndChatRoomDialog.setOnPublishCommentClickListener(new CommentAndChatRoomDialog.OnPublishCommentClickListener() {
            @Override
            public boolean onPublishCommentClickListener(String comment) {
                // Whitespace-only input is rejected here and returns false; anonymousSubmit itself
                // rejects only an exactly empty string.
                if (comment.trim().equals("")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
                    return false;
                }

                if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                    //已经过期
                    logout();
                    return false;
                }
                // With no stored comment token, login runs first and initCyan submits the text
                // once it succeeds. If the login fails, only the failure toast appears and the
                // text is not sent.
                if (PreferencesUtils.getCyanToken() == null) {
                    initCyan(true, comment);
                } else {
                    // replyId counts only while submitReply is set, and 0 sends a top-level
                    // comment. Clearing the flag right after stops a later comment from reusing an
                    // old reply target.
                    anonymousSubmit(submitReply ? replyId : 0, comment);
                    submitReply = false;
                }
                return true;
            }
        });

        imgComment = (ImageView) rootView.findViewById(R.id.imgComment);
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mActivity) {
                    // Refreshes nickName and imgUrl before the dialog opens, so the echo of the
                    // next comment carries the current profile; the request is skipped while
                    // mTopicSourceId is empty.
                    getUserInfo();

                    // The dialog opens only when the PERMISSION_LOGIN check passes; the 24 is
                    // passed through unchanged.
                    if (UserPermissionManager.getInstance().getUserPermission(
                            mActivity,
                            UserPermissionManager.UserPermission.PERMISSION_LOGIN, 24)) {
                        mCommentAndChatRoomDialog.show(fragmentManager,
                                "commentDialog");
                    }
                }
            }
        });

    }

    /**
     * Chooses the play source, passes it to the shared player and fills the header with the
     * streamer and the title.
     */
    private void initTitle() {
        //本地的流
        OfflineBean mOfflineBean = OfflineFileCacheUtils.findOfflineItem(true, false, null, mStreamInfoBean.getStreamId());
        // A record with state 2 gets the completion icon, and its local video path replaces the
        // HLS URL. Any other state, or no record at all, keeps the network URL.
        if (mOfflineBean != null && mOfflineBean.getState() == 2) {
            downloadCompletionIcon.setVisibility(View.VISIBLE);
            mStreamInfoBean.setHlsPlayUrl(mOfflineBean.getVideoPath());
        } else {
            downloadCompletionIcon.setVisibility(View.GONE);
        }

        // Built after the URL swap above, so the provider carries the local path when there is
        // one.
        VideoContentProvider provider = new VideoContentProvider(mStreamInfoBean);
        HomeConfig.getInstance().getTvMain().setContent(provider);

        // A stream without a user shows the default icon and an empty name; the icon click below
        // then does nothing, because it also checks for a user.
        if (mStreamInfoBean.getUser() == null) {
            mUserIcon.setImageResource(R.drawable.default_user_icon);
            mUserName.setText("");
        } else {
            HomeConfig.getInstance().getImageLoader().displayImage(mStreamInfoBean.getUser().getThumbnailUrl(), mUserIcon, HomeConfig.getInstance().getmHeadLoadImageOptions());
            mUserName.setText(mStreamInfoBean.getUser().getNick());
        }

        mTitleTv.setText(mStreamInfoBean.getStreamTitle());

        mDescriptionTv.setVisibility(View.GONE);
        mContentDescriptionTv.setVisibility(View.GONE);

        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                if (null != userInfo && userInfo.isLogIn()) {
                    // Acts only in HomeActivity, only for a stream with a user, and only when that
                    // user is not the viewer. mChoosedComment is cleared, so the sheet treats its
                    // target as the streamer and its reply button opens a plain comment.
                    if (mActivity instanceof HomeActivity && mStreamInfoBean.getUser() != null) {
                        if (!userInfo.getId().equals(mStreamInfoBean.getUser().getId())) {
                            mChoosedComment = null;
                            showAttentionPopup(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports one play of this stream under the "pvod" category each time the view is created;
     * both outcomes are ignored.
     */
    public void addPlayTimer() {

        VodPlayCountUtil.addPlayCount("pvod", mStreamInfoBean.getStreamId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {
            }

            @Override
            public void onAddPlayCountFail() {

            }
        });
    }

    private boolean like() {
        // The "102" argument is passed through as it stands. The boolean result decides whether
        // the immediate update below runs, and the callbacks then either confirm liked or roll
        // that update back.
        boolean isSusess = LikeUtil.like(mStreamInfoBean.getStreamId(), "102", new LikeListenerAdapter() {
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
                // Undoes the +1 and the icon change only while liked is set, so a failure arriving
                // after a rollback changes nothing more.
                if (liked) {
                    likeCount--;
                    liked = false;
                    imgGood.setBackgroundResource(R.drawable.vod_like_icon);
                    likeTextView.setText("" + likeCount);
                }
            }
        });

        // The counter and icon are updated as soon as LikeUtil.like returns true, without waiting
        // for a callback. onLikeFail undoes them.
        if (isSusess) {
            likeCount++;
            liked = true;
            imgGood.setBackgroundResource(R.drawable.vod_like_select_icon);
            // Writes the raw number rather than the updateLikeCount form, so 12345 likes followed
            // by a tap shows "12346" instead of the ten-thousand form; a later failure puts back
            // 12345.
            likeTextView.setText("" + likeCount);
        }

        return isSusess;
    }

    /**
     * Loads the server count and whether this viewer has already liked; the result is posted
     * through mHandler before it touches any view.
     */
    private void requestLikeCount() {
        LikeUtil.findLikeCountById(mStreamInfoBean.getStreamId(), new LikeListenerAdapter() {
            @Override
            public void onFindLikeCountByIdSuccess(final LikeRequestResultBean bean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (bean != null) {
                            likeCount = bean.getCount();
                            // A joined value of 1 means the viewer has liked, and the button then
                            // ignores taps; any other value leaves liking open.
                            liked = bean.getJoined() == 1;
                            updateLikeCount(likeCount);

                            if (liked) {
                                imgGood.setBackgroundResource(R.drawable.vod_like_select_icon);
                            } else {
                                imgGood.setBackgroundResource(R.drawable.vod_like_icon);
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

    private void updateLikeCount(int likeCount) {
        // Counts of 10000 and above are shown in units of ten thousand with at most one decimal.
        // For example, 12345 becomes 1.2345 and is formatted as "1.2", while 10000 gives "1"
        // because "#.#" drops a zero decimal. The ten_thousand string and "次" follow the number.
        // 9999 stays "9999".
        if (likeCount >= 10000) {
            DecimalFormat df = new DecimalFormat("#.#");
            String num = df.format(likeCount / 10000.0);
            likeTextView.setText(num + WiseTVClientApp.getInstance().getString(R.string.ten_thousand) + "次");
        } else {
            likeTextView.setText("" + likeCount);
        }
    }

    /**
     * 初始化畅言评论
     */
    private void initCyan(final boolean isForSubmit, final String content) {
        // 登陆接口
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        // With no logged-in user no login is attempted and comments load anyway, so a logged-out
        // viewer can still read the thread.
        if (userInfo == null || (userInfo != null && !userInfo.isLogIn())) {
            loadData();
            return;
        }

        // Built on the application context, unlike mCyanRequest, which uses the activity.
        CyanRequest cyan = new CyanRequest(WiseTVClientApp.getInstance());
        cyan.loginCyan(userInfo, new CyanRequestAdapter() {

            @Override
            public void onLoginSuccess(final AccessTokenResp resp) {
                W4Log.e("casey", "login success");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response is marked as logged in before it is saved; the publish
                        // callback later checks only that some token is stored.
                        resp.setLogin(true); //登录成功
                        PreferencesUtils.saveCyanToken(resp);
                        // For a submit started by the publish callback, the waiting text is sent
                        // under the same reply rules as the direct path. Otherwise this login only
                        // comes before loading.
                        if (isForSubmit) {
                            anonymousSubmit(submitReply ? replyId : 0, content);
                            submitReply = false;
                        } else {
                            loadData();
                        }
                    }
                });
            }

            @Override
            public void onRequestFail(VolleyError e) {
                W4Log.e("casey", "login fail", e);
                // On failure nothing is loaded or submitted; the toast is the only effect.
                ToastUtil.showMsg("评论登录失败");
            }
        });
    }

    /**
     * getUserInfo and getTopicCount both return early while mTopicSourceId is empty; a successful
     * count request leads on to loadTopic.
     */
    private void loadData() {
        getUserInfo();
        getTopicCount();
    }

    /**
     * Resets the count and the rows and shows the no-comment footer; topicId and curPageNo keep
     * their values.
     */
    public void clearData() {
        commentCount = 0;
        mCommentListAdapter.updateData(new ArrayList<CommentBean>());
        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.no_comment));
    }

    private void initListView() {
        mCommentListAdapter = new CommentListAdapter(mActivity);
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.comment_footer_layout, null);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);
        mListView = (ListView) rootView.findViewById(R.id.comment_list);
        // The footer is added before setAdapter, because on older platform versions a ListView
        // rejects addFooterView once an adapter is set.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mCommentListAdapter);

        if (mStreamInfoBean.getUser() != null) {
            // The streamer's picture is not used as the viewer's icon. imgUrl, the icon used for
            // local echoes, is written only by getUserInfo.
            FileUtil.getFileFromURL(mStreamInfoBean.getUser().getThumbnailUrl(), WiseTVClientApp.getInstance().getMainActivity(), new FileUtil.DownLoadImageLinstener() {
                @Override
                public void onDownLoadSuccess(File file) {
                }

                @Override
                public void onDownLoadFail() {

                }
            });
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //ListView的总数量 = ListView的总条目 + FooterView
                int itemCount = mCommentListAdapter.getCount() + 1;
                // With 10 loaded comments, itemCount is 11 and itemsLastIndex is 10, the footer's
                // position. More pages therefore load only when the footer itself is the last
                // visible item.
                int itemsLastIndex = itemCount - 1;
                W4Log.i("casey", "onScrollStateChanged, itemCount:" + itemCount + ",itemsLastIndex:" + itemsLastIndex + ",visibleLastIndex:" + visibleLastIndex);

                // Nothing loads while commentCount is 0, while the list is still moving, or before
                // the footer is reached.
                if (commentCount != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == itemsLastIndex) {  //滑动停止且已到底部
                    // For 23 comments with 10 loaded, nextPage fetches page 2, and once 23 rows
                    // are held the footer reads finished. The adapter count also includes local
                    // echoes of new comments.
                    if (mCommentListAdapter.getCount() < commentCount) {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                        nextPage();
                        W4Log.i("casey", "loading more");
                    } else {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int mVisibleItemCount, int totalItemCount) {
                // With row 3 at the top and eight rows visible, the last visible index is 3 + 8 -
                // 1 = 10.
                visibleLastIndex = firstVisibleItem + mVisibleItemCount - 1;   //最后的可视项索引
                W4Log.i("casey", "onScroll,  firstVisibleItem:" + firstVisibleItem + ",mVisibleItemCount:" + mVisibleItemCount + ",visibleLastIndex:" + visibleLastIndex);
            }
        });
    }

    /**
     * 获取用户信息,nickName和imgUrl
     */
    private void getUserInfo() {
        // The user-info request below does not send the topic source id, but it is still skipped
        // while that id is empty.
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("casey", "mTopicSourceId is null....");
            return;
        }

        mCyanRequest.getUserInfo(new CyanRequestAdapter() {

            @Override
            public void onGetUserInfo(UserInfoResp user) {
                W4Log.d("casey", "get user info success");
                // A failure leaves these fields at their previous values, null at first, and
                // anonymousSubmit then uses the stored login profile.
                nickName = user.getNickname();
                imgUrl = user.getImg_url();
            }

            @Override
            public void onRequestFail(VolleyError e) {
                W4Log.e("casey", "get user info fail", e);
            }
        });
    }

    /**
     * 获取评论数量
     */
    public void getTopicCount() {
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("casey", "mTopicSourceId is null....");
            return;
        }

        mCyanRequest.getCommentCount(mTopicSourceId, "", 0, new CyanRequestAdapter() {

            @Override
            public void onGetCommentCountSuccess(TopicCountResp count) {
                // The count is stored before loadTopic runs. loadTopic is called on success even
                // for 0 comments, because it still supplies the topicId that submitting needs.
                commentCount = count.comments;
                W4Log.d("casey", "get count sucess, count:" + commentCount);
                // The footer switches to loading only when comments exist; for 0 it keeps its
                // current text.
                if (commentCount > 0) {
                    if (mFooterText != null) {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.loading));
                    }
                }

                loadTopic();
            }

            @Override
            public void onRequestFail(VolleyError e) {
                // On failure loadTopic never runs, so topicId keeps its previous value and the
                // list is not refreshed.
                W4Log.e("casey", "get count fail", e);
            }
        });
    }


    /**
     * Fetches the page after curPageNo for the stored topicId and appends its comments to the
     * list.
     */
    private void nextPage() {
        // The page number advances before the request and steps back on failure, so the next
        // scroll to the footer asks for the same page again.
        curPageNo++;

        mCyanRequest.getTopicComments(topicId, pageSize, curPageNo, null, 0, 0, new CyanRequestAdapter() {
            @Override
            public void onGetTopicComment(TopicCommentsResp resp) {
                List<Comment> mList = resp.comments;
                ArrayList<CommentBean> commentList = new ArrayList<>();
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        Comment comment = mList.get(i);
                        CommentBean mCommentBean = getMyCommentBean(comment);
                        // Replies are flattened one level: each reply becomes a sub comment of its
                        // parent, and replies to those replies are not read.
                        for (Comment subComment : comment.comments) {
                            mCommentBean.addSubComment(getMyCommentBean(subComment));
                        }
                        commentList.add(mCommentBean);
                    }
                }
                // Appended after the rows already shown.
                mCommentListAdapter.addData(commentList);
            }

            @Override
            public void onRequestFail(VolleyError e) {
                W4Log.e("casey", "request next fail", e);
                curPageNo--;
            }
        });
    }

    private void loadTopic() {
        if (mTopicSourceId == null || mTopicSourceId.equals("")) {
            W4Log.e("casey", "mTopicSourceId is null!!!!");
            return;
        }

        // Resets paging so that the next nextPage call asks for page 2.
        curPageNo = 1;
        mCyanRequest.loadTopic(mTopicSourceId, "", "", null, pageSize, 0, null, 0, 0, new CyanRequestAdapter() {

            @Override
            public void onLoadTopicSuccess(final TopicLoadResp resp) {
                W4Log.d("casey", "load topic success....");
                // topicId is stored before the empty check, so a topic with no comments still
                // yields the id used for paging, upvotes and submissions.
                topicId = resp.topic_id;
                ArrayList<Comment> mList = resp.comments;
                // An empty first page leaves the adapter and the footer untouched.
                if (mList.size() == 0) {
                    return;
                }
                // A first page shorter than pageSize, for example 7 of 10, means no more pages
                // exist, so the footer shows finished at once.
                if (mList.size() < pageSize) {
                    if (mFooterText != null) {
                        mFooterText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                    }
                }
                ArrayList<CommentBean> commentList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    Comment comment = mList.get(i);
                    CommentBean mCommentBean = getMyCommentBean(comment);
                    for (Comment subComment : comment.comments) {
                        mCommentBean.addSubComment(getMyCommentBean(subComment));
                    }
                    commentList.add(mCommentBean);
                }
                // Replaces the whole list, which drops any local echoes added earlier.
                mCommentListAdapter.updateData(commentList);
            }

            @Override
            public void onRequestFail(VolleyError e) {
                showToast("评论加载失败");
                W4Log.e("casey", "load topic fail", e);
            }
        });
    }

    /**
     * Upvotes one comment at most once per bean.
     */
    private void up(final CommentBean commentBean) {
        // isUpDone blocks a second upvote. The count is raised and the row redrawn before the
        // request is sent. A failed request is only logged, so the raised count and the selected
        // state stay.
        if (commentBean.isUpDone()) return;

        commentBean.setUpDone(true);
        commentBean.setSupportCount(commentBean.getSupportCount() + 1);
        mCommentListAdapter.notifyDataSetChanged();

        mCyanRequest.commentAction(topicId, commentBean.getCommendId(), new CyanRequestAdapter() {
            @Override
            public void onCommentActionSuccess(CommentActionResp resp) {
                W4Log.d("casey", "up success, count:" + resp.count);
            }

            @Override
            public void onRequestFail(VolleyError e) {
                W4Log.e("casey", "up fail", e);
            }
        });
    }

    private void anonymousSubmit(long replyTo, String content) {
        if (content.equals("")) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = sdf.format(System.currentTimeMillis());

        CommentBean mCommentBean = new CommentBean();
        // Id 0 marks a local echo: tapping its text opens no popup, and the attention sheet's
        // reply button ignores it.
        mCommentBean.setCommendId(0);
        mCommentBean.setContent(content);
        // The profile from getUserInfo wins; otherwise the stored login profile supplies the nick
        // and the thumbnail.
        if (nickName == null) {
            mCommentBean.setNickname(PreferencesUtils.getUserInfo(mActivity).getNick());
        } else {
            mCommentBean.setNickname(nickName);
        }
        if (imgUrl == null) {
            mCommentBean.setImgUrl(PreferencesUtils.getUserInfo(mActivity).getThumbnailUrl());
        } else {
            mCommentBean.setImgUrl(imgUrl);
        }
        mCommentBean.setTime(time);
        mCommentBean.setSupportCount(0);
        // A reply echo carries the target's own sub comments followed by the target, so the row
        // shows the thread being answered. Every path that sets replyId also sets
        // replyCommentBean.
        if (replyTo != 0) {
            mCommentBean.addSubComment(replyCommentBean.getSubComments());
            mCommentBean.addSubComment(replyCommentBean);
            ScoreController.addScoreWithToast("replyComment", null);
        } else {
            ScoreController.addScoreWithToast("sendComment", null);
        }
        // The comment is shown before the server answers. On failure a log line is written, the
        // echo is removed from the list again and the user is told.
        mCommentListAdapter.addData(mCommentBean);

        // With no counted comments the footer text is cleared, so it does not sit under the new
        // echo.
        if (commentCount == 0) {
            mFooterText.setText("");
        }
        // Sent with the topicId from loadTopic; a replyTo of 0 makes it a top-level comment.
        mCyanRequest.commentSubmit(topicId, content, replyTo, new CyanRequestAdapter() {
            @Override
            public void onCommentSubmitSuccess(SubmitResp resp) {
                W4Log.d("casey", "comment send success");
            }

            @Override
            public void onRequestFail(VolleyError e) {
                W4Log.d("casey", "comment send fail");
                // Removes the same object that was inserted at the top above.
                mCommentListAdapter.removeData(mCommentBean);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_discuss_comment_failed));
            }
        });
    }

    /**
     * Copies one server comment into the bean type the list adapter shows.
     */
    private CommentBean getMyCommentBean(Comment comment) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String content = comment.content;
        // create_time is read by Date as milliseconds since the epoch and formatted in the same
        // pattern as the local echo's time.
        String time = sdf.format(new Date(comment.create_time));
        String name = comment.passport.nickname;
        String imgUrl = comment.passport.img_url;
        int count = comment.support_count;
        long commendId = comment.comment_id;
        String ipLocaton = comment.getIp_location();
        // The user id comes from the passport's isv_refer_id and is compared with the logged-in
        // user's id when the avatar is tapped.
        String userId = comment.passport.getIsv_refer_id();
        W4Log.d("casey", "support count:" + count);
        CommentBean mCommentBean = new CommentBean();
        mCommentBean.setCommendId(commendId);
        mCommentBean.setContent(content);
        mCommentBean.setNickname(name);
        mCommentBean.setTime(time);
        mCommentBean.setSupportCount(count);
        mCommentBean.setIpLocation(ipLocaton);
        mCommentBean.setImgUrl(imgUrl);
        mCommentBean.setUserId(userId);
        return mCommentBean;
    }

    /**
     * Backs the comment list: a new local comment goes to the top and later pages go to the
     * bottom.
     */
    class CommentListAdapter extends BaseAdapter {

        private ArrayList<CommentBean> data = new ArrayList<CommentBean>();
        private Context context;

        public CommentListAdapter(Context context) {
            this.context = context;
        }

        public void addData(ArrayList<CommentBean> commentBean) {
            data.addAll(commentBean);
            notifyDataSetChanged();
        }

        public void addData(CommentBean commentBean) {
            // Inserts at position 0 so a freshly written comment appears first.
            data.add(0, commentBean);
            notifyDataSetChanged();
        }

        public void removeData(CommentBean commentBean) {
            data.remove(commentBean);
            notifyDataSetChanged();
        }

        public void updateData(ArrayList<CommentBean> data) {
            // Adopts the passed list itself as storage, so the caller should not keep changing it.
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so they shift whenever an echo is inserted at the top.
            return i;
        }

        @Override
        public View getView(int i, final View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored. initView adds
            // reply rows to reply_container, and a reused row would still hold the old ones.
            View commentItem = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
            initView(data.get(i), commentItem);
            return commentItem;
        }

        private void initView(final CommentBean bean, View view) {
            LinearLayout replyContainer = (LinearLayout) view.findViewById(R.id.reply_container);
            ArrayList<CommentBean> reply = bean.getSubComments();
            if (reply != null) {
                for (int i = 0; i < reply.size(); i++) {
                    CommentBean replyComment = reply.get(i);
                    View replyItem = LayoutInflater.from(context).inflate(R.layout.comment_reply_layout, null);
                    TextView replyName = (TextView) replyItem.findViewById(R.id.reply_name);
                    TextView replyContent = (TextView) replyItem.findViewById(R.id.reply_context);
                    TextView replyNo = (TextView) replyItem.findViewById(R.id.reply_no);
                    replyName.setText(replyComment.getNickname());
                    replyContent.setText(replyComment.getContent());
                    // Replies are numbered from 1 in list order.
                    replyNo.setText((i + 1) + "");
                    replyContainer.addView(replyItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            ImageView userIcon = (ImageView) view.findViewById(R.id.user_icon);
            TextView userName = (TextView) view.findViewById(R.id.user_name);
            TextView date = (TextView) view.findViewById(R.id.create_time);
            ImageView upImage = (ImageView) view.findViewById(R.id.up_image);
            TextView upSize = (TextView) view.findViewById(R.id.up_size);
            final TextView comments = (TextView) view.findViewById(R.id.comments);

            //获取ip地址
            String ipLocation = bean.getIpLocation();
            // With a location the name reads nick[location]; a null or empty location shows the
            // nick alone.
            if (ipLocation == null || ipLocation.equals("")) {
                userName.setText(bean.getNickname());
            } else {
                userName.setText(bean.getNickname() + "[" + ipLocation + "]");
            }
            date.setText(bean.getTime());
            upSize.setText(bean.getSupportCount() + "");
            comments.setText(bean.getContent());
            //判断是否点击赞
            if (bean.isUpDone()) {
                upImage.setImageResource(R.drawable.comment_up_select);
            } else {
                upImage.setImageResource(R.drawable.comment_up);
            }
            HomeConfig.getInstance().getImageLoader().displayImage(bean.getImgUrl(), userIcon,
                    HomeConfig.getInstance().getmHeadLoadImageOptions());
            comments.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bean.getCommendId() == 0) return; //本地刚发出的评论没有弹出框
                    PopupMenu popupMenu = new PopupMenu(context);
                    popupMenu.setBean(bean);
                    // The popup opens 115 dp to the right of and 45 dp above the lower left corner
                    // of the comment text.
                    popupMenu.showAsDropDown(comments, DensityUtil.dip2px(mActivity, 115), -DensityUtil.dip2px(mActivity, 45));


                }
            });
            upImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rows already upvoted ignore taps; otherwise the upvote is sent once the zoom
                    // animation ends.
                    if (bean.isUpDone()) {
                        return;
                    }
                    BtnZoomAnimUtils.startZoomAnim(v, new BtnZoomAnimUtils.OnBtnAnimationEndListener() {
                        @Override
                        public void onBtnAnimationEnd() {
                            up(bean);
                        }
                    });
                }
            });

            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                    if (null != userInfo && userInfo.isLogIn()) {
                        // Tapping one's own avatar does nothing; any other author opens the
                        // attention sheet with this comment chosen as the reply target.
                        if (!userInfo.getId().equals(bean.getUserId())) {
                            mChoosedComment = bean;
                            showAttentionPopup(bean);
                        }
                    }
                }
            });
        }
    }

    public void onActivityResultForWatchPlayBackContentFragment(int requestCode,
                                                                Intent data) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgGood://点赞
                if (mStreamInfoBean != null) {
                    // Once liked, the stream ignores further taps. The animation has no end
                    // listener, so like() starts at the same time as it.
                    if (liked) {
                        return;
                    }
                    BtnZoomAnimUtils.startZoomAnim(view, null);
                    like();
                }
                break;
            case R.id.imgDownload://下载
                // Any offline record for this stream, whatever its state, minimizes the player and
                // opens the offline list instead of downloading again.
                if (OfflineFileCacheUtils.findOfflineItem(true, false, null, mStreamInfoBean.getStreamId()) != null) {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                    WiseTVClientApp.getInstance().getMainActivity().showOfflineMainFragment();
                } else {
                    //开始下载
                    new AlertDialog.Builder(WiseTVClientApp.getInstance().getMainActivity())
                            .setTitle(R.string.hint)
                            .setMessage(
                                    R.string.offline_download_whether_to_download)
                            .setNegativeButton(
                                    R.string.record_camera_cancel_dialog_no,
                                    null)
                            .setPositiveButton(
                                    R.string.record_camera_cancel_dialog_yes,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            // Network available without wifi means mobile data,
                                            // and a second confirmation is shown. Wifi, or no
                                            // network at all, starts the download right away.
                                            if (NetworkHelper.isNetworkAvailable(
                                                    WiseTVClientApp.getInstance())
                                                    && !NetworkHelper.CheckWifiNetwork(
                                                    WiseTVClientApp.getInstance())) {
                                                DialogUtil.showConfirmDialog(
                                                        WiseTVClientApp.getInstance()
                                                                .getMainActivity(),
                                                        WiseTVClientApp
                                                                .getInstance()
                                                                .getResources()
                                                                .getString(
                                                                        R.string.toast_msg_net_title_mobile),
                                                        WiseTVClientApp
                                                                .getInstance()
                                                                .getResources()
                                                                .getString(
                                                                        R.string.toast_msg_net_content_mobile),
                                                        new DialogUtil.OnDialogListener() {
                                                            @Override
                                                            public void onOk(
                                                                    Object arg0) {
                                                                if (mStreamInfoBean != null) {
                                                                    // The icon changes to the offline list image as the
                                                                    // stream is handed to DownloadManager.
                                                                    imgDownload.setImageResource(R.drawable.offline_download_to_list);
                                                                    DownloadManager.getInstance().download(mStreamInfoBean);

                                                                }
                                                            }

                                                            @Override
                                                            public void onCancel(
                                                                    Object arg0) {

                                                            }
                                                        });
                                            } else {
                                                if (mStreamInfoBean != null) {
                                                    imgDownload.setImageResource(R.drawable.offline_download_to_list);
                                                    DownloadManager.getInstance().download(mStreamInfoBean);
                                                }
                                            }
                                        }
                                    }).setCancelable(true).show();
                }
                break;
            case R.id.imgShare://分享
                BtnZoomAnimUtils.startZoomAnim(view, null);
                if (mStreamInfoBean != null) {
                    int currentPositon = HomeConfig.getInstance()
                            .getTvMain().smallScreenBottom.getProgress();
                    String currentStatusStr = String.valueOf(currentPositon);
                    // The share link is built from the stream id and the chat room id; with no
                    // link, no share sheet appears.
                    String shareUrl = URLParseApi.getPaikeGroundLivingShareUrl(mStreamInfoBean.getStreamId(), mStreamInfoBean.getChatRoomId());
                    if (shareUrl != null) {
                        // Without a thumbnail, null is passed as the image and the last flag
                        // becomes true.
                        if (mStreamInfoBean.getThumbnailUrl() != null) {
                            URLParseSdkUtil.showShareUI(mActivity, mStreamInfoBean.getStreamTitle(), "", shareUrl,
                                    mStreamInfoBean.getThumbnailUrl(), false);
                        } else {
                            URLParseSdkUtil.showShareUI(mActivity, mStreamInfoBean.getStreamTitle(), "", shareUrl,
                                    null, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Popup with reply, copy and upvote actions for one comment; setBean must run before it is
     * shown, as the adapter does before showAsDropDown.
     */
    private class PopupMenu extends PopupWindow {

        CommentBean bean;

        public PopupMenu(Context context) {
            super(context);
            initView(context);
        }

        public CommentBean getBean() {
            return bean;
        }

        public void setBean(CommentBean bean) {
            this.bean = bean;
        }

        protected void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.comment_popup_layout, null);

            // A non-null background is set, because on older platform versions a PopupWindow
            // without one does not close on outside touches.
            setBackgroundDrawable(new BitmapDrawable(WiseTVClientApp
                    .getInstance().getResources()));
            setContentView(view);
            setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Back closes the popup while it is showing; other keys pass through.
            view.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && ((PopupMenu.this.isShowing()))) {
                        PopupMenu.this.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView reply = (TextView) view.findViewById(R.id.reply);
            TextView copy = (TextView) view.findViewById(R.id.copy);
            TextView up = (TextView) view.findViewById(com.teltenix.R.id.up);
            reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    W4Log.d("casey", "reply......");
                    dismiss();
                    // Marks the next published comment as a reply to this bean and then opens the
                    // shared dialog; the publish callback reads these fields and clears the flag.
                    submitReply = true;
                    replyId = bean.getCommendId();
                    replyCommentBean = bean;
                    mCommentAndChatRoomDialog.show(fragmentManager,
                            "commentDialog");
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    W4Log.d("casey", "copy......");
                    ClipboardManager clipboardManager = (ClipboardManager)
                            mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the comment body through the text form of setText on
                    // android.content.ClipboardManager.
                    clipboardManager.setText(bean.getContent());
                    dismiss();
                }
            });
            up.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    W4Log.d("casey", "up......");
                    if (bean.isUpDone()) {
                        return;
                    }
                    BtnZoomAnimUtils.startZoomAnim(v, new BtnZoomAnimUtils.OnBtnAnimationEndListener() {
                        @Override
                        public void onBtnAnimationEnd() {
                            up(bean);
                        }
                    });
                    // The popup closes at once while the animation plays; up() runs when the
                    // animation ends.
                    dismiss();
                }
            });
        }
    }

    /**
     * Must be called before any loading, since the count, topic and user-info requests return
     * early while the id is empty.
     */
    public void setTopicSourceId(String topicSourceId) {
        mTopicSourceId = topicSourceId;
    }

    private void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the publish callback when the token is found expired: the stored profile is
     * cleared first, then the logout request runs.
     */
    private void logout() {
        PreferencesUtils.clearUserInfo();
        requestUserLogout();
    }

    private void requestUserLogout() {
        TokenUtil.logoutUser();
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super, so every later step, from initView to the popups, can use it.
        mActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Opens the attention sheet for a comment's author, or for the streamer when bean is null.
     */
    private void showAttentionPopup(final CommentBean bean) {

        AttentionUserDataBean attentionUserDataBean = new AttentionUserDataBean();
        if (null != bean) {
            attentionUserDataBean.setUserId(bean.getUserId());
            attentionUserDataBean.setUserName(bean.getNickname());
            attentionUserDataBean.setUserIcon(bean.getImgUrl());
        } else {
            // The null path relies on the stream having a user, which the streamer-icon click
            // checks before calling this.
            attentionUserDataBean.setUserId(mStreamInfoBean.getUser().getId());
            attentionUserDataBean.setUserName(mStreamInfoBean.getUser().getNick());
            attentionUserDataBean.setUserIcon(mStreamInfoBean.getUser().getThumbnailUrl());
        }

        // The new instance is kept in mActionSheet, while showing, dismissing and reading the data
        // all go through static calls.
        mActionSheet = new AttentionActionSheet(mActivity, new onPopupClickListener(), attentionUserDataBean, "attention-sheet-type-paike");
        AttentionActionSheet.showSheet();
    }

    private void dismissAttentionPopup() {
        AttentionActionSheet.dismissSheet();
    }

    private class onPopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.attention_detail_info:
                    dismissAttentionPopup();

                    if (mActivity instanceof HomeActivity) {
                        // The player is minimized immediately, before the user page is shown.
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().minimizeImmediately();
                        Bundle data = new Bundle();
                        // The key strings, including "attemtion_user_id", are kept exactly as
                        // written; whatever reads this bundle must use the same strings.
                        data.putString("attemtion_user_id", AttentionActionSheet.getData().getUserId());
                        data.putString("attention_user_name", AttentionActionSheet.getData().getUserName());
                        data.putString("attention_user_image", AttentionActionSheet.getData().getUserIcon());
                        data.putString("attention_entry_type", "entry-type-paike");

                        ((HomeActivity) mActivity).showAttentionFragment(data);
                    }
                    break;

                case R.id.attention_cancel:
                    dismissAttentionPopup();
                    break;

                case R.id.attention_reply:
                    // A chosen comment with a server id starts a reply to it. No chosen comment
                    // means the streamer's sheet, which opens a plain comment. A chosen local echo
                    // with id 0 opens nothing. The sheet closes in every case.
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

}
