/*
 * Shows a bottom sheet for one chat room user, offering reply, ban, open-profile and cancel
 * actions. Callers pass in the user and room with setData, choose the layout with setType or
 * showPopupWindow(type), then show it. onClick sends each button to its action, and every action
 * ends by closing the dialog. Closing is reported through OnDismissListener, and a reply hands the
 * user to OnReplyBtnClickListener. The ban request and the profile page use the stored data,
 * chatroom and mType fields.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;

public class ChatRoomUserManagerPopupWindow implements View.OnClickListener
{
    String TAG = "ChatRoomUserManagerPopupWindow";

    UserInfo data;
    Room chatroom;

    public static final String CHAT_ROOM_POPUP_TYPE_AUTH = "chat-room-auth";
    public static final String CHAT_ROOM_POPUP_TYPE_NORMAL = "chat-room-normal";
    private String mType;

    View rootView;
    TextView forbiddenTextView;
    TextView cancelTextView;
    TextView replyTextView;
    TextView nickTextView;
    TextView detailTextView;
    private Dialog dlg;
    Handler handler;


    public ChatRoomUserManagerPopupWindow(Context context)
    {
        // The handler is bound to the main looper of the given context, so posted work runs on the
        // UI thread.
        handler = new Handler(context.getMainLooper());
        dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.chatroom_user_manager_popup_view, null);
        // The very large minimum width makes the content fill the full width of the dialog window.
        rootView.setMinimumWidth(10000);

        initView();

        // The window is pinned to the bottom with Gravity.BOTTOM, giving the action-sheet look of
        // R.style.ActionSheet.
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //x,y改变在dialog内容的位置
        wl.x = 0;

        //设置距离底部的距离
        wl.y = -1000;

        //显示在底部
        wl.gravity = Gravity.BOTTOM;

        //设置显示位置
        dlg.onWindowAttributesChanged(wl);
        //设置点击外围是否消失
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(rootView);

        // A cancel (touch outside or back) also dismisses the dialog, so both listeners can fire
        // and onDismiss may be reported twice for one close.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }

            }
        });

    }


    /**
     * The ban and profile rows start hidden. setType and showPopupWindow(type) later show the ban
     * row for non-normal types, and the profile row stays gone unless other code shows it.
     */
    private void initView() {
        nickTextView = rootView.findViewById(R.id.user_nick_text);
        replyTextView = rootView.findViewById(R.id.attention_reply_tv);
        forbiddenTextView = rootView.findViewById(R.id.forbidden_text);
        cancelTextView = rootView.findViewById(R.id.cancel_text);
        detailTextView = rootView.findViewById(R.id.attention_user_text);

        forbiddenTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        detailTextView.setOnClickListener(this);
        replyTextView.setOnClickListener(this);

        forbiddenTextView.setVisibility(View.GONE);
        detailTextView.setVisibility(View.GONE);

    }

    /**
     * Only stores references. The nick label is refreshed at the next showPopupWindow, not here.
     */
    public void  setData(UserInfo data, Room chatroom) {

        this.data = data;
        this.chatroom = chatroom;

    }

    /**
     * Passing CHAT_ROOM_POPUP_TYPE_NORMAL (compared with ==) hides the ban action, and any other
     * value shows it. mType is also read by requestUserDetailInfo.
     */
    public void setType(String type) {
        mType = type;

        if (mType == CHAT_ROOM_POPUP_TYPE_NORMAL) {
            forbiddenTextView.setVisibility(View.GONE);
        } else {
            forbiddenTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When data is null the nick label keeps whatever text it had from the previous show.
     */
    public void showPopupWindow() {
        if (data != null) {
            nickTextView.setText(data.getNick());
        }
        dlg.show();
    }

    /**
     * Does the same as setType followed by showPopupWindow().
     */
    public void showPopupWindow(String type) {
        mType = type;

        if (mType == CHAT_ROOM_POPUP_TYPE_NORMAL) {
            forbiddenTextView.setVisibility(View.GONE);
        } else {
            forbiddenTextView.setVisibility(View.VISIBLE);
        }

        showPopupWindow();
    }

    /**
     * Returns false when it actually dismissed a showing dialog, and true when nothing was
     * showing.
     */
    public boolean dismissPopupWindow() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The sheet is closed before the listener runs, so the listener may open its own
            // dialog without this one on top.
            case R.id.attention_reply_tv:
                dismissPopupWindow();
                if (onReplyBtnClickListener != null) {
                    onReplyBtnClickListener.onReplyBtnClick(data);
                }
                break;
            case R.id.forbidden_text:
                requestAddForbidden();
                break;

            case R.id.cancel_text:
                dismissPopupWindow();
                break;

            case R.id.attention_user_text:
                requestUserDetailInfo();
                break;
            default:
                break;
        }

    }


    /**
     * 增加禁言角色
     */
    public void requestAddForbidden(){

        // Needs a token and non-null data and chatroom. The sheet closes on success and on failure
        // alike; the failure message is shown as a toast.
        ChatroomUserManagerRequest.requestAddForbidden(TokenUtil.getToken().getAccess_token(), data.getId(), chatroom.getRoomId(), new ChatroomUserManagerRequestAdapter(){
            @Override
            public void onAddForbiddenSuccess() {
                dismissPopupWindow();
            }

            @Override
            public void onAddForbiddenFail(String errorMsg) {
                ToastUtil.showMsg(errorMsg);
                dismissPopupWindow();
            }
        });

    }

    /**
     * 打开用户关注页
     */
    public void requestUserDetailInfo(){
        // The final dismissPopupWindow runs in every case, including null data or no main
        // activity.
        if (data != null) {
            HomeActivity top = WiseTVClientApp.getInstance().getMainActivity();
            // top is already typed HomeActivity, so this check is false only when getMainActivity
            // returns null.
            if (top instanceof HomeActivity){
                // A player shown in its MEDIUM state is minimized, and the radio view is closed,
                // before the profile fragment opens.
                if(HomeConfig.getInstance().getmVideoPlayerDragLayout().isShown()
                        && HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MEDIUM){
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
                }
                if (HomeConfig.getInstance().getRadioMainView().isShowing()){
                    WiseTVClientApp.getInstance().getMainActivity().dismissRadioView();
                }

                Bundle bundle = new Bundle();
                bundle.putString("attemtion_user_id", data.getId());
                bundle.putString("attention_user_name", data.getNick());
                bundle.putString("attention_user_image", data.getThumbnailUrl());

                // Example: a room named " 音乐电台 " trims to a name ending in "电台", so the entry type
                // is the radio variant. A null chatroom gives the plain chat room type.
                String chatRoomName = null;
                if (null != chatroom) {
                    chatRoomName = chatroom.getRoomName().trim();
                }

                if (null != chatRoomName && chatRoomName.endsWith("电台")) {
                    bundle.putString("attention_entry_type", "entry-type-chatroom-radio");

                } else {
                    bundle.putString("attention_entry_type", "entry-type-chatroom");
                }

                // The manager flag and room id are added only for the auth type, which reads
                // chatroom with no null check.
                if (mType == CHAT_ROOM_POPUP_TYPE_AUTH) {
                    bundle.putBoolean("attention_is_chat_room_manager", true);
                    bundle.putString("attention_chat_room_id", chatroom.getRoomId());
                }else{
                    bundle.putBoolean("attention_is_chat_room_manager", false);
                }

                top.showAttentionFragment(bundle);
            }
        }
        dismissPopupWindow();

    }

    private OnDismissListener mOnDismissListener;

    private OnReplyBtnClickListener onReplyBtnClickListener;
    public void setOnReplyBtnClickListener(OnReplyBtnClickListener listener) {
        this.onReplyBtnClickListener = listener;
    }

    public interface  OnReplyBtnClickListener {
        void onReplyBtnClick(UserInfo userInfo);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }


    public boolean isShowing() {
        return dlg.isShowing();
    }

}
