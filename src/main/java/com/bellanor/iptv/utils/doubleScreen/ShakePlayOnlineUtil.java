/*
 * Resolves a channel id, and optionally a program start time, into a channel group and a program,
 * then starts playback in the shared video player. requestChannelInfo maps the id to a group name,
 * fetches all channel groups, keeps the matching group in onlineBaseBean and hands off to
 * requestProgramList. requestProgramList fetches one day of that channel's programs, reports to a
 * ResultListener and calls launchVideo. launchVideo chooses live or program playback, gives the
 * main TV view a content provider and shows the drag layout with a program fragment.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.text.TextUtils;
import android.util.Log;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.HomeOnLineAllChannelsDataRequset;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.task.NodeTVOnlineNetTask;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoProgramChangeListener;

import java.util.List;

public class ShakePlayOnlineUtil {
    private static final String TAG = "ShakePlayOnlineUtil";
    /**
     * Assigned in the channels callback just before requestProgramList runs, because
     * requestProgramList and launchVideo both read it.
     */
    private OnlineBaseBean onlineBaseBean;

    public interface ResultListener {
         void onResultSuccess(OnlineChannelProgram onlineChannelProgram,String channelId,String channelName,String channelnumber);
         void onResultFailed(String message);
    }

    /**
     * The channel's group name comes from the cached group map. If there is no group, the
     * listener is never called; a failed request reports onResultFailed.
     */
    public void requestChannelInfo(String channelId, String startTime,final ResultListener mResultListener){
        // Looks up the group name for the channel in the cached map. It is null when the channel
        // has no entry, and then the success callback does nothing.
        final String type = EPGOnlineChannelInfoUtil.getInstance().getChannelGroupNameInfo().get(channelId);
        if (!TextUtils.isEmpty(type)){
            Log.d("ShakePlayUtil", "requestChannelInfo: pull获取节目type "+type);
        }

        HomeOnLineAllChannelsDataRequset mHomeOnLineAllChannelsDataRequset = new HomeOnLineAllChannelsDataRequset();
        mHomeOnLineAllChannelsDataRequset.requestHomeOnlineChannels(new HomeOnLineAllChannelsDataRequset.RequestHomeOnLineAllChannelsDataCallback() {
            @Override
            public void onHomeOnLineAllChannelsDataRequsetError() {
                // A channel-list error is reported with a null message.
                mResultListener.onResultFailed(null);
            }

            @Override
            public void onHomeOnLineAllChannelsDataRequsetSuccess(HomeOnLineChannelsBean bean, String path) {
                if (type != null){
                    // Each group whose name equals the looked-up name is stored and starts its own
                    // program request, because the loop does not stop at the first match.
                    for (OnlineBaseBean baseBean : bean.getData()) {
                        if (baseBean.getName().equals(type)) {
                            onlineBaseBean = baseBean;
                            requestProgramList(type,channelId,startTime, mResultListener);
                        }
                    }
                }
            }
        });


    }

    //请求频道节目单
    private void requestProgramList(final String channelName,final String channelId, final String startTime, final ResultListener mResultListener) {
        // The date defaults to today. A non-empty startTime is converted to its date string, and
        // that string is later matched against each day's systemdate.
        String time = TimeUtil.getTodayStr();
        if (!StringUtils.isEmpty(startTime))
            time = TimeUtil.getStrDate(startTime);
        W4Log.i(TAG, "requestProgram  time : " + time);
        for (final OnlineData onlineData : onlineBaseBean.getData()){
            if (onlineData.getId().equals(channelId)){
                // Copied into a final local because time is reassigned above, and the anonymous
                // listener can capture only effectively final variables.
                final String finalTime = time;
                NodeTVOnlineNetTask.getInstance().requestProgramList(WiseTVClientApp.getInstance().getApplicationContext(), channelId,
                        "ShakePlayOnlineUtil_" + channelId, time,time, new TVOnlineResultListener() {
                            @Override
                            public void onResultSuccess(int resultCode, Object result) {
                                OnlineProgramWeek week = (OnlineProgramWeek) result;
                                // Only the day whose systemdate equals the requested date is used,
                                // and its programs are also stored on the channel object.
                                for (int i=0;i<week.getProgramslist().getData().size();i++){
                                    if (week.getProgramslist().getData().get(i).getSystemdate().equals(finalTime)){
                                        List<OnlineChannelProgram> programList = week.getProgramslist().getData().get(i).getPrograms();
                                        onlineData.setProgramslist(week.getProgramslist().getData().get(i).getPrograms());
                                        // A null startTime means live: no program is reported, the
                                        // group name is passed as the channel name and the display
                                        // id as the number. An empty but non-null startTime takes
                                        // the other branch and matches only programs with an empty
                                        // start time.
                                        if ( startTime  == null){
                                            TVOnlineProgramsFragment.isPlayingProgramId = null;
                                            mResultListener.onResultSuccess(null,onlineData.getId(),channelName,onlineData.getDisId());
                                            launchVideo(onlineBaseBean,onlineData,null,false);
                                        }else {
                                            // Every program whose start time equals startTime is
                                            // reported and launched. If none matches, the listener
                                            // is never called.
                                            for (int p=0  ;p<week.getProgramslist().getData().get(i).getPrograms().size();p++){
                                                if (programList.get(p).getStarttime().equals(startTime)){
                                                    W4Log.i(TAG, "requestProgram  programId : " + programList.get(p).getId());
                                                    mResultListener.onResultSuccess(programList.get(p),onlineData.getId(),channelName,onlineData.getDisId());
                                                    launchVideo(onlineBaseBean,onlineData,programList.get(p),false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResultFailed(int resultCode, Exception e) {
                                // Reports the exception's message to the caller.
                                mResultListener.onResultFailed(e.getMessage());
                            }
                        });
                break;
            }
        }
    }
    /**
     * 启动点播直播
     *
     */
    public void launchVideo(OnlineBaseBean onlineBaseBean, OnlineData onlineData, OnlineChannelProgram onlineProgram,boolean isPush) {
        boolean isLive = false;
        // A missing program, or one that is playing now, is treated as live.
        if (onlineProgram == null || onlineProgram.isOnlinePlaying()) {
            TVOnlineProgramsFragment.isPlayingProgramId = null;
            isLive = true;
            // The player content is replaced only when onlineData belongs to this group. The
            // fragment and layout below are set up either way.
            if (onlineBaseBean.getData().indexOf(onlineData) != -1) {
                onlineBaseBean.setReBackNowPlayProgram(null);
                onlineBaseBean.setPlayIndex(onlineBaseBean.getData().indexOf(onlineData));
                VideoContentProvider provider;
                // Push requests use provider kind 4 and all others kind 2. The chosen-program
                // branch below uses kind 3.
                if (isPush){
                    provider = new VideoContentProvider(4, onlineBaseBean);
                }else {
                    provider = new VideoContentProvider(2, onlineBaseBean);
                }
                HomeConfig.getInstance().getTvMain().setContent(provider);
            }
        } else {
            TVOnlineProgramsFragment.isPlayingProgramId = onlineProgram.getId();
            // The program to replay is stored on the group even when the channel is not found in
            // it.
            onlineBaseBean.setReBackNowPlayProgram(onlineProgram);
            if (onlineBaseBean.getData().indexOf(onlineData) != -1) {
                onlineBaseBean.setPlayIndex(onlineBaseBean.getData().indexOf(onlineData));
                VideoContentProvider provider = new VideoContentProvider(3, onlineBaseBean);
                HomeConfig.getInstance().getTvMain().setContent(provider);
            }
        }
        final TVOnlineProgramsFragment onlineProgramFragment = TVOnlineProgramsFragment.newInstance(onlineBaseBean, onlineData);
        // Later program changes in the player go to the fragment together with the channel at the
        // group's current play index.
        HomeConfig.getInstance().getTvMain().setVideoProgramChangeListener(new VideoProgramChangeListener<OnlineBaseBean>() {
            @Override
            public void onVideoProgramChange(OnlineBaseBean data) {
                onlineProgramFragment.onVideoProgramChange(data, data.getData().get(data.getPlayIndex()));
            }
        });
        // When the player is maximized, the main activity's portrait(true) is called before the
        // layout is shown.
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM)
            WiseTVClientApp.getInstance().getMainActivity().portrait(true);

        // Both branches use the 4:3 size and differ only in the live flag.
        VideoPlayerDragLayout.VideoSize size = VideoPlayerDragLayout.VideoSize._4_3;
        if (isLive) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(size, true, onlineProgramFragment);
        } else {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(size, false, onlineProgramFragment);
        }

    }
}
