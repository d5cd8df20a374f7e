/*
 * A chat-room comment dialog that adds a danmu switch and a colour radio group to the base
 * dialog's view. Default-colour messages are sent at once through the base dialog, while other
 * colours first go through a MessageEffectRequest spend call whose callback passes the message to
 * the send listener. onCreateView must run before addComment, because it finds the switch and
 * radio group and builds mDanmuColorRbs, which addComment reads.
 */
package com.bellanor.iptv.uiwidget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.home.widget.chatroom.danmucolorrbs.DanmuColorRbs;
import com.bellanor.iptv.home.widget.chatroom.danmucolorrbs.DanmuColorRbsFactory;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBean;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.manager.MessageEffectManager;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.request.MessageEffectRequest;
import com.kyleduo.switchbutton.SwitchButton;

public class ChatRoomDanmuDialog extends CommentAndChatRoomDialog {
    private SwitchButton mDanmuSwitchButton;
    private RadioGroup mColorRadioGroup;
    private DanmuColorRbs mDanmuColorRbs;
    private View mRootView;

    @Override
    void addComment( String commentContent) {
        // Over-long input is dropped silently, before any colour or spend work.
        if(super.isLargerThanMaxInputCount(commentContent)) {
            return;
        }

        // Without user info the id is an empty string, which still goes into the request key.
        String useId = mUserInfo!=null?mUserInfo.getId():"";
        //step1 获取当前弹幕颜色
        MessageColorBean currentMessageColor = mDanmuColorRbs.getSelectedMessageColorBean();
        //step2 获取当前的弹幕类型
        MessageEffect messageEffect = MessageEffect.getSelectedEffect(currentMessageColor.getValue());
        //step3 是否为默认
        if(MessageColorBeanDefault.DEFAULT_COLOR_ID.equals(currentMessageColor.getId())) {
            // The default colour skips the spend request and sends straight away.
            sendMsgWithDefaultColor(commentContent);
        } else {
            // Non-default colours need a successful spend before sending: content, user id and
            // effect are packed into a key, and the listener is called only from the callback.
            MessageEffectRequest messageEffectRequest = new MessageEffectRequest();
            //step3 打赏
            messageEffectRequest.spend(
                    MessageEffectManager.generatorHashMapKey(commentContent,useId, messageEffect),
                    MessageEffectManager.generatorEffectIds(currentMessageColor.getId()), new MessageEffectRequest.SpendCallback() {
                        @Override
                        public void callback(boolean status, String key) {
                            // On a false status or with no listener, nothing is sent and the key's
                            // entry is not removed.
                            if(status && mOnSendClickListener!=null) {
                                mOnSendClickListener.onSendClicked(MessageEffectManager.getContent(key),
                                        MessageEffectManager.getUserId(key),MessageEffectManager.getMessageEffect(key));
                                // The entry is removed only after the listener has read content,
                                // user id and effect from it.
                                MessageEffectManager.removeObject(key);
                            }
                        }
                    });
            // The input is reset as soon as the request is issued, without waiting for the
            // callback's result.
            resetStateAfterSendingMsg();
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base dialog inflates the layout; the danmu widgets are looked up inside it.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mDanmuSwitchButton = mRootView.findViewById(R.id.comment_dialog_danmu_switch_button);
        mColorRadioGroup = mRootView.findViewById(R.id.comment_dialog_color_rbs);
        // Must follow the findViewById calls, since it wires up both widgets.
        setSwitchButtonVisible();
        return mRootView;
    }

    @Override
    protected boolean checkLogin(){
        // Asks the permission manager whether the login permission is held for this activity.
        return UserPermissionManager.getInstance().
                getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 9);
    }


    private void setSwitchButtonVisible() {
        // Gets the colour buttons from the factory for the radio group and the input box.
        mDanmuColorRbs = DanmuColorRbsFactory.getInstance()
                .getDanmuColorRbs(1,mColorRadioGroup,mMsgEditPreIME);
        mDanmuSwitchButton.setVisibility(View.VISIBLE);
        mDanmuSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mColorRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    // Turning the switch off hides the colours and restores the default input
                    // hint.
                    mColorRadioGroup.setVisibility(View.GONE);
                    mMsgEditPreIME.setHint(R.string.chatroom_inputbox_default_text);

                }
                                // Runs for both states, passing the switch state on to the first
                                // colour button.
                                mDanmuColorRbs.setFirstRbCheckState(isChecked);
                            }
        });
    }

}
