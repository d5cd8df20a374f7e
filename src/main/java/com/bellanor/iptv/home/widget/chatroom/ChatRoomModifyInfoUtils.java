/*
 * Restarts the shared chat connection when the user switches. switchUser checks, in fixed
 * priority, the video room layout, the radio room layout and the watch-live fragment, and handles
 * only the first that has a current room. For that one it runs the view's cleanup and removes the
 * receive listener. It then leaves the room and closes, re-inits and reopens the BaseChatRoom,
 * starting each step from the previous one's success callback, and finally has the view request
 * auth again. With no room shown, it only closes, re-inits and reopens.
 */
package com.bellanor.iptv.home.widget.chatroom;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchMainFragment;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.Room;
import com.bellanor.iptv.home.widget.chatroom.listener.ChatRoomListenerAdapter;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomModifyInfoUtils {
    public static int MODIFY_ICON = 1;
    /**
     * Evaluates to 2, one past MODIFY_ICON.
     */
    public static int MODIFY_NICKNAME = MODIFY_ICON + 1;
    public static int SWITCH_LOGIN = 0;
    private static UserInfo currUserInfo;
    private  static ChatRoomModifyInfoUtils instance;
    private static int mAction;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static  ChatRoomModifyInfoUtils getInstance() {
        if(instance == null) {
            instance = new ChatRoomModifyInfoUtils();
        }
        return instance;
    }

    public static void switchUser() {
        W4Log.d("switchuser1","switch user");
    	final BaseChatRoom chatRoom = HomeConfig.getInstance().getChatRoomInstance();
        final ChatRoomLayout videoChatRoomLayout = HomeConfig.getInstance().getChatRoomLayout();
        final ChatRoomLayout radioChatRoomLayout = HomeConfig.getInstance().getRadioChatRoomLayout();
        final WatchMainFragment watchMainFragment = HomeConfig.getInstance().getWatchMainFragment();
        // The layouts and the fragment may be absent, so each room lookup is null-guarded. A
        // non-null room also guarantees that its holder is non-null inside its branch.
        Room currentVideoRoom = videoChatRoomLayout!=null?videoChatRoomLayout.getCurrentRoom():null;
        Room currentRadioRoom = radioChatRoomLayout!=null?radioChatRoomLayout.getCurrentRoom():null;
        final Room currentWatchLiveRoom = watchMainFragment!=null?watchMainFragment.getCurrentRoom():null;
        if (currentVideoRoom != null) {
        	W4Log.d("switchuser1","video chat room has display....");
            videoChatRoomLayout.removeGetRoomMemberMessage();
            chatRoom.removeReceiveListener();
            // Only success callbacks are overridden, so if leaving, closing or opening does not
            // report success, the later steps never run. The room argument passed here is null,
            // not currentVideoRoom.
            chatRoom.leaveRoom(null, new ChatRoomListenerAdapter() {
                @Override
                public void onLeaveRoomSuccess(Room room) {
                    chatRoom.close(new ChatRoomListenerAdapter() {
                        @Override
                        public void onCloseSuccess() {
                            // In every branch, init runs after the close succeeds and before open.
                            chatRoom.init();
                            chatRoom.open(new ChatRoomListenerAdapter() {
                                @Override
                                public void onOpenSuccess() {
                                	// After reopening, the video view closes its game layout,
                                	// queries the game for its channel again and requests chat
                                	// auth anew.
                                	videoChatRoomLayout.closeGameLayout();
                                    videoChatRoomLayout.queryGameByChannelId();
                                    videoChatRoomLayout.requestChatRoomAuth();
                                }
                            });
                        }
                    });
                }
            });
        } else if(currentRadioRoom!=null) {
            W4Log.d("switchuser1","radio chat room has display..");
            radioChatRoomLayout.removeGetRoomMemberMessage();
            chatRoom.removeReceiveListener();
            chatRoom.leaveRoom(null, new ChatRoomListenerAdapter() {
                @Override
                public void onLeaveRoomSuccess(Room room) {
                    chatRoom.close(new ChatRoomListenerAdapter() {
                        @Override
                        public void onCloseSuccess() {
                            chatRoom.init();
                            chatRoom.open(new ChatRoomListenerAdapter() {
                                @Override
                                public void onOpenSuccess() {
                                	radioChatRoomLayout.requestChatRoomAuth();
                                }
                            });
                        }
                    });
                }
            });
        }else if(currentWatchLiveRoom!=null){//说明是正在看的直播的聊天室
			W4Log.d("switchuser1","watch live chatroom is displaying");
				 watchMainFragment.removeHandlerMessage();
            chatRoom.removeReceiveListener();
            chatRoom.leaveRoom(null, new ChatRoomListenerAdapter() {
                @Override
                public void onLeaveRoomSuccess(Room room) {
                    //房间成员同步信息发送
                    String userId  = UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_NONE)?
                            GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()): PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    FirstSceneInfoManager.getInstance().getFSChatRoom().onMemberLeft(userIds);
                    chatRoom.close(new ChatRoomListenerAdapter() {
						@Override
						public void onCloseSuccess() {
							chatRoom.init();
							chatRoom.open(new ChatRoomListenerAdapter() {
								@Override
								public void onOpenSuccess() {
									watchMainFragment.requestAuthForAnonymousUserLogin();
								}
							});
						}
					});
                }
            });
        } else {
			// No room is shown, so nothing is left and no receive listener is removed. The reopen
			// ends with an empty success callback.
			W4Log.d("switchuser1","no chat room display");
			chatRoom.close(new ChatRoomListenerAdapter() {
				@Override
				public void onCloseSuccess() {
					chatRoom.init();
					chatRoom.open(new ChatRoomListenerAdapter() {
						@Override
						public void onOpenSuccess() {

						}
					});
				}
			});
        }
    }


}
