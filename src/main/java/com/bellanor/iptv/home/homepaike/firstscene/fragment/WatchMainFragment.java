/*
 * Runs the viewer-side overlay of a live stream: the title bar, the member and chat area, the
 * praise counter, the portrait and landscape chat inputs, reporting, sharing and the viewer's
 * co-host video. `onCreateView` builds shared objects in `initData` and then wires views in
 * `initView`, and `FSWatchChatRoom` drives the screen back through the `FSWatchChatRoomInterface`
 * callbacks. Taps on the praise heart are counted locally and sent in batches by a handler loop
 * that runs from `onStart` to `onStop`. A global layout listener infers whether the soft keyboard
 * is open, then lifts the chat area or restores it. Chat permissions (admin, muted, shielded) come
 * from a `ChatroomAuth` kept in `FirstSceneInfoManager`.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.AtUserBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FSTipOffBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstScenePraiseMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSWatchChatRoom;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSWatchChatRoomInterface;
import com.bellanor.iptv.home.homepaike.firstscene.livemic.FSViceConferenceController;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homepaike.firstscene.request.FSWatchMainFragmentRequest;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSLiveAndWatchCommonView;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSWatchCommonView;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSWatchFragmentEditTvPopupWindow;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSWatchReportView;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMainUserManagerPopupWindow;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMicSmallCameraFrameView;
import com.bellanor.iptv.home.homepaike.firstscene.view.MainUserBlacklistPopupWindow;
import com.bellanor.iptv.home.homepaike.firstscene.view.SelectedGiftActionSheet;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionDialogFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.chatroom.usermanager.Url;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Besides view clicks, this fragment receives chat-room events, common-view callbacks, popup
 * edit-text sends, co-host conference events and message-header taps, so most public methods are
 * entry points for other objects rather than for the host.
 */
