/*
 * Declares the callbacks ChatroomUserManagerRequest uses to report results: a Success/Fail pair
 * for each of its ten moderation requests, and one combined callback for the live-stream check. A
 * Fail receives either the server's non-200 code as text or an exception or Volley message, which
 * may be null.
 */
package com.bellanor.iptv.home.widget.chatroom.usermanager;

import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;

import java.util.ArrayList;

public interface ChatroomUserManagerRequestListener {
    void onAddShieldSuccess();

    void onAddShieldFail(String errorMsg);

    void onDeleteShieldSuccess();

    void onDeleteShieldFail(String errorMsg);

    void onQueryShieldSuccess(ArrayList<UserInfo> list);

    void onQueryShieldFail(String errorMsg);

    void onAddForbiddenSuccess();

    void onAddForbiddenFail(String errorMsg);

    void onDeleteForbiddenSuccess();

    void onDeleteForbiddenFail(String errorMsg);

    void onQueryForbiddenSuccess(ArrayList<UserInfo> list);

    void onQueryForbiddenFail(String errorMsg);

    void onAuthSuccess(ChatroomAuth auth);

    void onAuthFail(String errorMsg);

    void onAddManagerSuccess();

    void onAddManagerFail(String errorMsg);

    void onDeleteManagerSuccess();

    void onDeleteManagerFail(String errorMsg);

    void onQueryManagerSuccess(ArrayList<UserInfo> list);

    void onQueryManagerFail(String errorMsg);

    /**
     * auth is 0 whenever isSuccess is false.
     */
    void onLiveStreamConnectCallback(boolean isSuccess, int auth);
}
