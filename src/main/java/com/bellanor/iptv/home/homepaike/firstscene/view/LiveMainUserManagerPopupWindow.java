/*
 * A bottom-sheet dialog of actions on one chatroom user: invite to connect mic, make manager,
 * mute, blacklist, reply, view profile and follow. Callers construct it and then call setData,
 * which stores the user, room and mode and chooses which rows are visible. showPopupWindow then
 * sets the nickname and shows the dialog. Moderation rows send chatroom requests with the current
 * token and close the sheet on either reply. Reply and profile rows pass the user to the item
 * listener. Follow chooses follow or unfollow from isFollowed, which a profile lookup started by
 * setData fills in.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ConferenceBean;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.BlockEventUploadUtil;
import com.umeng.comm.core.nets.responses.ProfileResponse;

/**
 * 在线观众
 */
public class LiveMainUserManagerPopupWindow implements View.OnClickListener {

    private final static String TAG = LiveMainUserManagerPopupWindow.class.getSimpleName();
    private Context mContext;
    /**
     * The field is static, so all instances share one dialog. Each construction replaces it, and
     * dismissPopupWindow on any instance acts on the most recently built dialog.
     */
    private static Dialog dlg;
    private View rootView;
    private TextView nickTextView, adminTextView, forbiddenTextView, shieldTextView,
            mInviteConnectTextView;
    private LinearLayout mInviteConnectLayout,
            mAddManagerLayout,// 添加管理员
            mForbiddenLayout,//禁言
            mBlacklistLayout,// 黑名单
            mReplyLayout,// 回复
            mUserInfoLayout,// 查看资料
            mFollowLayout;//关注

    /**
     * The target user stored by setData. The action handlers dereference it, so setData must run
     * before any row is clicked.
     */
    private UserInfo data;
    private Room chatroom;
    /**
     * 是否为直播中
     */
    private boolean isWatching;
    /**
     * Filled in asynchronously by getUserInfo. The follow row uses it to choose between following
     * and unfollowing.
     */
    private boolean isFollowed = false;

    private ImageView mFollowIv;
    private TextView mFollowTextView;
    private OnItemClickListener mOnItemClickListener;
    private LiveMicConnectCallback mLiveMicConnectCallback;

    public LiveMainUserManagerPopupWindow(Context context) {
        // Sets a static handler on another class to one bound to the context's main looper. Each
        // new instance overwrites it.
        BlockEventUploadUtil.handler = new Handler(context.getMainLooper());

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.first_scene_main_user_manager_popup_view, null);
        rootView.setMinimumWidth(10000);

        dlg = new Dialog(context, R.style.ActionSheet);
        Window window = dlg.getWindow();
        // p is the window's own attribute object, edited in place. The gravity puts the sheet at
        // the bottom, and onWindowAttributesChanged pushes the edits to the window.
        WindowManager.LayoutParams p = window.getAttributes();
        p.x = 0;
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(p);

        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(rootView);

