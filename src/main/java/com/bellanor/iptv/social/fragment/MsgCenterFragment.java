package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.MessageCenterAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.bean.UnReadMessageBean;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;

public class MsgCenterFragment extends AbstractSocialFragment {

    private View mRootView;

    private RecyclerView mRecyclerView;

    MessageCenterAdapter mAdapter;

    private int[] mUnReads = new int[5];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_message_center_layout, container, false);
        mRecyclerView = mRootView.findViewById(R.id.message_center_list);
        mAdapter = new MessageCenterAdapter();
        mAdapter.setOnItemClickListener(new MessageCenterAdapter.onItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                switch (position) {
                    case 0:
                        //评论
                        ((SocialMainFragment)getParentFragment()).showCommentFragment();
                        break;
                    case 1:
                        //@我的
                        ((SocialMainFragment)getParentFragment()).showAtMeFragment();
                        break;
                    case 2:
                        //赞我的
                        ((SocialMainFragment)getParentFragment()).showLikeMeFragment();
                        break;
                    case 3:
                        //系统通知
                        ((SocialMainFragment)getParentFragment()).showNotificationFragment();
                        break;
                    case 4:
                        //私信
                        ((SocialMainFragment)getParentFragment()).showPrivateMessageFragment();
                        break;
                    default:
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        getUnReadMessage();
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initActionBar() {
        SocialActionBarManager manager = ((SocialMainFragment)getParentFragment()).getSocialActionBarManager();
        manager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        manager.setTitle("消息");
        manager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    private void getUnReadMessage() {
        UmengDataApi.getInstance().getUnReadMessageCount(new UmengDataApi.OnFetchResultListener<UnReadMessageBean>() {
            @Override
            public void onResultSuccess(ResponseBean<UnReadMessageBean> response) {
                mUnReads[0] = response.getData().getComment();
                mUnReads[1] = response.getData().getAt();
                mUnReads[2] = response.getData().getLike();
                mUnReads[3] = response.getData().getNotice();
                mUnReads[4] = response.getData().getPrivate_msg();
                mAdapter.setmUnReadMessage(mUnReads);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {

            }
        });
    }
}
