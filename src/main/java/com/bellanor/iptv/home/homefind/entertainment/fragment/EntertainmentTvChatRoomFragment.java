/*
 * Shows a TV channel's chat room as one page inside the entertainment container. The channel name,
 * channel id and room id are read from the arguments in onCreate, and onCreateView enters the room
 * by name and room id. Clicking an activity message builds a ShakeResultBean from the message's
 * title and URL and pushes a detail page onto the parent's stack. The code casts its parent to
 * EntertainmentMainFragment and reuses the toolbar view the parent already installed, so it only
 * works inside that container.
 */
package com.bellanor.iptv.home.homefind.entertainment.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.homefind.entertainment.fragmentManager.EntertainmentFragmentManager;
import com.bellanor.iptv.home.homefind.entertainment.view.ActionBarEntertainment;
import com.bellanor.iptv.home.homefind.entertainment.view.EntertainmentChatRoomLayout;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.home.widget.chatroom.bean.TvActivityMessage;

public class EntertainmentTvChatRoomFragment extends EntertainmentBaseFragment implements View.OnClickListener, EntertainmentChatRoomLayout.OnItemClickListener{
    private static final String CHANNEL_NAME = "channelName";
    private static final String CHANNEL_ID = "channelId";
    private static final String CHAT_ROOM_ID = "chatRoomId";

    private View rootView;
    private Activity mActivity;

    private String channelName;
    private String channelId;
    private String chatRoomId;

    public static EntertainmentTvChatRoomFragment newInstance(String channelName, String channelId, String roomId){
        EntertainmentTvChatRoomFragment fragment = new EntertainmentTvChatRoomFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_NAME, channelName);
        args.putString(CHANNEL_ID, channelId);
        args.putString(CHAT_ROOM_ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and the title then reads "null" followed
        // by the chat-room suffix.
        if (getArguments() != null){
            channelName = getArguments().getString(CHANNEL_NAME);
            channelId = getArguments().getString(CHANNEL_ID);
            chatRoomId = getArguments().getString(CHAT_ROOM_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager attaches it when
        // the add transaction runs.
        rootView = inflater.inflate(R.layout.fragment_shake_tv_chat_room, container, false);
        // The toolbar is configured before the views are built, and this step needs the current
        // custom view to be an ActionBarEntertainment.
        initActionBar();
        initViews();
        return rootView;
    }

    private void initViews() {
        EntertainmentChatRoomLayout containerView = (EntertainmentChatRoomLayout) rootView.findViewById(R.id.shake_chat_content_view);
        containerView.enterChatRoombyId(channelName, chatRoomId);
        containerView.setOnItemClickListener(this);
    }

    @Override
    public void initActionBar() {
        ActionBarEntertainment actionBarEntertainment = (ActionBarEntertainment) AppToolbarManager.getInstance().getCustomView();
        // The title is the channel name followed by the Chinese word for "chat room".
        actionBarEntertainment.setTitle(channelName + "聊天室");
        actionBarEntertainment.setMode(ActionBarEntertainment.EntertainmentMainActionBarEnum.ACTIONBAR_ENTERTAINMENT_MODE_DETAIL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            initActionBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // The back icon is routed to the parent's onBackPressed, so the stack pop and the toolbar
        // restore happen there.
        if (v.getId() == R.id.back_img){
            ((EntertainmentMainFragment)getParentFragment()).onBackPressed();
        }
    }

    /**
     * This page is pushed directly instead of through the parent's gotoDetail, because gotoDetail
     * does nothing when the chat room is on top.
     */
    private void switchToTvActivityFragment(TvActivityMessage tvActivityMessage){
        EntertainmentMainFragment parentFragment = (EntertainmentMainFragment) getParentFragment();
        EntertainmentFragmentManager fragmentManager = parentFragment.getEntertainmentFragmentManager();
        EntertainmentDetailFragment fragment = new EntertainmentDetailFragment();
        Bundle bundle = new Bundle();
        ShakeResultBean resultBean = new ShakeResultBean();
        resultBean.setDescription(tvActivityMessage.getTitle());
        resultBean.setUrl(tvActivityMessage.getUrl());
        // The literal "bean" matches the parent's BEAN key, so the detail page finds the bean
        // under the same name as in the parent's Parcelable path.
        bundle.putParcelable("bean",resultBean);
        fragment.setArguments(bundle);
        fragmentManager.pushFragment(fragment);
    }
    @Override
    public void onItemClick(TvActivityMessage tvActivityMessage) {
        switchToTvActivityFragment(tvActivityMessage);
    }
}
