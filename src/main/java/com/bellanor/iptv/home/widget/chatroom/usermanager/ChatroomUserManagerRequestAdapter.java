/*
 * Implements every ChatroomUserManagerRequestListener callback with an empty body. A caller of
 * ChatroomUserManagerRequest can subclass it and override only the outcomes it cares about; any
 * callback left alone is silently dropped.
 */
package com.bellanor.iptv.home.widget.chatroom.usermanager;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;

import java.util.ArrayList;

/**
 * The class holds no state. Any method added to the interface needs an empty body here as well, or
 * this class no longer compiles.
 */
public class ChatroomUserManagerRequestAdapter implements ChatroomUserManagerRequestListener {
    @Override
    public void onAddShieldSuccess() {

    }

    @Override
    public void onAddShieldFail(String errorMsg) {

    }

    @Override
    public void onDeleteShieldSuccess() {

    }

    @Override
    public void onDeleteShieldFail(String errorMsg) {

    }

    @Override
    public void onQueryShieldSuccess(ArrayList<UserInfo> list) {

    }

    @Override
    public void onQueryShieldFail(String errorMsg) {

    }

    @Override
    public void onAddForbiddenSuccess() {

    }

    @Override
    public void onAddForbiddenFail(String errorMsg) {

    }

    @Override
    public void onDeleteForbiddenSuccess() {

    }

    @Override
    public void onDeleteForbiddenFail(String errorMsg) {

    }

    @Override
    public void onQueryForbiddenSuccess(ArrayList<UserInfo> list) {

    }

    @Override
    public void onQueryForbiddenFail(String errorMsg) {

    }

    @Override
    public void onAuthSuccess(ChatroomAuth auth) {

    }

    @Override
    public void onAuthFail(String errorMsg) {

    }

    @Override
    public void onAddManagerSuccess() {

    }

    @Override
    public void onAddManagerFail(String errorMsg) {

    }

    @Override
    public void onDeleteManagerSuccess() {

    }

    @Override
    public void onDeleteManagerFail(String errorMsg) {

    }

    @Override
    public void onQueryManagerSuccess(ArrayList<UserInfo> list) {

    }

    @Override
    public void onQueryManagerFail(String errorMsg) {

    }

    /**
     * Overriding just this method is enough for requestLiveStreamConferenceAuth, which reports
     * only through it.
     */
    @Override
    public void onLiveStreamConnectCallback(boolean isSuccess, int auth) {

    }
}
