/*
 * Plays one headline video in the main player and fills the related-content list, by overriding
 * hooks of VodRelatedContentFragment. getInstance stores the bean in the fragment arguments, and
 * onCreateView reads it back after the parent has built the view, then sets mediaType to
 * "headline" and turns topics off. onViewCreated then starts playback with playVideo, which gives
 * the bean to the main TV player and reports a play count. getVideoInfo loads related info for the
 * same bean into the parent's adapter, and shareVideo opens the share UI for it.
 */
package com.bellanor.iptv.home.homefind.headline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineRelatedBean;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;
import com.bellanor.iptv.home.homefind.headline.util.HeadlineInfoUtil;
import com.bellanor.iptv.home.homerecommend.player.fragment.VodRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.utils.userBhv.UserBhvEventUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

/**
  * 第一页的 相关内容页面
  */
public class HeadlineRelatedContentFragment extends VodRelatedContentFragment {

    /**
     * Argument key under which getInstance stores the bean and onCreateView reads it back.
     */
    public static String KEY_HEADLINE_BEAN = "HeadlineBean";

    private HeadlineVideoBean mHeadlineVideoBean;
    private HeadlineRelatedBean mHeadlineRelatedVideoBean;

    public static HeadlineRelatedContentFragment getInstance(HeadlineVideoBean bean) {
        HeadlineRelatedContentFragment fragment = new HeadlineRelatedContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HEADLINE_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view and its inherited fields first; the headline-specific
        // settings are applied only after that.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mHeadlineVideoBean = (HeadlineVideoBean) getArguments().getSerializable(KEY_HEADLINE_BEAN);
        mediaType = "headline";
        isSupportTopic = false;

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback starts only after the parent has finished its own view setup.
        playVideo();
    }

    @Override
    public void onVideoCompletion() {

    }

    @Override
    protected void getVideoInfo() {
        UserInfo userInfo = PreferencesUtils.getUserInfo(getContext());
        // userId is null when no user info is stored, unlike HeadlineMainFragment, which sends an
        // empty string.
        String userId = userInfo == null ? null : userInfo.getId();
        String deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        new HeadlineInfoUtil().getHeadLineVideoInfo(mediaType, mHeadlineVideoBean.getId(), userId, deviceId, new HeadlineInfoUtil.IVodDetailInfoCallback() {
            @Override
            public void onResultSuccess(String relevantTag, Object mObject) {
                // Only results tagged "headline" update the list; other tags and failures leave
                // the adapter unchanged.
                if (relevantTag.equals("headline")) {
                    mHeadlineRelatedVideoBean = (HeadlineRelatedBean) mObject;
                    mContentAdapter.setData(mObject, getContext());
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFailed() {
            }
        });
    }

    private void playVideo() {
        // Without a bean there is nothing to play and no play count is sent.
        if (mHeadlineVideoBean == null) {
            return;
        }

        VideoContentProvider videoContentProvider = new VideoContentProvider(mHeadlineVideoBean);
        HomeConfig.getInstance().getTvMain().setContent(videoContentProvider);

        // Each call reports one play under "recommend", and both outcomes are only logged.
        VodPlayCountUtil.addPlayCount("recommend", mHeadlineVideoBean.getId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {
                W4Log.d("LICH", "addPlayTimer success, headline bean id:" + mHeadlineVideoBean.getId());
            }

            @Override
            public void onAddPlayCountFail() {
                W4Log.d("LICH", "addPlayTimer fail, headline bean id:" + mHeadlineVideoBean.getId());
            }
        });
    }

    @Override
    public void shareVideo() {
        if (mHeadlineVideoBean != null) {
            String progress = String.valueOf(HomeConfig.getInstance().getTvMain().smallScreenBottom.getProgress());
            String shareUrl = URLParseApi.getHeadlineRecommendShareUrl(mHeadlineVideoBean.getId());
            // Nothing is shown or recorded when no share URL is produced. Without an image URL,
            // null is passed with the last flag set to true.
            if (shareUrl != null) {
                URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
                    @Override
                    public void OnCallBackResult(int msg) {
                        W4Log.e("PlatformActionListener", "msg:" + msg);
                    }
                });
                String imageUrl = mHeadlineVideoBean.getImageUrl();
                if (imageUrl != null) {
                    URLParseSdkUtil.showShareUI(getContext(), mHeadlineVideoBean.getName(), mHeadlineVideoBean.getDescription(), shareUrl, imageUrl, false);
                } else {
                    URLParseSdkUtil.showShareUI(getContext(), mHeadlineVideoBean.getName(), mHeadlineVideoBean.getDescription(), shareUrl, null, true);
                }
                // The share is recorded when the share UI opens, whatever the user does next.
                UserBhvEventUtil.addShare(mHeadlineVideoBean.getId());
            }
        }
    }
}
