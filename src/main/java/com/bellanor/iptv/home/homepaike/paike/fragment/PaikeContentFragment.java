/*
 * Shows the panel under the video player for one short video: a comment list with the video as its
 * header row and a status footer, plus like, download, share and comment buttons. Creating the
 * view fills the UI, points the shared player at the video (at a local file when the offline
 * item's state is 2), reports a play, and fetches the tags and like state. Comments load as a
 * chain: an optional login to the comment service, then the comment count, the first page of the
 * topic, and further pages as the list is scrolled to its end. A new comment or reply is added to
 * the list at once and removed if the submit fails. The reply target is held in submitReply,
 * replyId and replyCommentBean, and every submit path resets submitReply.
 */
package com.bellanor.iptv.home.homepaike.paike.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bellanor.iptv.home.homepaike.paike.adapter.PaikeCommentListAdapter;
import com.bellanor.iptv.home.homepaike.paike.bean.CommentBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeFooterBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionSheet;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.like.LikeListenerAdapter;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.uiwidget.CommentAndChatRoomDialog;
import com.bellanor.iptv.uiwidget.factory.CommentAndChatRoomDialogFactory;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.io.File;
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

/**
 * The fragment is its own click listener for the like, share and download buttons. It also takes
 * avatar, reply and tag clicks from the comment adapter, and the popup actions go through an inner
 * listener class.
 */
public class PaikeContentFragment extends VideoPlayerContentBaseFragment implements View.OnClickListener, PaikeCommentListAdapter.OnClickEventListener{

    private static String TAG = "PaikeContentFragment";
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * Set by onReplyClick or by the popup's reply action. While it is true, the next submit sends
     * replyId and shows replyCommentBean's thread under the local copy of the new comment.
     */
    private boolean submitReply = false;
    private long replyId;
    private RecyclerView mListView;
    private PaikeCommentListAdapter mCommentListAdapter;
    private View mFooterView;
    private PaikeFooterBean mPaikeFooterBean;
    private Handler mHandler;
    private CyanRequest mCyanRequest;
    /**
     * Total comments reported for the topic. It stays 0 until getTopicCount succeeds, and while it
     * is 0 the scroll listener never asks for another page.
     */
    private int commentCount;
    /**
     * Comments per request for the first page and for later pages. loadTopic also treats a first
     * page shorter than this as the end of the list.
     */
    private int pageSize = 10;
    /**
     * Last page asked for. loadTopic resets it to 1, and nextPage raises it before each request
     * and lowers it again when that request fails.
     */
    private int curPageNo;
    /**
     * Topic id returned by loadTopic. Paging requests and comment submits send it, so they depend
     * on loadTopic having succeeded first.
     */
    private long topicId;
    private FragmentManager fragmentManager;
    private CommentAndChatRoomDialog mCommentAndChatRoomDialog;
    private Activity mActivity;
    private PaikeVodBean mPaikeVodBean;
    /**
     * Adapter position of the last visible row. onScrolled refreshes it, and it is compared with
     * the last adapter position when scrolling stops.
     */
    private int visibleLastIndex;
    /**
     * Key of the comment topic, set to the video's pvod id. getUserInfo, getTopicCount and
     * loadTopic all return early when it is null or empty.
     */
    private String mTopicSourceId;
    private ImageView imgGood;
    private ImageView imgDownload;
    private ImageView imgShare;
    /**
     * Starts from the video bean's attitude flag in initListView. requestLikeCount then replaces
     * it with the server value, and like() changes it optimistically.
     */
    private int likeCount;
    private boolean liked;
    private TextView likeTextView;
    /**
     * Profile name and avatar filled in by getUserInfo. While they are still null, anonymousSubmit
     * uses the locally stored user info instead.
     */
    private String nickName;
    private String imgUrl;
    private ImageView imgComment;
    private AttentionActionSheet mActionSheet;
    /**
     * Comment whose avatar was tapped last, which the popup's reply action uses. It is null when
     * onUserIconClick received null; the popup then shows the video's uploader instead.
     */
    private CommentBean mChoosedComment;
    private CommentBean replyCommentBean;

    /**
     * Only the error branch of the tag parser writes into this list, copying in the tags parsed
     * before the error.
     */
    private ArrayList<TagBean> tagList = new ArrayList<>();

