/*
 * Shows the end-of-stream screen for a viewer. The total watch count and praise count are read
 * once from FirstSceneInfoManager's chat room when the view is built. The follow button follows
 * the stream owner through UmengSDKRequest, but only once setStreamInfoBean has supplied the
 * stream. The return button sets result code 69 on the host activity and finishes it.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.ToastUtil;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WatchFinishFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WatchFinishFragment extends Fragment implements View.OnClickListener {

    View mRootView;
    ImageView mFollowImage;
    ImageView mReturnHomeImage;
    TextView mWatchCountTv,mPraiseCountTv;
    /**
     * Set by setStreamInfoBean; while it is null, the follow button does nothing.
     */
    StreamInfoBean mStreamInfoBean;

    public WatchFinishFragment() {
        //no args constructor
    }

    public static WatchFinishFragment newInstance() {
        return new WatchFinishFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first_scene_watch_finish, container, false);
        mRootView.setPadding(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
        initView();
        return mRootView;
    }

    private void initView(){
        mFollowImage = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_watch_finish_follow_video_owner);
        mReturnHomeImage = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_watch_finish_return_home);
        mWatchCountTv = (TextView)mRootView.findViewById(R.id.fragment_first_scene_watch_finish_watch_num_text);
        mPraiseCountTv = (TextView)mRootView.findViewById(R.id.fragment_first_scene_watch_finish_praise_num_text);

        // Both counts are read once when the view is created and are not refreshed later.
        // Concatenating with an empty string turns the numbers into text.
        mWatchCountTv.setText(""+ FirstSceneInfoManager.getInstance().getFSChatRoom().getTotalWatchNum());
        mPraiseCountTv.setText(""+ FirstSceneInfoManager.getInstance().getFSChatRoom().getCurrentPraiseNum());

        mReturnHomeImage.setOnClickListener(this);
        mFollowImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_first_scene_watch_finish_follow_video_owner:
                // Covers the case where setStreamInfoBean was never called.
                if(mStreamInfoBean == null){
                    return;
                }
                requestFollow(mStreamInfoBean.getUser().getId());
                break;
            case R.id.fragment_first_scene_watch_finish_return_home:
                // The intent carries no extras, so the caller can only tell what happened from the
                // result code.
                Intent intent = new Intent();
                //将退出信息返回给调用页面
                getActivity().setResult(69 , intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before a follow click has any effect; the bean's user id is the one that gets
     * followed.
     */
    public void setStreamInfoBean(StreamInfoBean bean){
        mStreamInfoBean = bean;
    }

    public void requestFollow(String userId) {
        // An id that StringUtils.isEmpty rejects shows the follow-failed toast and sends no
        // request.
        if (StringUtils.isEmpty(userId)) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_follow_failed));
            return;
        }

        UmengSDKRequest.getInstance(getActivity()).followUser(userId, new UmengSDKRequest.UmengRequestListener() {

            @Override
            public void onRequestSuccess(Object result) {
            }

            @Override
            public void onRequestFailed() {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The fragment library itself gives this fragment a fresh child manager after detach, and
        // reads the current one right after this returns, so it must not be cleared here.
    }
}
