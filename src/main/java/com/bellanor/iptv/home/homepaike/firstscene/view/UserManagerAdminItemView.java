/*
 * Page for chatroom managers. Once the base class attaches the view and loads the room,
 * sendQueryRequest fetches the room's managers and gives them to the list adapter on the main
 * thread. Removing a row leads to sendDeleteRequest, and on a successful delete the removed user's
 * id goes to the listener set through setOnDeleteManagerSuccessListener. Both requests use the
 * current access token and mRoom's id.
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
 * 拍客圈-在线页面-黑名单页面-管理员分页
 */
public class UserManagerAdminItemView extends UserManagerItemView{

    /**
     * Called from the delete-success callback, so it has to be set before any row can be removed.
     */
    private DeleteManagerSuccessListener mDeleteManagerSuccessListener;

    public UserManagerAdminItemView(Context context) {
        super(context);
    }

    public UserManagerAdminItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserManagerAdminItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void sendQueryRequest(){
        // mRoom is already set here because the base class loads it before calling
        // sendQueryRequest.
        ChatroomUserManagerRequest.requestQueryManager(TokenUtil.getToken().getAccess_token(),
                mRoom.getRoomId(), new ChatroomUserManagerRequestAdapter(){
                    @Override
                    public void onQueryManagerSuccess(final ArrayList<UserInfo> userList){
                        // Posted to the main-looper handler, so the adapter is changed on the UI
                        // thread whichever thread delivers the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                userItemAdapter.addData(userList);
                            }
                        });
                    }

                    @Override
                    public void onQueryManagerFail(String message) {

                    }
                });
    }

    @Override
    public void sendDeleteRequest(final UserInfo userInfo){
        ChatroomUserManagerRequest.requestDeleteManager(TokenUtil.getToken().getAccess_token(), userInfo.getId(),
                mRoom.getRoomId(), new ChatroomUserManagerRequestAdapter(){
                    @Override
                    public void onDeleteManagerSuccess(){
                        // Called directly inside the callback, not posted to the handler. The id
                        // comes from the final userInfo captured when the delete was sent.
                        mDeleteManagerSuccessListener.onDeleteManagerSuccess(userInfo.getId());
                    }

                    @Override
                    public void onDeleteManagerFail(String message) {

                    }
                });
    }

    public void setOnDeleteManagerSuccessListener(DeleteManagerSuccessListener listener){
        mDeleteManagerSuccessListener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface DeleteManagerSuccessListener{
        void onDeleteManagerSuccess(String userId);
    }
}