        initView();
    }

    private void initView() {
        nickTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_user_nick_text);
        adminTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_admin_text);
        forbiddenTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_forbidden_text);
        shieldTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_shield_user_text);
        mInviteConnectTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_invite_connect_tv);

        mInviteConnectLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_invite_connect_layout);
        mAddManagerLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_add_manager_layout);
        mForbiddenLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_forbidden_layout);
        mBlacklistLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_blacklist_layout);
        mReplyLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_reply_layout);
        mUserInfoLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_userinfo_layout);
        mFollowLayout = (LinearLayout) rootView.findViewById(R.id.fragment_scene_main_user_manager_online_manager_follow_layout);
        mFollowIv = (ImageView) rootView.findViewById(R.id.fragment_scene_main_user_manager_paike_control_follow_iv);
        mFollowTextView = (TextView) rootView.findViewById(R.id.fragment_scene_main_user_manager_follow_text);

        // The layouts and four inner text views all route to onClick. The admin, mute and shield
        // texts share a case with their layouts. The invite text re-dispatches to the invite
        // layout.
        mInviteConnectLayout.setOnClickListener(this);
        mAddManagerLayout.setOnClickListener(this);
        mForbiddenLayout.setOnClickListener(this);
        mBlacklistLayout.setOnClickListener(this);
        mReplyLayout.setOnClickListener(this);
        mUserInfoLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);

        adminTextView.setOnClickListener(this);
        forbiddenTextView.setOnClickListener(this);
        shieldTextView.setOnClickListener(this);
        mInviteConnectTextView.setOnClickListener(this);
    }

    /**
     * Must run before showPopupWindow and before any row click. data must be non-null, and in live
     * mode so must streamInfoBean. In live mode, mute and blacklist follow room ownership,
     * add-manager is hidden, and invite follows akInConf. Then mute, blacklist and reply are
     * hidden if the target is the streamer. Outside live mode, add-manager and invite are shown,
     * while reply, profile and follow are hidden. Without invite permission, invite is hidden
     * last, overriding both modes.
     */
    public void setData(UserInfo data, StreamInfoBean streamInfoBean, boolean akInConf, Room chatroom, boolean isWatching, boolean isChatroomOwner, boolean isHavePermitInviteConnectMic) {
        this.data = data;
        this.chatroom = chatroom;
        this.isWatching = isWatching;
        if (this.isWatching) {// 直播中
            if (!isChatroomOwner) {// 非主播，屏蔽禁言/黑名单
                mForbiddenLayout.setVisibility(View.GONE);
                mBlacklistLayout.setVisibility(View.GONE);
            } else {
                mForbiddenLayout.setVisibility(View.VISIBLE);
                mBlacklistLayout.setVisibility(View.VISIBLE);
            }
            mAddManagerLayout.setVisibility(View.GONE);

            if (akInConf) {
                mInviteConnectLayout.setVisibility(View.VISIBLE);
            } else {
                mInviteConnectLayout.setVisibility(View.GONE);
            }

            // Example: the viewer owns the room and taps the streamer. Mute and blacklist were
            // just made visible above and are hidden again here.
            if (data.getId().equals(streamInfoBean.getUser().getId())) {// 点击处为主播，屏蔽禁言/黑名单/回复
                mForbiddenLayout.setVisibility(View.GONE);
                mBlacklistLayout.setVisibility(View.GONE);
                mReplyLayout.setVisibility(View.GONE);
            } else {
                mReplyLayout.setVisibility(View.VISIBLE);
            }

            mUserInfoLayout.setVisibility(View.VISIBLE);// 查看资料可见
            mFollowLayout.setVisibility(View.VISIBLE);

            // The follow button is updated asynchronously. Until the reply arrives, isFollowed
            // is false.
            isFollowed = false;
            getUserInfo(data.getId());
        } else {// 非直播中
            mAddManagerLayout.setVisibility(View.VISIBLE);
            mInviteConnectLayout.setVisibility(View.VISIBLE);
            mReplyLayout.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.GONE);
            mFollowLayout.setVisibility(View.GONE);
        }

        if (!isHavePermitInviteConnectMic) {
            mInviteConnectLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 查询用户信息
     *
     * @param userId
     */
    private void getUserInfo(String userId) {
        // The reply arrives asynchronously. It may update isFollowed and the follow row after the
        // sheet has been shown or dismissed.
        UmengSDKRequest.getInstance(mContext).getUmengUserBySourceUid(userId, new UmengSDKRequest.UmengRequestListener<ProfileResponse>() {
            @Override
            public void onRequestSuccess(ProfileResponse profileResponse) {
                // isFollowed takes the reply on success. On failure the button shows "关注" and
                // isFollowed is reset to false.
                isFollowed = profileResponse.result.isFollowed;

                if (profileResponse.result.isFollowed) {
                    mFollowIv.setImageResource(R.drawable.ic_paike_control_followed);
                    mFollowTextView.setText("已关注");
                } else {
                    mFollowIv.setImageResource(R.drawable.ic_paike_control_follow);
                    mFollowTextView.setText("关注");
                }
            }

            @Override
            public void onRequestFailed() {
                isFollowed = false;
                mFollowIv.setImageResource(R.drawable.ic_paike_control_follow);
                mFollowTextView.setText("关注");
            }
        });
    }

    public void showPopupWindow() {
        // The nickname is refreshed from the latest setData on every show. Before any setData, the
        // view keeps whatever text it had.
        if (data != null) {
            nickTextView.setText(data.getNick());
        }

        dlg.show();
    }

    /**
     * Returns false when it closed a showing dialog, and true when nothing was showing, so a
     * caller can tell whether this call closed the sheet.
     */
    public boolean dismissPopupWindow() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_scene_main_user_manager_online_manager_invite_connect_tv:
                // Calls itself with the invite layout, so the text and its layout share one path.
                // The switch then takes the invite-layout case.
                onClick(mInviteConnectLayout);
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_invite_connect_layout://邀请连线
                // In live mode the click goes to the item listener with the target user, and the
                // sheet closes. Otherwise a mic invitation is built here and sent to the mic
                // callback.
                if (isWatching) {// 直播中
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClick(v, data);
                    }
                    dismissPopupWindow();
                } else {
                    inviteUserConnectMic();
                }
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_add_manager_layout://添加管理员
            case R.id.fragment_scene_main_user_manager_admin_text:
                requestAddManager();
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_forbidden_layout://禁言
            case R.id.fragment_scene_main_user_manager_forbidden_text:
                requestAddForbidden();
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_blacklist_layout://黑名单
            case R.id.fragment_scene_main_user_manager_shield_user_text:
                requestAddShield();
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_follow_layout://关注
                // Before the profile reply arrives, isFollowed is false, so a tap then sends a
                // follow request. The sheet closes at once without waiting for the request's
                // result.
                if (isFollowed) {
                    requestRemoveFollow(data.getId());
                } else {
                    requestFollow(data.getId());
                }
                dismissPopupWindow();
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_reply_layout://回复
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, data);
                }
                dismissPopupWindow();
                break;
            case R.id.fragment_scene_main_user_manager_online_manager_userinfo_layout://查看资料
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, data);
                }
                dismissPopupWindow();
                break;
        }
    }

    /**
     * An empty id shows the failure toast and sends nothing. A failed request shows the failure
     * toast; isFollowed is not updated afterwards.
     */
    public void requestFollow(String topicId) {
        if (StringUtils.isEmpty(topicId)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_follow_failed));
            return;
        }
        UmengSDKRequest.getInstance(mContext).followUser(topicId, new UmengSDKRequest.UmengRequestListener() {
            @Override
            public void onRequestSuccess(Object o) {
            }

            @Override
            public void onRequestFailed() {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_follow_failed));
            }
        });
    }

    /**
     * Works like requestFollow but uses the cancel-failed message. Success does nothing here, and
     * isFollowed is left unchanged.
     */
    public void requestRemoveFollow(String topicId) {
        if (StringUtils.isEmpty(topicId)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_cancel_failed));
            return;
        }
        UmengSDKRequest.getInstance(mContext).cancelFollowUser(topicId, new UmengSDKRequest.UmengRequestListener() {
            @Override
            public void onRequestSuccess(Object o) {
            }

            @Override
            public void onRequestFailed() {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_cancel_failed));
            }
        });
    }

    /**
     * A ConferenceBean is built and delivered only when a mic callback is set, and the sheet
     * closes either way. The main side is the logged-in user read from preferences, and the
     * watcher side is the target user from setData.
     */
    private void inviteUserConnectMic() {
        if (mLiveMicConnectCallback != null) {
            ConferenceBean conferenceBean = new ConferenceBean();
            conferenceBean.setDirect("0");
            conferenceBean.setMainName(PreferencesUtils.getUserInfo(mContext).getNick());
            conferenceBean.setMainId(PreferencesUtils.getUserInfo(mContext).getId());
            conferenceBean.setWatcherName(data.getNick());
            conferenceBean.setWatcherId(data.getId());
            mLiveMicConnectCallback.callback(conferenceBean);
        }
        dismissPopupWindow();
    }

    /**
     * 屏蔽用户
     */
    public void requestAddShield() {
        // Uses the current access token and the data and chatroom from setData. The sheet closes
        // on success and on failure alike; the failure message is shown as a toast.
        ChatroomUserManagerRequest.requestAddShield(TokenUtil.getToken().getAccess_token(),
                data.getId(),
                chatroom.getRoomId(),
                new ChatroomUserManagerRequestAdapter() {

                    @Override
                    public void onAddShieldSuccess() {
                        dismissPopupWindow();
                    }

                    @Override
                    public void onAddShieldFail(String msg) {
                        ToastUtil.showMsg(msg);
                        dismissPopupWindow();
                    }
                });
    }

    /**
     * 禁言
     */
    public void requestAddForbidden() {
        // Follows the same pattern as requestAddShield: the token, the target id and the room id
        // from setData. The sheet closes on success and on failure, and a failure message is shown
        // as a toast.
        ChatroomUserManagerRequest.requestAddForbidden(TokenUtil.getToken().getAccess_token(),
                data.getId(),
                chatroom.getRoomId(),
                new ChatroomUserManagerRequestAdapter() {

                    @Override
                    public void onAddForbiddenSuccess() {
                        dismissPopupWindow();
                    }

                    @Override
                    public void onAddForbiddenFail(String msg) {
                        ToastUtil.showMsg(msg);
                        dismissPopupWindow();
                    }
                });
    }

    /**
     * 置管
     */
    public void requestAddManager() {
        // Sends the add-manager request with the same token, user id and room id. chatroom must
        // have been set by setData, or the call dereferences null.
        ChatroomUserManagerRequest.requestAddManager(TokenUtil.getToken().getAccess_token(),
                data.getId(),
                chatroom.getRoomId(),
                new ChatroomUserManagerRequestAdapter() {

                    @Override
                    public void onAddManagerSuccess() {
                        dismissPopupWindow();
                    }

                    @Override
                    public void onAddManagerFail(String msg) {
                        ToastUtil.showMsg(msg);
                        dismissPopupWindow();
                    }
                });
    }

    /**
     * With no listener set, the reply, profile and live-mode invite rows only close the sheet.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * With no callback set, the invite row outside live mode only closes the sheet.
     */
    public void setLiveMicConnectCallback(LiveMicConnectCallback liveMicConnectCallback) {
        mLiveMicConnectCallback = liveMicConnectCallback;
    }

    /**
     * Receives the clicked row view, so an implementation can tell reply, profile and live-mode
     * invite apart by the view's id.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, UserInfo data);
    }


    /**
     * Receives the ConferenceBean built by inviteUserConnectMic for a mic invitation outside live
     * mode.
     */
    public interface LiveMicConnectCallback {
        void callback(ConferenceBean object);
    }
}