    /**
     * The bean travels in the arguments Bundle under the key "PaikeBean", so it is still there
     * when the system recreates the fragment. onCreate reads it back from there.
     */
    public static PaikeContentFragment newInstance(PaikeVodBean paikeVodBean){
        PaikeContentFragment paikeContentFragment = new PaikeContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PaikeBean", paikeVodBean);
        paikeContentFragment.setArguments(bundle);
        return paikeContentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is filled only when the fragment is built through newInstance. Every
        // later step reads mPaikeVodBean, so it must be set here, before onCreateView.
        mPaikeVodBean = (PaikeVodBean) getArguments().getSerializable("PaikeBean");
        // This one footer object is handed to the adapter as its last row. updateFooter later
        // changes its text in place.
        mPaikeFooterBean = new PaikeFooterBean();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paike_content_layout, container, false);
        // The order matters. initView creates mCyanRequest and the buttons, which initTitle and
        // the adapter need. initListView creates the adapter that requestTagList and the loading
        // chain write into.
        initView();
        initTitle();
        initListView();
        // This must come before initCyan, because every step of the loading chain returns early
        // without a topic source id.
        setTopicSourceId(mPaikeVodBean.getPvodId());
        initCyan(false, null);
        requestTagList();

        addPlayTimer();
        requestLikeCount();

