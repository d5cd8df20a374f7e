/*
 * Page for forbidden users. When the base class attaches it, sendQueryRequest fetches the
 * forbidden users of the current room and adds them to the list on the main thread. Removing a row
 * calls sendDeleteRequest, which asks the server to delete that user's forbidden entry in the
 * room. The access token is read each time a request is sent.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.utils.TokenUtil;

import java.util.ArrayList;

/**
 * 首页-在线页面-黑名单页面-禁言分页
 */
public class UserManagerForbiddenItemView extends UserManagerItemView{
    public UserManagerForbiddenItemView(Context context) {
        super(context);
    }

    public UserManagerForbiddenItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserManagerForbiddenItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void sendQueryRequest(){
        // Runs from the base class's onAttachedToWindow, after mRoom and the adapter have been
        // set.
        ChatroomUserManagerRequest.requestQueryForbidden(TokenUtil.getToken().getAccess_token(),
                mRoom.getRoomId(), new ChatroomUserManagerRequestAdapter(){
                    @Override
                    public void onQueryForbiddenSuccess(final ArrayList<UserInfo> userList){
                        // The adapter is updated through the main-looper handler, so the list
                        // changes on the UI thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                userItemAdapter.addData(userList);
                            }
                        });
                    }

                    @Override
                    public void onQueryForbiddenFail(String message) {

                    }
                });
    }

    @Override
    public void sendDeleteRequest(final UserInfo info){
        // Identifies the entry by the user's id together with the current room id.
        ChatroomUserManagerRequest.requestDeleteForbidden(TokenUtil.getToken().getAccess_token(), info.getId(),
                mRoom.getRoomId(), new ChatroomUserManagerRequestAdapter(){
                    @Override
                    public void onDeleteForbiddenSuccess(){

                    }

                    @Override
                    public void onDeleteForbiddenFail(String message) {

                    }
                });
    }
}
