/*
 * Runs the broadcaster's own live screen: it builds the layout, wires the bottom controls (flash,
 * camera switch, lock, face beauty, mic mute, hide chat) to the shared LiveStreamManager, and
 * creates an FSLiveChatRoom that reports praise, members, text, stream cuts and mic-connection
 * (conference) events back through the FSChatRoomInterface methods here. A private handler runs
 * two self-repeating jobs: it adds one second to the shown play time each second, and it asks the
 * chat room to sync praise and member counts every five seconds. onStart starts both jobs, and
 * onStop cancels them along with any posted work. Conference messages go to
 * FSMainConferenceController, whose callbacks show the small camera window and send replies
 * through the chat room. Each toggle button keeps its on/off state as a Boolean in its view tag,
 * and a null tag is its first state.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.CutSteamBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.FirstSceneMemberComeMessageBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSChatRoom;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSChatRoomInterface;
import com.bellanor.iptv.home.homepaike.firstscene.chatroom.FSLiveChatRoom;
import com.bellanor.iptv.home.homepaike.firstscene.livemic.FSMainConferenceController;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homepaike.firstscene.view.BeautyOperationDialog;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSLiveAndWatchCommonView;
import com.bellanor.iptv.home.homepaike.firstscene.view.FSLiveCommonView;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMainUserManagerPopupWindow;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMicSmallCameraFrameView;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Message;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LiveMainFragment extends Fragment implements View.OnClickListener, FSChatRoomInterface,
        FSLiveAndWatchCommonView.FirstSceneCommonViewMsgUserHeaderClickCallback {

    private static final String TAG = LiveMainFragment.class.getSimpleName();

    /**
     * Handler message codes; the title tick reschedules itself every TITLE_UPDATE_TIME ms and the
     * sync job every SYNC_TIMER ms.
     */
    private static final int MESSAGE_TYPE_UPDATE_TITLE = 0x1;
    // 同步直播间点赞数及成员数消息
    private static final int MESSAGE_TYPE_SYNC_PRAISE_AND_MEMBER_COUNT = 0x2;
    /**
     * Milliseconds between play-time ticks, so one tick adds exactly one second to the displayed
     * clock.
     */
    private static final int TITLE_UPDATE_TIME = 1000;
    /**
     * 5 * 1000 = 5000 ms between praise and member-count syncs.
     */
    private static final int SYNC_TIMER = 5 * 1000;

    private View mRootView;
    // controllers
    private ImageView mImgLock;
    private ImageView mImgBeauty;
    private ImageView mImgFlash;
    private ImageView mImgCameraSwitch;
    private ImageView mImgMic;
    private ImageView mImgDisableChat;
    private ImageView mContributionListIv;
    private LinearLayout mMembersPortraitLayout;
    private FrameLayout mMembersLandscapeLayout;

    private TextView mPlayTimeTv;
    private TextView mPraiseNumTv;

    private FSLiveCommonView mLiveCommonView;
    private StreamInfoBean mStreamInfoBean;

    private LiveMicSmallCameraFrameView mLiveMicSmallCameraFrameView;
    private GLSurfaceView mGLSurfaceView;
    private ImageView mImageButtonClose;

    /**
     * Grandparent fragment, resolved in onAttach; cutStream uses it to stop streaming and show the
     * finish view.
     */
    private LiveHomeFragment mLiveHomeFragment;

    // chatroom
    private FSChatRoom mFSLiveChatRoom;
    /**
     * Carries the repeating timer messages and the runnables posted from chat and conference
     * callbacks; all of them are removed in onStop.
     */
    private Handler mHandler;

    // conference 当前正在连麦的信息
    private ConferenceBean mConferenceBean;

    // conference
    private FSMainConferenceController mFSMainConferenceController;

    public LiveMainFragment() {
    }

    public static LiveMainFragment newInstance() {
        return new LiveMainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the parent's parent, so this fragment must be nested two levels under a
        // LiveHomeFragment; any other grandparent makes the cast throw ClassCastException.
        mLiveHomeFragment = (LiveHomeFragment) (getParentFragment().getParentFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first_scene_live_main, container, false);
        // Pads the top by the status bar height so the content starts below the system bar.
        mRootView.setPadding(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
        // Creates the handler, stream info and chat room first; the views are looked up
        // afterwards.
        initData();
        initView();
        return mRootView;
    }

    private void initData() {
        mHandler = new LiveMainFragmentHandler();
        // Cached here and later passed to the user manager popup when a member's header is tapped.
        mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();

        // 直播间聊天消息公共处理逻辑
        mFSLiveChatRoom = new FSLiveChatRoom(getActivity(), mHandler, this);
        // Registers the chat room in the shared manager so other code can reach this same
        // instance.
        FirstSceneInfoManager.getInstance().setFSChatRoom(mFSLiveChatRoom);

        // conference
        mFSMainConferenceController = new FSMainConferenceController();
        // The one controller is passed for both conference listener slots of the stream manager.
        LiveStreamManager.getInstance().setConferenceListeners(mFSMainConferenceController, mFSMainConferenceController);
    }

    /**
     * The order matters: initConferenceSmallCameraViews sets mImageButtonClose, which
     * initLiveMainViews then gives a click listener, and initWatchMembersViews uses the member
     * layouts found in initLiveMainViews.
     */
    private void initView() {
        initConferenceSmallCameraViews();
        initLiveMainViews();
        initWatchMembersViews();
    }

    private void initConferenceSmallCameraViews() {
        mLiveMicSmallCameraFrameView = mRootView.findViewById(R.id.fragment_first_scene_live_main_small_camera_video_view_layout);
        mGLSurfaceView = mRootView.findViewById(R.id.fragment_first_scene_live_main_small_camera_surface_view);
        mImageButtonClose = mRootView.findViewById(R.id.fragment_first_scene_live_main_small_camera_close_img_btn);
        // Hands the small window frame and its GL surface to the stream manager, which renders the
        // connected watcher's video there.
        LiveStreamManager.getInstance().addSmallCameraAndSurfaceView(mLiveMicSmallCameraFrameView, mGLSurfaceView);
    }

    private void initLiveMainViews() {
        mPlayTimeTv = mRootView.findViewById(R.id.fragment_first_scene_live_main_title_play_time_text);
        mPraiseNumTv = mRootView.findViewById(R.id.fragment_first_scene_live_main_title_praise_num_text);
        mImgLock = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_lock);
        mImgBeauty = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_beauty_switch);
        mImgFlash = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_camera_flash);
        mImgCameraSwitch = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_camera_switch);
        mImgMic = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_mic);
        mImgDisableChat = mRootView.findViewById(R.id.fragment_first_scene_live_main_bottom_disable_chat);
        mContributionListIv = mRootView.findViewById(R.id.fragment_first_scene_live_watch_middle_contributionList_iv);
        mMembersPortraitLayout = mRootView.findViewById(R.id.fragment_first_scene_live_watch_members_portrait_ll);
        mMembersLandscapeLayout = mRootView.findViewById(R.id.fragment_first_scene_live_members_landscape_fl);

        mImgFlash.setOnClickListener(this);
        mImgCameraSwitch.setOnClickListener(this);
        mImgLock.setOnClickListener(this);
        mImgMic.setOnClickListener(this);
        mImgDisableChat.setOnClickListener(this);
        mImgBeauty.setOnClickListener(this);
        mImageButtonClose.setOnClickListener(this);
    }

    private void initWatchMembersViews() {
        RelativeLayout rlMiddle = mRootView.findViewById(R.id.fragment_first_scene_live_watch_middle);
        // The orientation decides which member strip is shown; only the landscape case passes its
        // inner LinearLayout to FSLiveCommonView.
        boolean isLiveHorizontal = FirstSceneInfoManager.getInstance().isLiveHorizontal();
        mMembersPortraitLayout.setVisibility(isLiveHorizontal ? View.GONE : View.VISIBLE);
        mMembersLandscapeLayout.setVisibility(isLiveHorizontal ? View.VISIBLE : View.GONE);
        LinearLayout llMembersLandscapeLinearLayout;
        if (isLiveHorizontal) {
            llMembersLandscapeLinearLayout = mRootView.findViewById(R.id.fragment_first_scene_live_members_landscape_ll);
            mLiveCommonView = new FSLiveCommonView(getActivity(), rlMiddle, llMembersLandscapeLinearLayout);
        } else {
            mLiveCommonView = new FSLiveCommonView(getActivity(), rlMiddle);
        }
        mLiveCommonView.setFirstSceneCommonViewMsgUserHeaderClickCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first title tick fires after one second and the first sync after 2 ms; each handler
        // case then reschedules itself.
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_UPDATE_TITLE, 1000);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SYNC_PRAISE_AND_MEMBER_COUNT, 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every pending tick and posted runnable, so the timers stop while the fragment is
        // stopped, and onStart starts them again.
        mHandler.removeCallbacksAndMessages(null);
        // stop conference
        mFSMainConferenceController.stopConference();
    }

    @Override
    public void onDestroyView() {
        // Turns the flash off before the view goes away.
        LiveStreamManager.getInstance().disableCameraFlash();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the queue again in case anything was posted after onStop.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.fragment_first_scene_live_main_small_camera_close_img_btn:
                closeLiveStreamSmallWindow();
                break;
            case R.id.fragment_first_scene_live_main_bottom_camera_flash:
                setCameraFlash();
                break;
            case R.id.fragment_first_scene_live_main_bottom_camera_switch:
                setCameraSwitch();
                break;
            case R.id.fragment_first_scene_live_main_bottom_lock:
                setControllersLock();
                break;
            case R.id.fragment_first_scene_live_main_bottom_beauty_switch:
                showBeautyOperationDialog();
                break;
            case R.id.fragment_first_scene_live_main_bottom_mic:
                setMicOperation();
                break;
            case R.id.fragment_first_scene_live_main_bottom_disable_chat:
                setDisableChatOperation();
                break;
            default:
                break;
        }
    }

    /**
     * The close button ends the mic connection by kicking the watcher from the last received
     * conference message, and does nothing if none has arrived.
     */
    private void closeLiveStreamSmallWindow() {
        if (mConferenceBean != null) {
            // kickout user.
            LiveStreamManager.getInstance().kickoutUser(mConferenceBean.getWatcherId());
        }
    }

    private void setCameraSwitch() {
        // The flash state is a Boolean in the view tag; a null tag counts as off.
        boolean isFlashOpened = mImgFlash.getTag() != null && ((boolean) mImgFlash.getTag());
        // 摄像头切换会默认关闭闪光灯
        if (isFlashOpened) {
            mImgFlash.setImageResource(R.drawable.paikequan_flash_off);
            LiveStreamManager.getInstance().disableCameraFlash();
            mImgFlash.setTag(false);
        }
        LiveStreamManager.getInstance().switchCamera();
    }

    private void setCameraFlash() {
        // Toggles the flash: a null or false tag turns it on and stores true, a true tag turns it
        // off and stores false.
        boolean isFlashOpened = mImgFlash.getTag() != null && ((boolean) mImgFlash.getTag());
        if (isFlashOpened) {
            mImgFlash.setImageResource(R.drawable.paikequan_flash_off);
            LiveStreamManager.getInstance().disableCameraFlash();
        } else {
            mImgFlash.setImageResource(R.drawable.paikequan_flash_on);
            LiveStreamManager.getInstance().enableCameraFlash();
        }
        mImgFlash.setTag(!isFlashOpened);
    }

    private void showBeautyOperationDialog() {
        // Opens the sheet prefilled with the current face beauty setting; on completion the three
        // slider values build a new FaceBeautySetting that is pushed to the stream manager.
        BeautyOperationDialog.showSheet(LiveStreamManager.getInstance().getFaceBeautySetting(),
                getActivity(), new BeautyOperationDialog.OnCompletionBtnClickListener() {
                    @Override
                    public void onCompletionBtnClick(float beauty, float white, float red) {
                        CameraStreamingSetting.FaceBeautySetting faceBeautySetting = new CameraStreamingSetting.FaceBeautySetting(beauty, white, red);
                        LiveStreamManager.getInstance().updateFaceBeautySetting(faceBeautySetting);
                    }
                });
    }

    private void setControllersLock() {
        // A tag of true means the controls are hidden. The first tap (null tag) stores true, shows
        // the lock-on icon and makes the controls INVISIBLE, and the next tap makes them VISIBLE
        // again.
        boolean isVisible = mImgLock.getTag() != null && ((boolean) mImgLock.getTag());
        mImgLock.setTag(!isVisible);
        mImgLock.setImageResource(isVisible ? R.drawable.paikequan_lock_off : R.drawable.paikequan_lock_on);
        mImgCameraSwitch.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mImgFlash.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mImgMic.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mImgDisableChat.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mImgBeauty.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mImgBeauty.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        mContributionListIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // Only the member strip for the current orientation is toggled; the other one stays GONE
        // as initWatchMembersViews left it.
        if (FirstSceneInfoManager.getInstance().isLiveHorizontal()) {
            mMembersLandscapeLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        } else {
            mMembersPortraitLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setMicOperation() {
        // A null tag counts as unmuted. The first tap calls setMicMute(true), stores false and
        // shows the mic-off icon, and the next tap reverses this.
        boolean isVisible = mImgMic.getTag() == null || ((boolean) mImgMic.getTag());
        LiveStreamManager.getInstance().setMicMute(isVisible);
        mImgMic.setTag(!isVisible);
        mImgMic.setImageResource(isVisible ? R.drawable.paikequan_mic_off : R.drawable.paikequan_mic_on);
    }

    private void setDisableChatOperation() {
        // The returned flag is true while the message list is shown. The first tap (null tag)
        // hides the list, stores false and shows the disable-chat-on icon, and the next tap shows
        // the list again and stores true.
        boolean hasDisabledChat = isDisableChatVisible();
        mLiveCommonView.setMsgRvVisible(hasDisabledChat ? View.INVISIBLE : View.VISIBLE);
        mImgDisableChat.setTag(!hasDisabledChat);
        mImgDisableChat.setImageResource(hasDisabledChat ? R.drawable.paikequan_disable_chat_on : R.drawable.paikequan_disable_chat_off);
        // Read again after the tag flip, so it is true only when the list was just made visible,
        // and then the list jumps to the newest message.
        if (isDisableChatVisible()) {
            mLiveCommonView.skipToTail();
        }
    }

    /**
     * A null tag counts as showing, which matches the list's initial state.
     */
    private boolean isDisableChatVisible() {
        return mImgDisableChat.getTag() == null || ((boolean) mImgDisableChat.getTag());
    }

    //####################################FSChatRoomInterface start#################################################
    @Override
    public void startPraiseAnimation(String praiseNumText, int drawableResId) {
        // set praise num
        mPraiseNumTv.setText(praiseNumText);
        // Show praise/gift animation.
        mLiveCommonView.startPraiseAnimation(drawableResId);
    }

    @Override
    public void addMemberInfo(String memberNumText, CircleImageView civUser, FirstSceneMemberComeMessageBean firstSceneMemberComeMessageBean) {
        // The member count text is always updated; the header image and the join message are added
        // only when they are non-null.
        mLiveCommonView.updateMemberNum(memberNumText);
        if (civUser != null) {
            // Taps on a member header and on a chat message header both end in
            // clickUserHeaderAndShowInfo.
            mLiveCommonView.addMemberHeaderCircleImageView(civUser, new FSLiveAndWatchCommonView.FirstSceneCommonViewCallback() {
                @Override
                public void clickUserHeader(UserInfo userInfo) {
                    clickUserHeaderCircleImageView(userInfo);
                }
            });
        }
        if (firstSceneMemberComeMessageBean != null) {
            // The join message gets the current chat visibility so FSLiveCommonView can treat it
            // like other text messages.
            boolean hasDisabledChat = isDisableChatVisible();
            mLiveCommonView.addTextMsgForLiveMain(firstSceneMemberComeMessageBean, hasDisabledChat);
        }
    }

    // 成员头像点击事件处理，进行用户管理
    private void clickUserHeaderCircleImageView(UserInfo userInfo) {
        clickUserHeaderAndShowInfo(userInfo);
    }

    // 聊天框用户头像点击事件处理
    @Override
    public void clickMsgUserHeader(UserInfo userInfo) {
        clickUserHeaderAndShowInfo(userInfo);
    }

    private void clickUserHeaderAndShowInfo(UserInfo userInfo) {
        // Compares the tapped user with the logged-in user by id; tapping one's own header opens
        // nothing.
        UserInfo userLoginInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (!userInfo.getId().equals(userLoginInfo.getId())) {
            LiveMainUserManagerPopupWindow liveMainPopupWindow = new LiveMainUserManagerPopupWindow(getActivity());
            // The last argument is true only when no user is in a conference, which gates the
            // option to connect another user's mic.
            liveMainPopupWindow.setData(userInfo, mStreamInfoBean, true, FirstSceneInfoManager.getInstance().getRoom(), false, true, !mFSMainConferenceController.isUserInConference());
            liveMainPopupWindow.setLiveMicConnectCallback(new LiveMainUserManagerPopupWindow.LiveMicConnectCallback() {
                @Override
                public void callback(ConferenceBean conferenceBean) {
                    // The popup's mic-connect request goes out as a conference message through the
                    // chat room, with fixed "0" arguments.
                    mFSLiveChatRoom.sendConferenceMsg(conferenceBean, "0", "0");
                }
            });
            liveMainPopupWindow.showPopupWindow();
        }
    }

    @Override
    public void removeMemberInfo(String memberNumText, CircleImageView userHeaderCircleImageView) {
        mLiveCommonView.updateMemberNum(memberNumText);
        mLiveCommonView.removeMemberHeaderCircleImageView(userHeaderCircleImageView);
    }

    @Override
    public void updateTextInfo(Message message) {
        // Each incoming chat message is added with the current chat visibility flag.
        boolean hasDisabledChat = isDisableChatVisible();
        mLiveCommonView.addTextMsgForLiveMain(message, hasDisabledChat);
    }

    @Override
    public void cutStream(final CutSteamBean cutSteamBean) {
        // Returns at once when the fragment is detached, since the stop and the dialog need an
        // activity and context.
        if (getActivity() == null) {
            return;
        }

        // Posted to the handler so the stop and the dialog run on the handler's looper, the main
        // thread where onCreateView created it; a pending post is dropped if onStop runs first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stop streaming and show finish page.
                mLiveHomeFragment.stopStreamingAndShowFinishView(cutSteamBean.getIsLive() != 1);
                if (cutSteamBean.getIsLive() == 1) {
                    showIllegalDialog();
                }
            }
        });
    }

    private void showIllegalDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.online_your_steam_cutted)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void handleConferenceMsg(ConferenceBean conferenceBean) {
        // Keeps the latest conference message so the small window's close button knows which
        // watcher to kick.
        mConferenceBean = conferenceBean;
        mFSMainConferenceController.handleConferenceMessage(this, conferenceBean, new FSMainConferenceController.FSMainConferenceControllerCallback() {


            @Override
            public void mainJoinConference() {
                // join conference success then show small window
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveMicSmallCameraFrameView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void sendConferenceMessage(ConferenceBean conferenceBean, String watcherId, String type) {
                mFSLiveChatRoom.sendConferenceMsg(conferenceBean, watcherId, type);
            }
        });
    }

    @Override
    public void setCharmValue(Spannable text) {
        mLiveCommonView.setCharmValue(text);
    }
    //####################################FSChatRoomInterface end###################################################

    // 同步更新直播间标题栏主播广播时间
    private void updateTitleBroadcastTime() {
        // Reads the shown clock, parses it as HH:mm:ss, adds one second and writes it back, so the
        // label must already hold text in that form. For example "00:59:59" becomes "01:00:00",
        // and "23:59:59" wraps to "00:00:00".
        String currentTimeStr = mPlayTimeTv.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(currentTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, 1);
        String incrementTimeStr = sdf.format(calendar.getTime());
        mPlayTimeTv.setText(incrementTimeStr);
    }

    /**
     * Non-static inner handler, so it reads the fragment's fields directly; onStop and onDestroy
     * clear its queue.
     */
    private class LiveMainFragmentHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_TYPE_UPDATE_TITLE:
                    updateTitleBroadcastTime();
                    // Reschedules itself, so the clock keeps ticking until the queue is cleared.
                    sendEmptyMessageDelayed(MESSAGE_TYPE_UPDATE_TITLE, TITLE_UPDATE_TIME);
                    break;
                case MESSAGE_TYPE_SYNC_PRAISE_AND_MEMBER_COUNT:
                    // 直播间点赞数据同步消息，每隔5秒同步一次即可
                    if (mFSLiveChatRoom != null) {
                        mFSLiveChatRoom.syncPraiseNumAndMemberCount();
                        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_SYNC_PRAISE_AND_MEMBER_COUNT, SYNC_TIMER);
                    }
                    break;
            }
        }
    }
}