        return rootView;
    }

    /**
     * Reads mActivity, which onAttach set before onCreateView runs. The Handler is created here,
     * so mHandler posts to the thread that builds the view.
     */
    private void initView() {
        mHandler = new Handler();
        mCyanRequest = new CyanRequest(mActivity);
        likeTextView = rootView.findViewById(R.id.good_count_text);
        imgGood = rootView.findViewById(R.id.imgGood);
        imgGood.setOnClickListener(this);
        imgShare = rootView.findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);
        imgDownload = rootView.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(this);
        fragmentManager = mActivity.getFragmentManager();
        // The comment dialog is shared by the comment button, the reply action on a comment, and
        // the popup's reply action. Only the publish listener below decides what happens to the
        // text.
        mCommentAndChatRoomDialog = CommentAndChatRoomDialogFactory.getInstance().getCommentDialog(true);
        mCommentAndChatRoomDialog.setOnPublishCommentClickListener(new CommentAndChatRoomDialog.OnPublishCommentClickListener() {
            @Override
            public boolean onPublishCommentClickListener(String content) {

                // Text made only of spaces is rejected with a hint. Returning false here tells the
                // dialog that nothing was sent.
                if (content.trim().equals("")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
                    return false;
                }

                // If the stored login token has expired, the user is logged out and nothing is
                // sent.
                if(TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                    logout();
                    return false;
                }

                // Without a comment-service token, initCyan logs in first and submits the text
                // once the login succeeds. If the stored user is not logged in, initCyan only
                // reloads the comments and this text is not sent.
                if (PreferencesUtils.getCyanToken() == null) {
                    initCyan(true, content);
                    return true;
                }

                // A reply sends the stored replyId and a plain comment sends 0. Resetting
                // submitReply makes the next comment a top-level one.
                anonymousSubmit(submitReply ? replyId : 0L, content);
                submitReply = false;

                return true;
            }
        });
        imgComment = rootView.findViewById(R.id.imgComment);
        imgComment.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(mActivity != null) {
                                // The profile is refreshed on every tap. The dialog opens only if
                                // the global login permission check returns true.
                                getUserInfo();
                                if (!UserPermissionManager.getInstance().getUserPermission(mActivity,UserPermissionManager.UserPermission.PERMISSION_LOGIN,28)){//全局权限判断，提交评论需要登录
                                    return;
                                }
                            mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
                            }

                        }
                    });
    }

    /**
     * Looks up an offline copy of this video. A non-null result switches the download icon, whose
     * click then opens the offline list instead of starting a download.
     */
    private void initTitle() {
        OfflineBean bean = OfflineFileCacheUtils.findOfflineItem(true, false, null, mPaikeVodBean.getId());
        if (bean != null ) {
            // When the offline item's state is 2, the play URL is replaced with the local video
            // path. This happens before the content provider below is built from the same bean.
            if ( bean.getState() == 2 ) {
                mPaikeVodBean.getMediaItem().setUrl(bean.getVideoPath());

                imgDownload.setImageResource(R.drawable.offline_download_to_list);
            } else {

                imgDownload.setImageResource(R.drawable.offline_download_to_list);
            }

        }

        VideoContentProvider provider = new VideoContentProvider(mPaikeVodBean);
        // The shared main player takes this video's content, so the player shows whatever URL the
        // bean holds at this point.
        HomeConfig.getInstance().getTvMain().setContent(provider);

    }
    public void addPlayTimer(){
        // Reports one play of type "pvod" for this id. Neither the success nor the failure result
        // is used.
        VodPlayCountUtil.addPlayCount("pvod", mPaikeVodBean.getPvodId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {

            }

            @Override
            public void onAddPlayCountFail() {

            }
        });
        return;
    }
    /**
     * Returns what LikeUtil.like returned. onClick calls this only while liked is false, so
     * repeated taps cannot raise the count twice.
     */
    private boolean like(){
        boolean res = LikeUtil.like(mPaikeVodBean.getPvodId(), "102", new LikeListenerAdapter() {
            @Override
            public void onLikeSuccess() {
                liked = true;
            }

            @Override
            public void onLiked() {
                liked = true;
            }

            // This undoes the optimistic update only if it was applied. It lowers the count,
            // clears the flag and restores the empty icon, so the user can tap again.
            @Override
            public void onLikeFail() {
                if (liked) {
                    likeCount --;
                    liked = false;
                    imgGood.setImageResource(R.drawable.vod_like_icon);
                    likeTextView.setText(likeCount + "");
                }
            }
        });
        // The counter and icon are updated as soon as LikeUtil.like returns true, without waiting
        // for the callbacks; a failure undoes them.
        if(res){
            likeCount ++;
            liked = true;
            imgGood.setImageResource(R.drawable.vod_like_select_icon);
            likeTextView.setText(likeCount + "");
        }
        return res;
    }

    /**
     * 首次进页面需要查询当前片的标签，并更新到列表
     */
    private void requestTagList() {
        // Sends a POST with the video's id and fills the adapter's tag row from the first entry of
        // the response's "tag" array.
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_TAG_BY_ID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d(TAG, "queryTagByRelationIds, Object : " + response);
                if (response == null) {
                    return;
                }
                final ArrayList<TagBean> resultList = new ArrayList<>();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only a response whose "code" is the string "200" is parsed. Any other code,
                    // or JSON that cannot be parsed, leaves the tag row as it was.
                    if (jsonObject.getString("code").equals("200")) {

                        // The Handler is created on the thread running onResponse, so the parsing
                        // and the adapter update run later on that same thread.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                W4Log.e("yvonne", "tagList:" + jsonObject.toString());
                                try {

                                    // Expected shape:
                                    // {"code":"200","tag":[{"tags":[{"tagName":..,"tagId":..},...]}]}.
                                    // Only the first element of "tag" is read.
                                    JSONArray jsonArray = ((JSONObject)jsonObject.getJSONArray("tag").get(0)).getJSONArray("tags");
                                    for (int i=0; i< jsonArray.length(); i++) {
                                        TagBean tagBean = new TagBean();
                                        // An entry is kept only if its text contains both key
                                        // names. Entries without them are skipped, so they do not
                                        // throw on the getString calls.
                                        if (!(jsonArray.get(i).toString().contains("tagName") && jsonArray.get(i).toString().contains("tagId"))) {
                                            continue;
                                        }
                                        tagBean.setTitle(((JSONObject)jsonArray.get(i)).getString("tagName"));
                                        tagBean.setId(((JSONObject)jsonArray.get(i)).getString("tagId"));
                                        resultList.add(tagBean);
                                    }

                                    mCommentListAdapter.updateTagData(resultList);

                                } catch (JSONException e) {
                                    // If an entry fails partway through, the tags gathered before
                                    // it are still shown and copied into tagList.
                                    W4Log.e("requestTagList", "error");
                                    tagList.clear();
                                    tagList.addAll(resultList);
                                    mCommentListAdapter.updateTagData(resultList);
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
        HashMap<String, String> param = new HashMap<>();
        // The ids are sent as a JSON array in one string. For a pvod id of abc, the value is
        // ["abc"].
        param.put("tagRelationIds", "[\"" + mPaikeVodBean.getPvodId() + "\"]");
        wtStringRequest.setParams(param);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    private void requestLikeCount(){
        // Gets the server's like total and whether this user has already liked the video. The
        // result is applied through mHandler; a failure or a null result keeps the values set in
        // initListView.
        LikeUtil.findLikeCountById(mPaikeVodBean.getPvodId(), new LikeListenerAdapter(){
            @Override
            public void onFindLikeCountByIdSuccess(final LikeRequestResultBean bean) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(bean != null) {
                            likeCount = bean.getCount();
                            // A joined value of 1 counts as liked; any other value counts as not
                            // liked.
                            liked = bean.getJoined() == 1;
                            updateLikeCount(likeCount);
                            if(liked){
                                imgGood.setImageResource(R.drawable.vod_like_select_icon);
                            }else{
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
     * Counts of 10000 or more are shown in units of ten thousand with one decimal. For example,
     * 12345 gives 1.2345, which is formatted as "1.2" and followed by the ten_thousand string and
     * the fixed suffix. 9999 is shown as "9999".
     */
    private void updateLikeCount(int likeCount) {
        if(likeCount >= 10000){
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            likeTextView.setText(decimalFormat.format(likeCount / 10000d) +
                    WiseTVClientApp.getInstance().getString(R.string.ten_thousand) + "次");
        }else{
            likeTextView.setText(likeCount + "");
        }
    }

    /**
     * With isForSubmit false, this runs the first load of the comments. With true, it sends
     * content after logging in. A logged-out user skips the login and goes straight to loadData,
     * whatever isForSubmit is.
     */
    private void initCyan(final boolean isForSubmit, final String content) {
        final UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if(userInfo != null && userInfo.isLogIn()){
            CyanRequest cyanRequest = new CyanRequest(WiseTVClientApp.getInstance());
            cyanRequest.loginCyan(userInfo,new CyanRequestAdapter(){
                @Override
                public void onLoginSuccess(final AccessTokenResp databean) {
                    W4Log.e("robin", "login success");

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The token is saved before the submit or the load runs, so the check
                            // in the dialog listener sees it from now on and goes straight to
                            // submitting.
                            databean.setLogin(true);
                            PreferencesUtils.saveCyanToken(databean);
                            if(isForSubmit){
                                anonymousSubmit(submitReply ? replyId : 0L, content);
                                submitReply = false;
                            }else{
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
        }else{
            loadData();
        }


    }

    /**
     * getUserInfo and getTopicCount run independently. Only the count request continues the chain,
     * into loadTopic.
     */
    private void loadData() {
        getUserInfo();
        getTopicCount();
    }

    private void initListView() {

        // The adapter shares mCyanRequest with this fragment. The header row holds the video and
        // the footer row holds the loading status.
        mCommentListAdapter = new PaikeCommentListAdapter(mActivity, mCyanRequest);
        mCommentListAdapter.setOnClickEventListener(this);
        mCommentListAdapter.addHeader(mPaikeVodBean);
        mCommentListAdapter.addFooter(mPaikeFooterBean);
        layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance());
        mListView = rootView.findViewById(R.id.comment_list);
        mListView.setItemAnimator(null);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mCommentListAdapter);
        // The liked flag starts from the bean's attitude flag; only the string "1" counts as
        // liked, and a null flag counts as not liked.
        if(mPaikeVodBean.getHasAttitude() != null)
            liked = mPaikeVodBean.getHasAttitude().equals("1") ? true : false;
        else
            liked = false;

        // 尝试从URL获取封面，
        // 头像imgUrl只由用户信息决定
        FileUtil.getFileFromURL(mPaikeVodBean.getMediaItem().getThumbnailUrl(), WiseTVClientApp.getInstance().getMainActivity(),
                new FileUtil.DownLoadImageLinstener() {

                    @Override
                    public void onDownLoadSuccess(File savedFile) {
                        // The cover file is not used as the avatar. imgUrl is written only by
                        // getUserInfo.
                    }

                    @Override
                    public void onDownLoadFail() {

                    }
                });

        // Pages in more comments once the user has scrolled to the end of the list and stopped.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int itemCount = mCommentListAdapter.getItemCount();
                int itemsLastIndex = itemCount - 1;
                W4Log.i("robin", "onScrollStateChanged, itemCount:" + itemCount + ",itemsLastIndex:" + itemsLastIndex + ",visibleLastIndex:" + visibleLastIndex);
                // Paging starts only once the total count is known and non-zero, scrolling has
                // stopped, and the last visible row is the adapter's last row. The adapter count,
                // less the header and footer rows, is then compared with commentCount to decide
                // between loading more and marking the list finished.
                if (commentCount != 0 && newState == RecyclerView.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
                    // For example, with itemCount 12, 10 comments are shown. With commentCount 25,
                    // nextPage runs; with commentCount 10, the footer shows the finished text.
                    if (itemCount - 2 < commentCount) {
                        updateFooter(WiseTVClientApp.getInstance().getString(R.string.loading));
                        nextPage();
                        W4Log.i("robin", "loading more");
                    }else{
                        updateFooter(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // This updates on every scroll step, so it is current by the time the scroll state
                // changes to idle.
                visibleLastIndex = layoutManager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * Changes the text of the footer bean and hands it back to the adapter, so the footer row
     * shows the new status.
     */
    private void updateFooter(String load_finished) {
        mPaikeFooterBean.setText(load_finished);
        mCommentListAdapter.updateFooter(mPaikeFooterBean);
    }

    /**
     * Asks the comment service for the current profile and stores the name and avatar. These
     * values are used only by anonymousSubmit.
     */
    private void getUserInfo() {

        if(mTopicSourceId == null || mTopicSourceId.equals("")){
            W4Log.e("robin", "mTopicSourceId is null....");
            return;
        }
        mCyanRequest.getUserInfo(new CyanRequestAdapter(){
            @Override
            public void onGetUserInfo(UserInfoResp databean) {
                W4Log.d("robin", "get user info success");
                nickName = databean.getNickname();
                imgUrl = databean.getImg_url();
            }

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.e("robin", "get user info fail", error);
            }
        });

    }

    /**
     * This is the second step of the loading chain. On success it stores commentCount and always
     * calls loadTopic, even when the count is 0. A failure stops the chain there, after a log
     * line.
     */
    public void getTopicCount(){
        if(mTopicSourceId == null || mTopicSourceId.equals("")){
            W4Log.e("robin", "mTopicSourceId is null....");
            return;
        }
        mCyanRequest.getCommentCount(mTopicSourceId, "", 0l, new CyanRequestAdapter(){
            @Override
            public void onGetCommentCountSuccess(TopicCountResp databean) {
                commentCount = databean.comments;
                W4Log.d("robin", "get count sucess, count:" + commentCount);
                // The footer shows the loading text only when there are comments. With 0, the
                // footer keeps its initial text.
                if (commentCount > 0 && mPaikeFooterBean != null) {
                    updateFooter(WiseTVClientApp.getInstance().getString(R.string.loading));
                }
                loadTopic();
            }

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.e("robin", "get count fail", error);
            }
        });
    }
    /**
     * Asks for the next page of the topic that loadTopic opened. The results are appended, and
     * since curPageNo starts at 1, the first call asks for page 2.
     */
    private void nextPage(){
        curPageNo++;
        mCyanRequest.getTopicComments(topicId, pageSize, curPageNo, null, 0, 0, new CyanRequestAdapter() {
            @Override
            public void onGetTopicComment(TopicCommentsResp databean) {
                List<Comment> list = databean.comments;
                ArrayList<CommentBean> comments = new ArrayList<>();

                if (list != null) {
                    for(int i = 0; i < list.size(); i++){
                        Comment parentComment = list.get(i);
                        CommentBean parentCommentBean = getMyCommentBean(parentComment);

                        // Replies are nested inside their parent bean rather than added as
                        // separate items. The comments list of each parent must not be null.
                        for(Comment comment : parentComment.comments){
                            parentCommentBean.addSubComment(getMyCommentBean(comment));
                        }

                        comments.add(parentCommentBean);
                    }
                }
                mCommentListAdapter.addData(comments);
            }

            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.e("robin", "request next fail", error);
                // Rolling back the page number makes the next idle scroll at the end of the list
                // ask for the same page again.
                curPageNo--;
            }
        });
    }

    /**
     * Loads the first page of the topic and replaces the list with it. This is the last step of
     * the loading chain.
     */
    private void loadTopic(){
        if(mTopicSourceId == null || mTopicSourceId.equals("")){
            W4Log.e("robin", "mTopicSourceId is null!!!!");
            return;
        }
        curPageNo = 1;
        mCyanRequest.loadTopic(mTopicSourceId, "", "", null, pageSize, 0, null, 0, 0, new CyanRequestAdapter() {
            @Override
            public void onLoadTopicSuccess(TopicLoadResp databean) {
                W4Log.d("robin", "load topic success....");
                topicId = databean.topic_id;
                // The topic id is stored and passed to the adapter before the empty check, so
                // submits and paging have it even when there are no comments yet.
                mCommentListAdapter.setTopicId(topicId);
                List<Comment> list = databean.comments;

                // With no comments the list is left untouched, and the footer keeps whatever
                // getTopicCount set.
                if (list == null || list.size() == 0) {
                    return;
                }

                // A short first page means there is nothing more to load. For example, 7 comments
                // with a page size of 10 sets the footer to the finished text at once.
                if (list.size() < pageSize && mPaikeFooterBean != null) {
                    updateFooter(WiseTVClientApp.getInstance().getString(R.string.load_finish));
                }

                ArrayList<CommentBean> comments = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    Comment parentComment = list.get(i);
                    CommentBean parentCommentBean = getMyCommentBean(parentComment);
                    for(Comment comment : parentComment.comments){
                        parentCommentBean.addSubComment(getMyCommentBean(comment));
                    }
                    comments.add(parentCommentBean);
                }
                // Unlike nextPage, this replaces the adapter's comment rows instead of appending
                // to them.
                mCommentListAdapter.updateData(comments);
            }

            @Override
            public void onRequestFail(VolleyError error) {
                ToastUtil.showMsg("评论加载失败");
                W4Log.e("robin", "load topic fail", error);
            }
        });


    }

    /**
     * Shows the new comment at once and sends it afterwards. Only the exact empty string is
     * rejected here; the dialog listener already rejects text made only of spaces.
     */
    private void anonymousSubmit(final long replyId, String commentStr) {
        if(commentStr.equals("")){
            return;
        }

        String formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(System.currentTimeMillis());

        // The new comment is shown at once with id 0 and the current time, before the server
        // answers. It is not replaced on success; on failure it is removed and the user is told.
        final CommentBean commentBean = new CommentBean();
        commentBean.setCommendId(0L);
        commentBean.setContent(commentStr);
        // Until getUserInfo has answered, the name and avatar come from the stored user info,
        // which must not be null at that point.
        commentBean.setNickname(nickName == null ? PreferencesUtils.getUserInfo(mActivity).getNick() : nickName);
        commentBean.setImgUrl(imgUrl == null ? PreferencesUtils.getUserInfo(mActivity).getThumbnailUrl() : imgUrl);
        commentBean.setTime(formatStr);
        commentBean.setSupportCount(0);
        // For a reply, the target's own sub-comments are attached first and then the target
        // itself, so the reply is shown under the thread it answers.
        if(replyId != 0){
            commentBean.addSubComment(replyCommentBean.getSubComments());
            commentBean.addSubComment(replyCommentBean);
        }
        mCommentListAdapter.addData(commentBean);
        // With no earlier comments, the footer text is cleared so that no loading or finished text
        // stays under the first comment.
        if(commentCount == 0){
            updateFooter("");
        }
        mCyanRequest.commentSubmit(topicId, commentStr, replyId, new CyanRequestAdapter(){
            @Override
            public void onRequestFail(VolleyError error) {
                W4Log.d("robin", "comment send fail");
                // On failure, the same bean object is removed again, then a toast is shown.
                mCommentListAdapter.removeData(commentBean);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_discuss_comment_failed));
            }

            @Override
            public void onCommentSubmitSuccess(SubmitResp databean) {
                W4Log.d("robin", "comment send success");

            }
        });
    }

    /**
     * Converts one comment-service comment into a list bean. The passport of the comment must not
     * be null, because its name, avatar and user id are read.
     */
    private CommentBean getMyCommentBean(Comment comment){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        String content = comment.content;
        // create_time goes to new Date(long), which takes milliseconds since the epoch. The result
        // is formatted to minute precision in the default locale.
        String time = sdf.format(new Date(comment.create_time));
        String nickname = comment.passport.nickname;
        String imgUrl = comment.passport.img_url;
        int count = comment.support_count;
        long id = comment.comment_id;
        String ip_location = comment.getIp_location();
        String userId = comment.passport.getIsv_refer_id();
        W4Log.d("robin", "support count:" + count);

        CommentBean commentBean = new CommentBean();
        commentBean.setCommendId(id);
        commentBean.setContent(content);
        commentBean.setNickname(nickname);
        commentBean.setTime(time);
        commentBean.setSupportCount(count);
        commentBean.setIpLocation(ip_location);
        commentBean.setImgUrl(imgUrl);
        commentBean.setUserId(userId);
        return commentBean;
    }

    /**
     * Set from onCreateView with the video's pvod id. The loading chain returns early until this
     * holds a non-empty value.
     */
    public void setTopicSourceId(String topicSourceId) {
        this.mTopicSourceId = topicSourceId;
    }

    /**
     * Takes comment text from an Intent's "msg" extra and submits it, using the reply state in the
     * same way as the dialog. The extra must be present, because the code calls equals on it
     * without a null check.
     */
    public void onActivityResultForPaikeContentFragment(Intent data){
        if (data == null) {
            return;
        }

        String commentStr = data.getStringExtra("msg");
        if (commentStr.equals("")) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_input_comment));
            return;
        }

        // As in the dialog, an expired login token logs the user out instead of sending the text.
        // No login to the comment service is tried on this path.
        if(TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            logout();
            return;
        }

        anonymousSubmit(submitReply ? replyId : 0L, commentStr);
        submitReply = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDownload: {
                // With no offline item, a download is offered. If the item exists, the player is
                // minimized and the offline list is opened.
                OfflineBean bean = OfflineFileCacheUtils.findOfflineItem(true, false, null, mPaikeVodBean.getId());
                if (bean == null) {
                    new AlertDialog.Builder(WiseTVClientApp.getInstance().getMainActivity())
                            .setTitle(R.string.hint).setMessage(R.string.offline_download_whether_to_download)
                            .setNegativeButton(R.string.record_camera_cancel_dialog_no, null)
                            .setPositiveButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    // A second confirmation is shown only when a network is
                                    // available and it is not Wi-Fi. On Wi-Fi, or with no network
                                    // at all, the download starts right after the first
                                    // confirmation.
                                    if ( NetworkHelper.isNetworkAvailable(WiseTVClientApp.getInstance()) &&
                                            NetworkHelper.CheckWifiNetwork(WiseTVClientApp.getInstance()) == false) {
                                        DialogUtil.showConfirmDialog(WiseTVClientApp.getInstance().getMainActivity(),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_title_mobile),
                                                WiseTVClientApp.getInstance().getResources().getString(R.string.toast_msg_net_content_mobile),
                                                new DialogUtil.OnDialogListener() {
                                                    @Override
                                                    public void onOk(Object tag) {
                                                        if (mPaikeVodBean != null) {
                                                            imgDownload.setImageResource(R.drawable.offline_download_to_list);
                                                            // 添加到离线
                                                            DownloadManager.getInstance().download(mPaikeVodBean);
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel(Object tag) {
                                                    }
                                                }
                                        );
                                    } else {
                                        if (mPaikeVodBean != null) {
                                            imgDownload.setImageResource(R.drawable.offline_download_to_list);

                                            // 添加到离线
                                            DownloadManager.getInstance().download(mPaikeVodBean);
                                        }
                                    }
                                }
                            }).setCancelable(true).show();

                } else {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();

                    WiseTVClientApp.getInstance().getMainActivity().showOfflineMainFragment();
                }
            }
            break;

            case R.id.imgGood:
                // The guard on liked makes a second tap do nothing until onLikeFail clears the
                // flag.
                if(mPaikeVodBean != null && !liked){
                    BtnZoomAnimUtils.startZoomAnim(v,null);

                    like();
                }
                break;
            case R.id.imgShare:
                BtnZoomAnimUtils.startZoomAnim(v,null);
                if(mPaikeVodBean != null) {

                    String currentPosition = String.valueOf(HomeConfig.getInstance().getTvMain().smallScreenBottom.getProgress());
                    // Sharing happens only when a share URL can be built for the video's id; with
                    // no URL the tap does nothing.
                    String shareUrl = URLParseApi.getVideoPaikeShareUrl(mPaikeVodBean.getPvodId());
                    if (shareUrl != null) {
                        URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
                            @Override
                            public void OnCallBackResult(int msg) {
                                W4Log.e("PlatformActionListener", "msg:" + msg);
                            }
                        });

                        // An empty or null description is replaced by a fixed promotional text.
                        String comment = mPaikeVodBean.getDescription() == null || mPaikeVodBean.getDescription().equals("")
                                ? "更多精彩，请下载示例视频" : mPaikeVodBean.getDescription();
                        // The first picture's thumbnail is shared when the video has pictures.
                        // Otherwise null is passed and the last flag is true.
                        if(mPaikeVodBean.getPicItem().size() > 0){
                            URLParseSdkUtil.showShareUI(mActivity, mPaikeVodBean.getTitle(),
                                    comment, shareUrl, mPaikeVodBean.getPicItem().get(0).getThumbnailUrl(), false);
                        }else{
                            URLParseSdkUtil.showShareUI(mActivity, mPaikeVodBean.getTitle(),
                                    comment, shareUrl, null, true);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Clears the stored user info first, then logs out through TokenUtil.
     */
    private void logout()
    {
        PreferencesUtils.clearUserInfo();

        TokenUtil.logoutUser();
    }

    @Override
    public void onAttach(Activity context) {
        // mActivity is stored here because initView and the click handlers run later and need it.
        mActivity = context;
        super.onAttach(context);
    }

    /**
     * A null comment makes the popup show the video's uploader instead of a commenter. The popup
     * is shown through a static call, and its data is read back the same way in
     * onPopupClickListener.
     */
    private void showAttentionPopup(CommentBean commentBean) {

        AttentionUserDataBean data = new AttentionUserDataBean();
        if (commentBean != null) {
            data.setUserId(commentBean.getUserId());
            data.setUserName(commentBean.getNickname());
            data.setUserIcon(commentBean.getImgUrl());
        } else {
            data.setUserId(mPaikeVodBean.getUser().getUserId());
            data.setUserName(mPaikeVodBean.getUser().getNick());
            data.setUserIcon(mPaikeVodBean.getUser().getThumbnailUrl());
        }
        mActionSheet = new AttentionActionSheet(mActivity, new onPopupClickListener(), data, "attention-sheet-type-paike");
        AttentionActionSheet.showSheet();
    }

    private void dismissAttentionPopup() {
        AttentionActionSheet.dismissSheet();
    }

    /**
     * The tapped comment is kept so that the popup's reply action knows which comment to answer.
     */
    @Override
    public void onUserIconClick(CommentBean commentBean) {
        mChoosedComment = commentBean;
        showAttentionPopup(commentBean);
    }

    /**
     * Sets all three reply fields before opening the dialog, because the publish listener reads
     * them.
     */
    @Override
    public void onReplyClick(CommentBean replyCommentBean) {
        submitReply = true;
        replyId = replyCommentBean.getCommendId();
        this.replyCommentBean = replyCommentBean;
        mCommentAndChatRoomDialog.show(fragmentManager, "commentDialog");
    }

    /**
     * The host activity must be a HomeActivity, because the cast here is not checked.
     */
    @Override
    public void onTagItemClick(TagBean tagBean) {
        ((HomeActivity)mActivity).showPaikeListByTagFragment(tagBean);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
    }

    private class onPopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.attention_detail_info:
                    dismissAttentionPopup();
                    // Opening the profile is limited to a HomeActivity host. The user shown is the
                    // one the sheet holds in its static data.
                    if (mActivity instanceof HomeActivity) {
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().minimizeImmediately();
                        Bundle bundle = new Bundle();
                        bundle.putString("attemtion_user_id", AttentionActionSheet.getData().getUserId());
                        bundle.putString("attention_user_name", AttentionActionSheet.getData().getUserName());
                        bundle.putString("attention_user_image", AttentionActionSheet.getData().getUserIcon());
                        bundle.putString("attention_entry_type", "entry-type-paike");
                        ((HomeActivity) mActivity).showAttentionFragment(bundle);
                    }
                    break;

                case R.id.attention_cancel:
                    dismissAttentionPopup();
                    break;

                case R.id.attention_reply:
                    // Three cases: a comment with a non-zero id starts a reply; a null choice
                    // opens a plain comment; and a locally added comment with id 0 does nothing,
                    // apart from closing the popup.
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