public class WatchMainFragment extends Fragment implements View.OnClickListener, FSWatchChatRoomInterface
        ,FSWatchCommonView.FSWatchCommonViewCallback
        , ViewTreeObserver.OnGlobalLayoutListener
        , FSWatchFragmentEditTvPopupWindow.FSWatchFragmentEditTvCallback
        , FSViceConferenceController.FSViceConferenceControllerCallback
        , FSLiveAndWatchCommonView.FirstSceneCommonViewMsgUserHeaderClickCallback
{

    private static final String TAG = "WatchMainFragment";

    // The number of entered words
    private static final int INPUT_COUNT = 50;

    /**
     * Built in `initWatchMemberViews` as an `FSWatchCommonView`, with or without the landscape
     * member strip; every message, member and praise-animation update goes through it.
     */
    private FSLiveAndWatchCommonView mFSWatchCommonView;

    private ImageView mTipOffImageView, mBlacklistImage;

    private StreamInfoBean mStreamInfoBean;

    private TextView mTitleMsgText, mWatchCountTvRightOfEye, mPraiseNumTv;

    private TextView mEditTvPortrait;

    private CircleImageView mLiveOwnerHeaderImage;

    private LinearLayout mGiftAndPraiseNumLl;

    private ImageView mShareImageView;

    private ImageView mChatLandscapeImageView;

    private MainUserBlacklistPopupWindow mMainUserBlacklistPopupWindow;

    private View mRootView;

    private FSWatchChatRoom mFSWatchChatRoom;

    public LiveMicSmallCameraFrameView mLiveMicSmallCameraFrameView;

    public GLSurfaceView mLiveMicSmallGLSurfaceView;

    private FSViceConferenceController mFSViceConferenceController;

    private ImageView mViceSwitchCameraImg;

    private WatchHomeFragment mWatchHomeFragment;

    private SelectedGiftActionSheet mSelectedGiftActionSheet;

    private FSTipOffBean mFSTipOffBean;

    private RelativeLayout mBottomEditLayout;

    private RelativeLayout mTopEditLayoutLandscape;

    private EditText mTopEditLayoutLandscapeEditTv;

    private RelativeLayout mCommonView;

    /**
     * Debounce flag for `onGlobalLayout`, which fires on every layout pass; the open and close
     * branches only act when this flag changes state.
     */
    private boolean keyboardOpen;

    /**
     * Set from `ChatroomAuth` or by the chat room; while true, praise batches are not sent, and
     * text messages are shown only in the local list.
     */
    private boolean isForbidden;

    private FSWatchMainFragmentRequest mFSWatchMainFragmentRequest;

    /**
     * Cached from `FirstSceneInfoManager` in `initWatchMemberViews`; it selects the landscape
     * member layout and the co-host preview size in `viceJoinConference`.
     */
    private boolean isHorizon;

    /**
     * Rebuilt on each `loadChatRoomMembers` call as a copy of the room's member ids with the host
     * removed.
     */
    private List<String> memberList;

    private TextView mTopEditLayoutInputCountLandscape;

    private ChatroomAuth mChatroomAuth;

    /**
     * Public so other classes can read it; it is passed to every user-manager popup and it decides
     * whether the blacklist or the tip-off icon is shown.
     */
    public boolean isAdmin;

    private AttentionDialogFragment attentionDialog;

    /**
     * Characters still allowed in the landscape input, `INPUT_COUNT` minus the current length; it
     * goes negative once the text exceeds the limit.
     */
    private int mInputMsgCount = 0;

    /**
     * Portrait chat input shown as a popup at the bottom of the root view; `onGlobalLayout`
     * dismisses it when the keyboard closes.
     */
    private FSWatchFragmentEditTvPopupWindow mFSWatchFragmentEditTvPopupWindow;

    //At user for text chat
    private AtUserBean tempAtUserBean = null;

    /**
     * Stored by `onAttach(Activity)` and used as the context for login prompts and for the
     * user-manager popup, where `getActivity()` is not used.
     */
    private Activity mActivity;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so no
     * state is passed here.
     */
    public WatchMainFragment() {
    }

    public static WatchMainFragment newInstance(){
        return new WatchMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status-bar height is added as top padding so the title bar sits below the system
        // bar. `initData` must run before `initView`, because `initView` reads `mStreamInfoBean`,
        // the chat room registered in `FirstSceneInfoManager`, and the popups that `initData`
        // creates.
        mRootView = inflater.inflate(R.layout.fragment_first_scene_watch_main, container, false);
        mRootView.setPadding(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is expected two fragment levels up; `mWatchHomeFragment` must be set here,
        // before `onCreateView`, because `initLandscapeEditLayout` takes the landscape input
        // layout from it.
        mWatchHomeFragment = (WatchHomeFragment) getParentFragment().getParentFragment();
    }

    private void initData() {
        // The praise loop handler is created here on the thread running `onCreateView`, so
        // `onStart`, which posts to it, must come after view creation.
        mHandler = new LiveWatchFragmentHandler();
        mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
        // Registers this instance globally before any request goes out, so other components can
        // reach the current watch overlay.
        HomeConfig.getInstance().setWatchMainFragment(this);

        mFSWatchMainFragmentRequest = new FSWatchMainFragmentRequest();
        // The tip-off and gift lists load in the background; their callbacks fill objects that the
        // report view and the gift sheet read later.
        requestTipOffBean();
        requestGiftBean();

        // The chat room reports back through this fragment as `FSWatchChatRoomInterface` and is
        // given a main-looper handler. It is then registered in `FirstSceneInfoManager`, which
        // `initPraiseNum` reads during `initView`.
        mFSWatchChatRoom = new FSWatchChatRoom(getActivity(), new Handler(getActivity().getMainLooper()), this);
        FirstSceneInfoManager.getInstance().setFSChatRoom(mFSWatchChatRoom);

        mFSWatchFragmentEditTvPopupWindow = new FSWatchFragmentEditTvPopupWindow(WiseTVClientApp.getInstance(), this);

        mFSViceConferenceController = new FSViceConferenceController(getContext(), this);
        // The same controller is passed to `LiveStreamManager` in both listener slots, so
        // stream-level conference events reach it and it reports to this fragment through its
        // callback.
        LiveStreamManager.getInstance().setConferenceListeners(mFSViceConferenceController, mFSViceConferenceController);


        mMainUserBlacklistPopupWindow = new MainUserBlacklistPopupWindow(getActivity());

        mSelectedGiftActionSheet = new SelectedGiftActionSheet(getActivity(), mFSWatchMainFragmentRequest);

    }

    private void requestGiftBean() {

        // The callback writes into `mSelectedGiftActionSheet`, which `initData` creates only after
        // issuing this request, so the gift list has to arrive after `initData` has finished.
        mFSWatchMainFragmentRequest.requestGift(new FSWatchMainFragmentRequest.RequestGift() {
            @Override
            public void callback(List<GiftBean> giftBeans) {
                mSelectedGiftActionSheet.setData(giftBeans);
            }
        });

    }

    private void requestTipOffBean() {
        // A fresh empty bean exists before the response, and the callback later fills in both the
        // type names and their ids.
        mFSTipOffBean = new FSTipOffBean();
        mFSWatchMainFragmentRequest.requestTipOff(new FSWatchMainFragmentRequest.RequestReport() {
            @Override
            public void callback(String[] types, String[] ids) {
                mFSTipOffBean.setReportTypes(types);
                mFSTipOffBean.setReportTypeFlags(ids);
            }
        });
    }

    private void initView() {
        // Conference views are attached first, so `LiveStreamManager` has the small camera frame
        // and surface before any other view is wired.
        initConferenceViews();

        mBottomEditLayout = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom);
        mTipOffImageView = mRootView.findViewById(R.id.fragment_first_scene_watch_main_title_tip_off_image);
        mBlacklistImage = mRootView.findViewById(R.id.fragment_first_scene_watch_main_title_blacklist_image);
        mTitleMsgText = mRootView.findViewById(R.id.fragment_first_scene_watch_main_title_live_owner_msg_text);
        mLiveOwnerHeaderImage = mRootView.findViewById(R.id.fragment_first_scene_watch_main_title_live_owner_head_icon);
        mWatchCountTvRightOfEye = mRootView.findViewById(R.id.fragment_first_scene_watch_main_title_watch_count);
        mPraiseNumTv = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_praise_num_text);
        mGiftAndPraiseNumLl = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_praise_num_layout);
        mShareImageView = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_share_image);
        mChatLandscapeImageView = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_landscape_chat_iv);
        mEditTvPortrait = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_edit_text);
        initLandscapeEditLayout();

        mBlacklistImage.setOnClickListener(this);
        mLiveOwnerHeaderImage.setOnClickListener(this);
        mGiftAndPraiseNumLl.setOnClickListener(this);
        mTipOffImageView.setOnClickListener(this);
        mEditTvPortrait.setOnClickListener(this);

        mShareImageView.setOnClickListener(this);
        mChatLandscapeImageView.setOnClickListener(this);
        mTopEditLayoutLandscapeEditTv.setOnClickListener(this);

        // Seeds the chat room's praise total from the stream info, so later local taps increment
        // the server's count rather than zero.
        initPraiseNum();

        initNickName();

        HomeConfig.getInstance().getImageLoader().displayImage(mStreamInfoBean.getUser().getThumbnailUrl(),
                mLiveOwnerHeaderImage,
                HomeConfig.getInstance().getmHeadLoadImageOptions());

        initWatchMemberViews();

        // Listens for every layout pass of the root view; `onGlobalLayout` uses this to detect the
        // soft keyboard.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Applies any auth already cached in `FirstSceneInfoManager`;
        // `requestAuthForAnonymousUserLogin` calls it again once a new auth arrives.
        checkPermission();

    }

    private void initLandscapeEditLayout() {
        // The landscape input lives in the parent `WatchHomeFragment`'s layout, not in this
        // fragment's root, so it is found through the parent and then wired to this fragment's
        // listeners.
        mTopEditLayoutLandscape = mWatchHomeFragment.getTopEditLayoutLandscape();
        mTopEditLayoutLandscapeEditTv = mTopEditLayoutLandscape.findViewById(R.id.fragment_watch_main_landscape_danmaku_inputbox_et);
        mTopEditLayoutLandscapeEditTv.setOnEditorActionListener(new MyEditorActionListener());
        mTopEditLayoutLandscapeEditTv.addTextChangedListener(textChangedListener);
        mTopEditLayoutInputCountLandscape = mTopEditLayoutLandscape.findViewById(R.id.fragment_watch_main_landscape_text_count_tv);
        // Starts the remaining-character counter at the full limit, matching `INPUT_COUNT` before
        // any text is typed.
        mTopEditLayoutInputCountLandscape.setText("50");
        int barHeight = SystemBarConfig.getStatusBarHeight(getActivity());
        // Top padding clears the status bar, and 5 dp are added at the bottom below the input row.
        mTopEditLayoutLandscape.setPadding(0, barHeight , 0, DensityUtil.dip2px(WatchActivity.getInstance(), 5));
        View topLayoutCloseImg = mTopEditLayoutLandscape.findViewById(R.id.fragment_watch_main_landscape_danmaku_input_close_iv);
        topLayoutCloseImg.setOnClickListener(this);
        View topLayoutSendImg = mTopEditLayoutLandscape.findViewById(R.id.fragment_watch_main_landscape_danmaku_input_send_iv);
        topLayoutSendImg.setOnClickListener(this);
        View topLayoutContentView = mTopEditLayoutLandscape.findViewById(R.id.fragment_watch_main_landscape_danmuku_send_top_layout_content);
        topLayoutContentView.setOnClickListener(this);

    }


    private void initNickName() {
        String nickname = getNickName();
        // Shows the truncated host nickname followed by a fixed suffix string.
        mTitleMsgText.setText(nickname + "的直播");
    }

    private void initPraiseNum() {
        int praiseNum = mStreamInfoBean.getAttitudeCount();
        // The chat room keeps the running praise total. For example, an attitude count of 120
        // shows "120", and one local tap then shows 121.
        FirstSceneInfoManager.getInstance().getFSChatRoom().setCurrentPraiseNum(praiseNum);
        mPraiseNumTv.setText(praiseNum + "");
    }

    /**
     * Nicknames of 8 or more characters keep their first 8 and gain "..."; for example,
     * "abcdefghij" becomes "abcdefgh...". A null or empty nickname becomes "".
     */
    private String getNickName() {
        String nickName = mStreamInfoBean.getUser().getNick();
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() >= 8) {
                nickName = nickName.substring(0, 8) + "...";
            }
        } else {
            nickName = "";
        }
        return nickName;
    }

    private void initConferenceViews() {
        mLiveMicSmallCameraFrameView = mRootView.findViewById(R.id.fragment_first_scene_watch_main_small_camera_video_view_layout);
        mLiveMicSmallGLSurfaceView = mRootView.findViewById(R.id.fragment_first_scene_watch_main_small_camera_surface_view);
        // The last argument is true when the stream orientation equals "horizon", ignoring case,
        // which lets `LiveStreamManager` lay out the small camera for a landscape stream.
        LiveStreamManager.getInstance().addSmallCameraAndSurfaceViewWithOrientation(mLiveMicSmallCameraFrameView,
                mLiveMicSmallGLSurfaceView, mStreamInfoBean.getOrientation().equalsIgnoreCase("horizon"));
    }

    private void initWatchMemberViews() {
        // The portrait and landscape member containers are mutually exclusive; exactly one of them
        // becomes visible, depending on `isHorizon`.
        isHorizon = FirstSceneInfoManager.getInstance().isLiveHorizontal();
        mRootView.findViewById(R.id.fragment_first_scene_live_watch_members_portrait_ll)
                .setVisibility(isHorizon ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.fragment_first_scene_watch_members_landscape_fl)
                .setVisibility(isHorizon ? View.VISIBLE : View.GONE);

        mCommonView = mRootView.findViewById(R.id.fragment_first_scene_live_watch_middle);

        // In landscape the member strip gets its own layout, the divider becomes `INVISIBLE` (it
        // keeps its space), the portrait edit box is removed and the landscape chat icon is shown
        // instead.
        if (isHorizon) {
            LinearLayout mRecyclerViewLayout = mRootView.findViewById(R.id.fragment_first_scene_watch_members_landscape_ll);
            mFSWatchCommonView = new FSWatchCommonView(getActivity(), mCommonView, mRecyclerViewLayout, this);
            ImageView divideImg = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_divider_image);
            ImageView chatImg = mRootView.findViewById(R.id.fragment_first_scene_watch_main_bottom_landscape_chat_iv);
            divideImg.setVisibility(View.INVISIBLE);
            mEditTvPortrait.setVisibility(View.GONE);
            chatImg.setVisibility(View.VISIBLE);
        } else {
            mFSWatchCommonView = new FSWatchCommonView(getActivity(), mCommonView, this);
        }
        // Taps on a user header inside a chat message come back through `clickMsgUserHeader`.
        mFSWatchCommonView.setFirstSceneCommonViewMsgUserHeaderClickCallback(this);

        mViceSwitchCameraImg = mRootView.findViewById(R.id.fragment_first_scene_watch_main_switch_camera_img);
        mViceSwitchCameraImg.setOnClickListener(this);
    }


    /**
     * The `what` code of the only message the praise handler reacts to; `SEND_PRAISE_TIME` is the
     * delay in milliseconds between batches.
     */
    private static final int MESSAGE_TYPE_SEND_PRAISE = 5;
    private static final int SEND_PRAISE_TIME = 5000;

    /**
     * Each `MESSAGE_TYPE_SEND_PRAISE` sends one praise batch and queues the next one 5000 ms
     * later, so the loop keeps running until `onStop` or `removeHandlerMessage` removes the
     * pending message.
     */
    private class LiveWatchFragmentHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MESSAGE_TYPE_SEND_PRAISE) {
                sendPraiseNum();
                mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SEND_PRAISE, SEND_PRAISE_TIME);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the praise loop immediately; the first batch usually has nothing to send, because
        // no taps have been counted yet.
        mHandler.sendEmptyMessage(MESSAGE_TYPE_SEND_PRAISE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every pending message and runnable, which stops the praise loop. It also drops
        // delayed runnables such as the 50 ms popup in `onActivityResultForWatchMainFragment` and
        // queued dialogs from `cutStream`.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler;

    /**
     * Sends only the taps not yet confirmed. For example, with 7 taps counted and 3 confirmed, the
     * delta is 4. If the send succeeds, the confirmed count becomes 7, even if 2 more taps arrived
     * meanwhile, and the next tick sends those 2. If it fails, the next tick sends the whole
     * unconfirmed delta again.
     */
    private void sendPraiseNum() {
        if (mFSWatchChatRoom != null) {
            // While muted, the batch is skipped but the loop keeps rescheduling, and taps keep
            // accumulating in `mWatcherClickPraiseNum`.
            if (isForbidden) {
                return;
            }
            // The tap count is captured before the asynchronous send, so the success callback
            // marks only the taps that were actually included as sent.
            final int currentClickPraiseNum = mWatcherClickPraiseNum;
            if (currentClickPraiseNum > mWatcherSendPraiseNum) {
                final int praiseDelta = currentClickPraiseNum - mWatcherSendPraiseNum;
                W4Log.d(TAG, "send praise num:" + praiseDelta);
                UserInfo userInfo;
                // Logged-in users send their stored profile; anyone else is identified by a
                // `UserInfo` holding only the device UDID as its id.
                if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)
                        || UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
                    userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
                } else {
                    userInfo = new UserInfo();
                    String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
                    userInfo.setId(udid);
                }
                FirstScenePraiseMessageBean firstScenePraiseMessageBean = new FirstScenePraiseMessageBean();
                firstScenePraiseMessageBean.setPraiseNumber(praiseDelta);
                // Carries this viewer's fixed heart index with the batch.
                firstScenePraiseMessageBean.setIndex(mWatcherHeartIndex);
                mFSWatchChatRoom.sendPraiseNumMsg(firstScenePraiseMessageBean, userInfo, new FSWatchChatRoom.SendPraiseNumCallback() {
                    @Override
                    public void callback(boolean result) {
                        if (result) {
                            mWatcherSendPraiseNum = currentClickPraiseNum;
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the chat-room auth for the current room. A failure still initialises the chat room
     * without new permissions. A shielded result never initialises it and leaves the screen
     * through `handleShieldPermission`.
     */
    public  void requestAuthForAnonymousUserLogin() {
        final String accessToken = TokenUtil.getToken().getAccess_token();
        final String url = Url.getStreamAuthUrl();
        ChatroomUserManagerRequest.requestAuth(accessToken, FirstSceneInfoManager.getInstance().getRoom().getRoomId(),
                url,
                new ChatroomUserManagerRequestAdapter() {

                    @Override
                    public void onAuthFail(String errorMessage) {
                        mFSWatchChatRoom.initChatRoom();
                    }

                    @Override
                    public void onAuthSuccess(ChatroomAuth auth) {
                        if (auth.isHasShield()) {
                            handleShieldPermission(true);
                        } else {
                            mChatroomAuth = auth;
                            // The auth must be stored in `FirstSceneInfoManager` before
                            // `checkPermission`, because `checkPermission` reads it back from
                            // there rather than from the local field.
                            FirstSceneInfoManager.getInstance().setChatroomAuth(mChatroomAuth);
                            checkPermission();
                            mFSWatchChatRoom.initChatRoom();
                        }
                    }

                });
    }

    /**
     * The heart style is chosen once per fragment, in the range 1 to 5 (`nextInt(5)` gives 0 to 4,
     * plus 1); it is used both for the local animation and in sent praise batches.
     */
    private int mWatcherHeartIndex = new Random().nextInt(5) + 1;

    /**
     * Counts every praise tap this viewer makes; it only grows.
     */
    private int mWatcherClickPraiseNum;

    /**
     * Tap count last confirmed as sent by the chat room; `sendPraiseNum` sends the difference from
     * `mWatcherClickPraiseNum`.
     */
    private int mWatcherSendPraiseNum;

    /**
     * A null auth leaves the current flags unchanged. This method only ever switches admin or
     * forbidden to true; it never resets them to false.
     */
    protected void checkPermission() {
        mChatroomAuth = FirstSceneInfoManager.getInstance().getChatroomAuth();
        if (mChatroomAuth == null) {
            return;
        }
        if (mChatroomAuth.isHasAdmin()) {
            handleAdminPermission(true);
        }
        if (!mChatroomAuth.isHasSend()) {
            handleForbiddenPermission(true);
        }
    }

    /**
     * A vertical stream reopens the portrait popup after 50 ms through `mHandler`. Any other
     * orientation reopens the landscape input with no @ target and forces the keyboard up.
     */
    public void onActivityResultForWatchMainFragment() {
        if (mStreamInfoBean.getOrientation().equals("vertical")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFSWatchFragmentEditTvPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }, 50);
        } else {
            tempAtUserBean = null;
            setTopEditLayoutLandscapeVisible();
            showLandscapeInput();
        }
    }

    /**
     * AndroidX's `onAttach(Context)` calls this overload when the host is an Activity, so
     * `mActivity` is set during `super.onAttach(context)` above.
     */
    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    public void onActivityResultForWatchMainFragmentShowGiftList() {

    }

    /**
     * Dismisses the user-detail dialog only if it is currently visible; a dialog that was never
     * opened is skipped.
     */
    public void closeAttentionDialog() {
        if (attentionDialog != null && attentionDialog.isVisible()) {
            attentionDialog.dismiss();
        }
    }

    // ==============================================================================================
    // ===================================--- Watch Common View ---=================================
    // ==============================================================================================

    public void closeContributionListDialog() {
        // Null-guarded because this can be called through `closeWindow` before `initView` has
        // created the common view.
        if (mFSWatchCommonView != null) {
            mFSWatchCommonView.closeContributionListDialog();
        }
    }

    // ==============================================================================================
    // ==================================--- Edit TV Text Watcher ---=================================
    // ==============================================================================================
    private TextWatcher textChangedListener = new TextWatcher() {

        // Recomputes the landscape counter on every edit and turns it red below zero. For example,
        // 53 characters show -3 in red; `isMsgCanSend` rejects that text when it is sent.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mInputMsgCount = INPUT_COUNT - s.length();
            mTopEditLayoutInputCountLandscape.setText(String.valueOf(mInputMsgCount));
            mTopEditLayoutInputCountLandscape.setTextColor(WiseTVClientApp.getInstance()
                    .getResources()
                    .getColor(mInputMsgCount < 0
                            ? R.color.red
                            : R.color.black));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // While replying to a user, the text must keep its "@nick " prefix. Editing inside the
            // prefix wipes the whole input and drops the reply target, so the next send becomes a
            // plain message.
            if (tempAtUserBean != null && !StringUtils.isEmpty(tempAtUserBean.atNickName)) {
                if (!s.toString().startsWith(tempAtUserBean.atNickName)) {
                    // Clearing here fires the watcher again, but `tempAtUserBean` is set to null
                    // right after, so the second pass neither repeats nor loops.
                    mTopEditLayoutLandscapeEditTv.getText().clear();
                    tempAtUserBean = null;
                }
            }
        }
    };


    // ==============================================================================================
    // ============================--- Common View CallBack Function ---============================
    // ==============================================================================================

    @Override
    public void onClick(View view) {
        // Routes taps on every view this fragment registered. The landscape close icon and the
        // area around the input both only hide the input.
        switch (view.getId()) {
            case R.id.fragment_first_scene_watch_main_title_blacklist_image:
                showUserBlacklistPopup();
                break;

            case R.id.fragment_first_scene_watch_main_switch_camera_img:
                liveMicViceSwitchCamera();
                break;

            case R.id.fragment_first_scene_watch_main_title_live_owner_head_icon:
                clickLiveOwnerHeaderIcon();
                break;

            case R.id.fragment_first_scene_watch_main_bottom_edit_text:
                showEditTvPopupWindow();
                break;

            case R.id.fragment_first_scene_watch_main_bottom_praise_num_layout:
                mSelectedGiftActionSheet.showSheet();
                break;

            case R.id.fragment_first_scene_watch_main_title_tip_off_image:
                showTipOffView();
                break;

            case R.id.fragment_first_scene_watch_main_bottom_share_image:
                shareLivingInfo();
                break;

            case R.id.fragment_first_scene_watch_main_bottom_landscape_chat_iv:
                showTopEditLayoutForLandscape();
                break;

            // The heart layout id is handled here as well, and the tap is counted through
            // `userClickPraise`.
            case R.id.fragment_first_scene_live_watch_middle_heart_layout:
                userClickPraise();
                break;

            case R.id.fragment_watch_main_landscape_danmaku_input_close_iv:
                setTopEditLayoutLandscapeGone();
                break;

            case R.id.fragment_watch_main_landscape_danmaku_input_send_iv:
                topInputSendMessage();
                break;

            case R.id.fragment_watch_main_landscape_danmuku_send_top_layout_content:
                setTopEditLayoutLandscapeGone();
                break;

            default:
                break;
        }
    }

    /**
     * `getUserPermission` returns false when the login check fails, and nothing opens; a new
     * landscape input always starts with no reply target.
     */
    private void showTopEditLayoutForLandscape() {
        //Check login
        if (!UserPermissionManager.getInstance().getUserPermission(mActivity,
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 21)) {
            return;
        }
        tempAtUserBean = null;
        setTopEditLayoutLandscapeVisible();
        showLandscapeInput();
    }

    /**
     * The text is cleared before focusing, so leftover text from an earlier session never
     * reappears.
     */
    private void setTopEditLayoutLandscapeVisible() {
        mTopEditLayoutLandscape.setVisibility(View.VISIBLE);
        mTopEditLayoutLandscapeEditTv.getText().clear();
        mTopEditLayoutLandscapeEditTv.requestFocus();
    }

    /**
     * Hides the keyboard, clears and unfocuses the text, then hides the layout; `onGlobalLayout`
     * then sees the keyboard close and restores the bottom bar.
     */
    private void setTopEditLayoutLandscapeGone() {
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTopEditLayoutLandscapeEditTv.getWindowToken(),0);
        mTopEditLayoutLandscapeEditTv.getText().clear();
        mTopEditLayoutLandscapeEditTv.clearFocus();
        mTopEditLayoutLandscape.setVisibility(View.GONE);
    }

    /**
     * Returns true only when it actually hid a visible landscape input, so a caller can tell
     * whether anything was closed. A null counter view means the landscape input was never wired,
     * and it returns false.
     */
    public boolean closeTopEditLayoutLandscapeIfShowing() {
        if (mTopEditLayoutInputCountLandscape == null) {
            return false;
        }
        if (mTopEditLayoutLandscape.getVisibility() == View.VISIBLE) {
            setTopEditLayoutLandscapeGone();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only logged-in users get the portrait input popup; otherwise `getUserPermission` handles the
     * login step and this returns.
     */
    private void showEditTvPopupWindow() {
        //Check login
        if (!UserPermissionManager.getInstance().getUserPermission(mActivity,
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 21)) {
            return;
        }
        mFSWatchFragmentEditTvPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Shares the stream title with a URL built from the stream and chat-room ids and the stream
     * thumbnail; an empty thumbnail URL is passed as null.
     */
    private void shareLivingInfo() {
        String roomId = mStreamInfoBean.getChatRoomId();
        String streamId = mStreamInfoBean.getStreamId();
        String shareUrl = URLParseApi.getPaikeGroundLivingShareUrl(streamId, roomId);
        String msg = mStreamInfoBean.getStreamTitle();
        String imageUrl = mStreamInfoBean.getThumbnailUrl();

        if (imageUrl != null && imageUrl.equals("")) {
            imageUrl = null;
        }
        URLParseSdkUtil.showShareUI(WiseTVClientApp.getInstance(),
                msg, null, shareUrl, imageUrl, true);
    }

    public void closeUserBlacklistPopup() {
        if (mMainUserBlacklistPopupWindow != null) {
            if (mMainUserBlacklistPopupWindow.isShowing()) {
                mMainUserBlacklistPopupWindow.dismiss();
            }
        }
    }

    /**
     * Anchored to this fragment's root view; `closeUserBlacklistPopup` dismisses it only when it
     * is showing.
     */
    private void showUserBlacklistPopup() {
        mMainUserBlacklistPopupWindow.showPopupWindow(mRootView);
    }

    private void liveMicViceSwitchCamera() {
        LiveStreamManager.getInstance().switchCamera();
    }

    /**
     * Unlike the input methods, a user who is not logged in gets no prompt here; the tap is simply
     * ignored.
     */
    private void clickLiveOwnerHeaderIcon() {
        if (!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            return;
        }
        // Asks the server whether the host can be invited to connect before building the host's
        // user-manager popup.
        ChatroomUserManagerRequest.requestLiveStreamConferenceAuth(mStreamInfoBean.getUser().getId(), new ChatroomUserManagerRequestAdapter() {
            @Override
            public void onLiveStreamConnectCallback(boolean permission, int errorCode) {
                LiveMainUserManagerPopupWindow liveMainUserManagerPopupWindow = new LiveMainUserManagerPopupWindow(getActivity());
                // The invite option is enabled only when `permission` is true, `errorCode` is 1
                // and no conference is running; in that case the third and seventh `setData` flags
                // are true, and otherwise both are false.
                if (permission
                        && errorCode == 1
                        && !mFSViceConferenceController.isConferenceStarted()) {
                    liveMainUserManagerPopupWindow.setData(mStreamInfoBean.getUser(),
                            mStreamInfoBean,
                            true,
                            FirstSceneInfoManager.getInstance().getRoom(),
                            true,
                            isAdmin,
                            true);

                } else {
                    liveMainUserManagerPopupWindow.setData(mStreamInfoBean.getUser(),
                            mStreamInfoBean,
                            false,
                            FirstSceneInfoManager.getInstance().getRoom(),
                            true,
                            isAdmin,
                            false);
                }
                liveMainUserManagerPopupWindow.setOnItemClickListener(new LiveMainUserManagerPopupWindowOnItemClick());
                liveMainUserManagerPopupWindow.showPopupWindow();
            }
        });
    }

    private void startReplyUser(UserInfo user) {
        //Check login
        if (!UserPermissionManager.getInstance().getUserPermission(mActivity,
                UserPermissionManager.UserPermission.PERMISSION_LOGIN, 21)) {
            return;
        }
        if (mStreamInfoBean.getOrientation().equals("vertical")) {
            mFSWatchFragmentEditTvPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mFSWatchFragmentEditTvPopupWindow.setAttentionUserDataBean(user);
        } else {
            // The input is shown and cleared first, and only then are the reply target and prefix
            // set, so the reset does not erase the new "@nick " text.
            setTopEditLayoutLandscapeVisible();
            showLandscapeInput();
            String nickName = user.getNick();
            String atText = "@" + nickName + " ";
            String atUserId = user.getId();
            if (mTopEditLayoutLandscapeEditTv != null) {
                // `atText` ends with a space, and `afterTextChanged` compares the current text
                // against this exact string.
                tempAtUserBean = new AtUserBean(atUserId, atText);
                initEt(tempAtUserBean);
            }
        }
    }


    /**
     * Opens the user-detail dialog with the user's id, name and thumbnail in its arguments. The
     * dialog is kept in `attentionDialog` so `closeAttentionDialog` can dismiss it later.
     */
    private void startShowUserDetailInfo(UserInfo user) {
        attentionDialog = AttentionDialogFragment.newInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("attemtion_user_id", user.getId());
        bundle.putString("attention_user_name", user.getNick());
        bundle.putString("attention_user_image", user.getThumbnailUrl());
        bundle.putString("attention_entry_type", "entry-type-paike-online");
        attentionDialog.setArguments(bundle);
        attentionDialog.show(getFragmentManager(), "AttentionDialogFragment");
    }

    /**
     * Sends as an @ message when a reply target is set, otherwise as plain text. The target is
     * cleared before the input is hidden, so the next session starts plain.
     */
    private void topInputSendMessage() {
        String editText = mTopEditLayoutLandscapeEditTv.getText().toString();
        if (tempAtUserBean == null) {
            sendMessage(editText);
        } else {
            sendAtUserMessage(editText, tempAtUserBean.atUserId);
            tempAtUserBean = null;
        }
        setTopEditLayoutLandscapeGone();
    }

    /**
     * Requests the keyboard for the landscape field and then also toggles it forced-on, so it
     * appears even if `showSoftInput` alone has no effect.
     */
    private void showLandscapeInput() {
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTopEditLayoutLandscapeEditTv, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hidePortraitSoftInput() {
        if (mFSWatchFragmentEditTvPopupWindow != null) {
            mFSWatchFragmentEditTvPopupWindow.hideSoftInput();
        }
    }

    private void initEt(AtUserBean atUserBean) {
        if (atUserBean != null && atUserBean.atNickName != null) {
            mTopEditLayoutLandscapeEditTv.getText().clear();
            mTopEditLayoutLandscapeEditTv.setText(atUserBean.atNickName);
            mTopEditLayoutLandscapeEditTv.setSelection(mTopEditLayoutLandscapeEditTv.getText().length());
        }
    }


    /**
     * Opens the report dialog when either the type names or the type ids are non-empty; when both
     * are empty, the tap does nothing.
     */
    private void showTipOffView() {
        String[] typeNames = mFSTipOffBean.getReportTypes();
        String[] typeIds = mFSTipOffBean.getReportTypeFlags();
        if (typeNames.length != 0 || typeIds.length != 0) {
            showFSWatchReportView(typeNames, typeIds);
        }
    }

    private void showFSWatchReportView(String[] typeNames, String[] typeIds) {
        FSWatchReportView fsWatchReportView = new FSWatchReportView(getActivity(), mFSWatchMainFragmentRequest);
        fsWatchReportView.showReportDialog(typeNames, typeIds, mStreamInfoBean);
    }

    /**
     * The text shows the chat room's running total, and `index` selects the heart style for the
     * animation.
     */
    @Override
    public void startPraiseAnimation(String msg, int index) {
        mPraiseNumTv.setText(msg);
        mFSWatchCommonView.startPraiseAnimation(index);
    }

    /**
     * Called when someone joins: the count next to the eye icon and the member count both show
     * `msg`. A header image joins the member strip with a tap handler, and a join bean is added as
     * a chat line. Either may be null and is then skipped.
     */
    @Override
    public void addMemberInfo(String msg, CircleImageView headerImageView, FirstSceneMemberComeMessageBean firstSceneMemberComeMessageBean) {
        setWatchMemberRightOfEye(msg);
        mFSWatchCommonView.updateMemberNum(msg);
        if (headerImageView != null) {
            mFSWatchCommonView.addMemberHeaderCircleImageView(headerImageView, new FSLiveAndWatchCommonView.FirstSceneCommonViewCallback() {
                @Override
                public void clickUserHeader(UserInfo userInfo) {
                    clickUserHeaderCircleImageView(userInfo);
                }
            });
        }
        if (firstSceneMemberComeMessageBean != null) {
            mFSWatchCommonView.addTextMsg(firstSceneMemberComeMessageBean);
        }
    }

    private void setWatchMemberRightOfEye(String watchMemberText) {
        mWatchCountTvRightOfEye.setText(watchMemberText);
    }

    private void clickUserHeaderCircleImageView(UserInfo userInfo) {
        clickUserHeaderAndShowInfo(userInfo);
    }

    /**
     * Called when a member leaves: updates both count displays and removes that member's header
     * view.
     */
    @Override
    public void removeMemberInfo(String msg, CircleImageView headerImageView) {
        setWatchMemberRightOfEye(msg);
        mFSWatchCommonView.updateMemberNum(msg);
        mFSWatchCommonView.removeMemberHeaderCircleImageView(headerImageView);
    }

    @Override
    public void updateTextInfo(Message messageBean) {
        mFSWatchCommonView.addTextMsg(messageBean);
    }

    @Override
    public void clickMsgUserHeader(UserInfo info) {
        clickUserHeaderAndShowInfo(info);
    }

    /**
     * Opens the user-manager popup for another user's avatar; users who are not logged in, and
     * taps on one's own avatar (matched by id), do nothing.
     */
    private void clickUserHeaderAndShowInfo(UserInfo user) {
        W4Log.i(TAG, "clickUserHeaderCircleImageView:" + user);
        if (!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            return;
        }

        UserInfo currentLoginUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (!user.getId().equals(currentLoginUserInfo.getId())) {
            LiveMainUserManagerPopupWindow liveMainUserManagerPopupWindow = new LiveMainUserManagerPopupWindow(mActivity);
            liveMainUserManagerPopupWindow.setData(user,
                    mStreamInfoBean,
                    false,
                    FirstSceneInfoManager.getInstance().getRoom(),
                    true,
                    isAdmin,
                    false);
            liveMainUserManagerPopupWindow.setOnItemClickListener(new LiveMainUserManagerPopupWindowOnItemClick());
            liveMainUserManagerPopupWindow.showPopupWindow();
        }

    }

    /**
     * Called when the stream is cut. The final praise and join counts are stored in the chat room
     * before the finish view is shown, and every overlay is closed first.
     */
    @Override
    public void cutStream(CutSteamBean cutSteamBean) {
        FirstSceneInfoManager.getInstance().getFSChatRoom().setCurrentPraiseNum(cutSteamBean.getAttitudeCount());
        FirstSceneInfoManager.getInstance().getFSChatRoom().setTotalWatchNum(cutSteamBean.getJoinCount());
        closeWindow();
        mWatchHomeFragment.showFinishView();
        // The extra notice dialog appears only when `getIsLive()` returns 1; it is posted to
        // `mHandler` so it runs on that handler's thread.
        if (cutSteamBean.getIsLive() == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.hint)
                            .setMessage(R.string.online_owner_is_cutted)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public void handleConferenceMsg(ConferenceBean conferenceBean) {
        mFSViceConferenceController.handleConferenceMessage(conferenceBean);
    }

    @Override
    public void setCharmValue(Spannable charm) {
        mFSWatchCommonView.setCharmValue(charm);
    }

    public Room getCurrentRoom() {
        return FirstSceneInfoManager.getInstance().getRoom();
    }

    @Override
    public void clearMember() {
        mFSWatchCommonView.clearMembers();
    }

    /**
     * The incoming list is copied, so the caller's list is never modified. `remove(Object)` drops
     * only the first entry equal to the host id. Each `UserInfo` delivered by the request
     * refreshes the member count and headers through the chat room.
     */
    @Override
    public void loadChatRoomMembers(List<String> members) {
        memberList = new ArrayList<>();
        memberList.addAll(members);
        String liveStreamHostId = mStreamInfoBean.getUser().getId();
        memberList.remove(liveStreamHostId);
        mFSWatchMainFragmentRequest.requestUserInfo(memberList, new FSWatchMainFragmentRequest.RequestMemberInfo() {
            @Override
            public void callback(UserInfo userInfo) {
                mFSWatchChatRoom.refreshMemberNumAndHeaderView(userInfo);
            }
        });
    }

    /**
     * A shielded viewer sees a toast and the top activity is sent back. This assumes the top of
     * `ActivityStack` is a `WatchActivity`; false does nothing.
     */
    @Override
    public void handleShieldPermission(boolean isShielded) {
        if (isShielded) {
            ToastUtil.showMsg("您已经被屏蔽");
            ((WatchActivity)ActivityStack.getInstance().getTop()).onBackPressed();
        }

    }

    @Override
    public void handleForbiddenPermission(boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    /**
     * Admins see the blacklist icon instead of the tip-off icon; non-admins get the opposite, so
     * exactly one of the two is visible.
     */
    @Override
    public void handleAdminPermission(boolean isAdmin) {
        this.isAdmin = isAdmin;
        mBlacklistImage.setVisibility(this.isAdmin ? View.VISIBLE : View.GONE);
        mTipOffImageView.setVisibility(this.isAdmin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGlobalLayout() {
        W4Log.d(TAG, "onGlobalLayout");
        final Rect feedRect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(feedRect);
        final int screenHeight = mRootView.getHeight();
        // The keyboard height is taken as the root height minus the visible window height. For
        // example, a root of 1920 px with a visible frame from 0 to 1100 gives 820.
        final int keyboardHeight = screenHeight - (feedRect.bottom - feedRect.top);

        W4Log.d(TAG, "root view height:" + screenHeight + ",rect bottom:" + feedRect.bottom + ",rect top:" + feedRect.top);

        W4Log.d(TAG, "Size: " + keyboardHeight);
        // Anything above 100 px counts as an open keyboard. Smaller differences, such as system
        // bars, fall to the closed branch.
        if (keyboardHeight > 100) { // keyboard is opened
            if (keyboardOpen) {
                return;
            }
            keyboardOpen = true;
            mBottomEditLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommonView.getLayoutParams();
            W4Log.d(TAG, "margin bottom:" + keyboardHeight);
            final int LIVE_BOTTOM_BAR_HEIGHT = 55;
            final int LIVE_TOP_BAR_HEIGHT = 5;
            // The chat area is raised by the keyboard height plus 55 dp on a vertical stream, or 5
            // dp otherwise. For example, at 3 px per dp, 820 + 165 = 985 px of bottom margin.
            if (mStreamInfoBean.getOrientation().equals("vertical")) {
                layoutParams.setMargins(0, 0, 0, keyboardHeight + DensityUtil.dip2px(WiseTVClientApp.getInstance(), LIVE_BOTTOM_BAR_HEIGHT));
            } else {
                layoutParams.setMargins(0, 0, 0, keyboardHeight + DensityUtil.dip2px(WiseTVClientApp.getInstance(), LIVE_TOP_BAR_HEIGHT));
            }
            // `requestLayout` triggers another global layout pass, which the `keyboardOpen` guard
            // turns into a no-op.
            mCommonView.requestLayout();


        } else { // keyboard is closed
            if (!keyboardOpen) {
                return;
            }
            keyboardOpen = false;
            mBottomEditLayout.setVisibility(View.VISIBLE);
            // Closing the keyboard also closes both chat inputs and discards unsent landscape
            // text, so a message cannot stay half-typed behind a hidden keyboard.
            mFSWatchFragmentEditTvPopupWindow.dismiss();
            mTopEditLayoutLandscapeEditTv.getText().clear();
            mTopEditLayoutLandscapeEditTv.clearFocus();
            mTopEditLayoutLandscape.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommonView.getLayoutParams();
            W4Log.d(TAG, "margin bottom:" + 0);
            layoutParams.setMargins(0, 0, 0, 0);
            mCommonView.requestLayout();
        }
    }

    /**
     * Any open input is closed before a tap is counted. The displayed total goes up by one
     * immediately, while the server hears about the tap in the next 5 s batch.
     */
    @Override
    public void userClickPraise() {
        setTopEditLayoutLandscapeGone();
        hidePortraitSoftInput();
        mWatcherClickPraiseNum++;
        mFSWatchChatRoom.setCurrentPraiseNum(mFSWatchChatRoom.getCurrentPraiseNum() + 1);
        startPraiseAnimation(mFSWatchChatRoom.getCurrentPraiseNum() + "", mWatcherHeartIndex);
    }

    /**
     * Plain text path. Empty or too-long text is rejected with a toast. A muted user sees the
     * message added only to their own list. Otherwise the message appears locally only after the
     * chat room confirms it was sent.
     */
    @Override
    public void sendMessage(final String msg) {
        if (!isMsgCanSend(msg)) {
            return;
        }

        if (isForbidden) {
            W4Log.w(TAG, "You are forbidden");
            final Message messageBean = createMsgForListView(msg);

            mFSWatchCommonView.addTextMsg(messageBean);
            return;
        }

        // Sent with the profile of the user currently stored in preferences as the sender.
        mFSWatchChatRoom.sendTextMsg(msg, PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()), new FSWatchChatRoom.SendTextCallback() {
            @Override
            public void callback(boolean result) {
                if (result) {
                    final Message messageBean = createMsgForListView(msg);
                    mFSWatchCommonView.addTextMsg(messageBean);
                }
            }
        });


    }

    /**
     * Builds a sent-direction list entry stamped with the current time and the stored user's
     * profile; the @ path sends one of these after extra fields are added.
     */
    private Message createMsgForListView(String text) {
        Message messageBean = new Message();
        messageBean.setTimestamp(System.currentTimeMillis());
        messageBean.setMessageDirection(Message.SEND);
        messageBean.setMessage(text);
        messageBean.setUserInfo(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()));
        return messageBean;
    }

    /**
     * Emptiness is checked on trimmed text, but the length limit on untrimmed text. For example,
     * 51 characters, or 50 plus one leading space, are rejected.
     */
    private boolean isMsgCanSend(String msg){
        if (msg.trim().equals("")) {
            ToastUtil.showMsg("消息不能为空");
            return false;
        }

        if (msg.length() > INPUT_COUNT) {
            ToastUtil.showMsg(String.format(WiseTVClientApp.getInstance().getString(R.string.input_n_words), Integer.toString(INPUT_COUNT)));
            return false;
        }
        return true;
    }

    /**
     * The @ path sends one message carrying the target id and a colour. On success it shows a
     * separate plain copy without those fields in the local list. A muted user only gets the local
     * copy.
     */
    @Override
    public void sendAtUserMessage(String msg, String atUserId) {
        if (!isMsgCanSend(msg)) {
            return;
        }

        final Message messageBean = createMsgForListView(msg);
        if (isForbidden) {
            W4Log.w(TAG, "You are forbidden");

            mFSWatchCommonView.addTextMsg(messageBean);
            return;
        }

        Message atMessage = createMsgForListView(msg);
        atMessage = setMessageAtUserIdAndColor(atUserId, atMessage);
        mFSWatchChatRoom.sendTextMsgWithColor(atMessage, PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()), new FSWatchChatRoom.SendTextCallback() {
            @Override
            public void callback(boolean result) {
                if (result) {
                    mFSWatchCommonView.addTextMsg(messageBean);
                }
            }
        });

    }

    /**
     * Mutates and returns the same `Message` instance, setting the mentioned user's id and a fixed
     * colour string.
     */
    private Message setMessageAtUserIdAndColor(String atUserId, Message messageBean) {
        messageBean.setAtUserId(atUserId);
        messageBean.setColor("#E79E26");
        return messageBean;
    }

    /**
     * Removes only pending praise ticks and leaves other posted runnables; `onStart` restarts the
     * loop.
     */
    public void removeHandlerMessage() {
        mHandler.removeMessages(MESSAGE_TYPE_SEND_PRAISE);
    }

    /**
     * The viewer becomes a co-host: the parent switches roles, and on a horizontal stream the
     * preview surface is resized to 160x120 dp, after which the frame view recomputes its size.
     * The preview is shown and camera capture starts.
     */
    @Override
    public void viceJoinConference(String path, String token, String liveStreamId) {
        mWatchHomeFragment.changeWatcherToVicePresenter();
        if (isHorizon) {
            ViewGroup.LayoutParams layoutParams = mLiveMicSmallGLSurfaceView.getLayoutParams();
            layoutParams.width = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 160);
            layoutParams.height = ScreenUtil.convertDipToPx(WiseTVClientApp.getInstance(), 120);
            mLiveMicSmallGLSurfaceView.setLayoutParams(layoutParams);
            mLiveMicSmallCameraFrameView.resetWidthAndHeight();
        }
        mLiveMicSmallCameraFrameView.setVisibility(View.VISIBLE);
        LiveStreamManager.getInstance().startCapture();
    }

    @Override
    public void sendConferenceMessage(ConferenceBean conferenceBean, String type, String operationId) {
        mFSWatchChatRoom.sendConferenceMsg(conferenceBean, type, operationId);
    }

    /**
     * Conference results are posted to `mHandler` so the view changes run on its thread. Success
     * shows the switch-camera button, and failure resets the views the same way as a kick-out.
     */
    @Override
    public void viceJoinConferenceState(final boolean isSuccess) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    mViceSwitchCameraImg.setVisibility(View.VISIBLE);
                } else {
                    resetViewsAfterKickOutByHost();
                }
            }
        });
    }

    @Override
    public void kickOutByHost() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                resetViewsAfterKickOutByHost();
            }
        });
    }

    /**
     * An ended conference ends the watch screen: overlays are closed and the parent shows its
     * finish view.
     */
    @Override
    public void stopConference() {
        closeWindow();
        mWatchHomeFragment.showFinishView();
    }

    /**
     * Hides the camera switch, the preview frame and the surface, then lets the parent undo the
     * co-host role.
     */
    private void resetViewsAfterKickOutByHost() {
        mViceSwitchCameraImg.setVisibility(View.GONE);
        mLiveMicSmallCameraFrameView.setVisibility(View.GONE);
        mLiveMicSmallGLSurfaceView.setVisibility(View.GONE);
        mWatchHomeFragment.mainKickOutVice();
    }

    /**
     * Treats the keyboard's Send action like the landscape send icon; returning false for other
     * actions leaves them to the default handling.
     */
    private class MyEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                topInputSendMessage();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every popup, dialog and input is closed before the layout listener is removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeWindow();
        // The layout listener was merged into the window's observer on attach; the view is
        // already out of the window here, so it is removed from the window's observer.
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Closes every overlay this fragment can show. Each step checks for null or for visibility, so
     * it can be called repeatedly and before the views are fully set up.
     */
    public void closeWindow() {
        closeUserBlacklistPopup();
        closeAttentionDialog();
        hidePortraitSoftInput();
        closeTopEditLayoutLandscapeIfShowing();
        closeContributionListDialog();
    }

    /**
     * Handles the user-manager popup's three actions: invite the user to connect, show details, or
     * reply. Taps on any other view id are ignored.
     */
    private class LiveMainUserManagerPopupWindowOnItemClick implements LiveMainUserManagerPopupWindow.OnItemClickListener {
        @Override
        public void OnItemClick(View view, UserInfo userInfo) {
            switch (view.getId()) {
                case R.id.fragment_scene_main_user_manager_online_manager_invite_connect_layout:
                    mFSViceConferenceController.requestLiveStreamConnect(userInfo.getId(), userInfo.getNick());
                    break;
                case R.id.fragment_scene_main_user_manager_online_manager_userinfo_layout:
                    startShowUserDetailInfo(userInfo);
                    break;
                case R.id.fragment_scene_main_user_manager_online_manager_reply_layout:
                    startReplyUser(userInfo);
                    break;
            }
        }
    }
}
