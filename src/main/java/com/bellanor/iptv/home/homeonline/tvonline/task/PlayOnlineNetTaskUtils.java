/*
 * Finds a requested channel and its program guide, then starts live or playback video in the home
 * player. requestChannel stores the request in fields of one shared instance and fetches the
 * channel list from either the IPTV source or the regular online source. requestProgram then
 * fetches one day's guide for each channel. Each guide goes through TVOnlineDataTask, which fills
 * in the now/next program on a pool thread and then, on the main thread, picks what to play for
 * the requested channel according to the source mode. launchVideo sets the player content and
 * shows the program fragment, while launchVideoFromFullRight only switches the content. The
 * callbacks read the shared fields when they finish, so a newer requestChannel call changes what
 * earlier pending callbacks act on.
 */
package com.bellanor.iptv.home.homeonline.tvonline.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.iptvonline.ui.IPTVResultListener;
import com.bellanor.iptv.home.homeonline.iptvonline.ui.NodeIPTVNetTask;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.HomeOnLineAllChannelsDataRequset;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeExpiredUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoProgramChangeListener;

import java.util.List;

/**
 * 获取频道及节目单数据，并启动直播或回看播放
 */

public class PlayOnlineNetTaskUtils {

    /**
     * Created eagerly and shared by every caller, so each requestChannel overwrites the request
     * fields of the one before it.
     */
    private static PlayOnlineNetTaskUtils ourInstance = new PlayOnlineNetTaskUtils();

    public static PlayOnlineNetTaskUtils getInstance() {
        return ourInstance;
    }

    private PlayOnlineNetTaskUtils() {
    }

    private static final String TAG = PlayOnlineNetTaskUtils.class.getSimpleName();

    /**
     * Context of the latest request, passed on to each guide request made in requestProgram.
     */
    private Context context;
    //频道总数据
    private OnlineBaseBean onlineBaseBean;
    //频道ID
    private String channelId;
    //要播放的节目ID
    private String programId;
    //想要播放的节目时间
    private String startTime;
    //是否是直播状态
    private boolean isPlayOnline = true;
    //这个是判断是否是IPTV
    private boolean isFormIPTV = false;

    /**
     * Chooses how TVOnlineDataTask.onPostExecute picks the program to play: PLAY_PROGRAM_BY_ID or
     * PLAY_PROGRAM_BY_START_TIME. With any other value nothing is launched after the now/next
     * fill.
     */
    public int source;

    /**
     * 根据节目的ID 播放视频
     */
    public final static int PLAY_PROGRAM_BY_ID = 0;
    /**
     * 根据节目的时间播放视频
     */
    public final static int PLAY_PROGRAM_BY_START_TIME = 1;

    /**
     * Stores the request and fetches the channel list, then hands it to requestProgram. isForm
     * picks the IPTV source, which is given the cached list's timestamp as its st value. Otherwise
     * the online channel groups are fetched, and the group whose name equals type is used.
     * Failures are only logged or ignored, so nothing plays.
     */
    public void requestChannel(boolean isForm, final String type, final String channelId, String programId,
                               final String startTime, Context context,
                               int source, final boolean reqSingleChannelOnly) {
        // This returns before any field is written, so the previous request's state stays in
        // place.
        if (channelId == null) return;

        this.startTime = startTime;
        this.programId = programId;
        this.channelId = channelId;
        this.context = context;
        this.isFormIPTV = isForm;
        // The async callbacks read these fields when they complete rather than capturing them, so
        // they see whatever the latest call stored.
        this.source = source;

        if (isForm) {
            NodeIPTVNetTask.getInstance().requestChannelListWithProgram(context, getIPTVCacheST(), new IPTVResultListener() {
                @Override
                public void onResultSuccess(int type, Object o) {
                    // The IPTV result is cast directly; requestProgram returns early if it is null
                    // or holds no channel data.
                    onlineBaseBean = (OnlineBaseBean) o;
                    requestProgram(onlineBaseBean, reqSingleChannelOnly);
                }

                @Override
                public void onResultFailed(int type, Exception e) {
                    Log.d(TAG, "onResultFailed: ");
                }
            });
        } else {
            new HomeOnLineAllChannelsDataRequset().requestHomeOnlineChannels(new HomeOnLineAllChannelsDataRequset.RequestHomeOnLineAllChannelsDataCallback() {
                @Override
                public void onHomeOnLineAllChannelsDataRequsetSuccess(HomeOnLineChannelsBean homeOnLineChannelsBean, String resultStr) {
                    if (homeOnLineChannelsBean == null || homeOnLineChannelsBean.getData() == null || homeOnLineChannelsBean.getData().size() <= 0) {
                        return;
                    }

                    // If several groups share the name, the last match wins. If none matches, the
                    // field keeps whatever an earlier request left in it.
                    for (OnlineBaseBean onlineBaseBean : homeOnLineChannelsBean.getData()) {
                        String name = onlineBaseBean.getName();
                        if (name.equals(type)) {
                            PlayOnlineNetTaskUtils.this.onlineBaseBean = onlineBaseBean;
                        }
                    }
                    // The loop variable is out of scope here, so the unqualified onlineBaseBean is
                    // the outer field, which holds the matched group.
                    requestProgram(onlineBaseBean, reqSingleChannelOnly);
                }
                @Override
                public void onHomeOnLineAllChannelsDataRequsetError() {
                }
            });

            // On the non-IPTV path only, a click event is sent for one fixed channel ID, whether
            // or not the channel request succeeds.
            if(!TextUtils.isEmpty(channelId)){
                if(channelId.equals("30001110000000000000000000001922")){
                    WiseTv4AnalyticsUtils.getInstance().homeHuodongBannerClickEvent("Android", NetworkHelper.getTelePhoneWorkType(context), channelId);

                }
            }
        }
    }

    /**
     * Returns the timestamp of the cached IPTV channel list as a decimal string; for example, a
     * cached {"timestamp":1500} gives "1500". An empty cache, a missing field or unparsable JSON
     * all leave "0", since the catch covers every exception.
     */
    private String getIPTVCacheST() {
        //缓存中IPTV频道列表的时间戳，没有缓存时为0
        String st = "0";
        //获取缓存的IPTV数据
        String cache = URLContentCacheUtil.getInstance().get("IPTV_CHANNEL_LIST");
        if (cache != null && !cache.equals("")) {
            try {
                JsonObject data = (JsonObject) new JsonParser().parse(cache);
                st = String.valueOf(data.get("timestamp").getAsLong());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return st;
    }

    /**
     * Does the same timestamp lookup under "TV_CHANNEL_LIST" plus tag, but with no try block, so
     * malformed cached JSON or a missing timestamp throws to the caller instead of giving "0".
     */
    private String getCacheST(String tag) {
        String cache = URLContentCacheUtil.getInstance().get("TV_CHANNEL_LIST" + tag);
        if (cache != null && !cache.equals("")) {
            JsonObject data = (JsonObject) new JsonParser().parse(cache);
            return String.valueOf(data.get("timestamp").getAsLong());
        }
        return "0";
    }

    /**
     *
     * @param onlineBaseBean 频道总数据
     * @param reqSingleChannelOnly 是否只请求当前频道的节目单
     */
    private void requestProgram(OnlineBaseBean onlineBaseBean, final boolean reqSingleChannelOnly) {
        // Makes the list the current one, then requests a one-day guide for each channel, or for
        // the requested one only when reqSingleChannelOnly is set. Each guide arrives on its own
        // and is handled on its own, so the order in which channels complete is not fixed.
        if (onlineBaseBean == null) return;
        if (onlineBaseBean.getData() == null) return;

        this.onlineBaseBean = onlineBaseBean;
        List<OnlineData> datas = onlineBaseBean.getData();
        Log.d(TAG, "requestProgram: ");
        for (final OnlineData onlineData : datas) {
            Log.d(TAG, "requestProgram: ");
            if (reqSingleChannelOnly == true) {         //频道过滤 ，就是获取自己想要的频道是哪一个 如果不是自己想要的就过滤掉
                // If this channel's ID doesn't match the requested
                // channel's ID, skip it.
                if (!onlineData.getId().equals(PlayOnlineNetTaskUtils.this.channelId)) {
                    continue;
                }
            }
            String day;
            // Only the requested channel may use startTime's date. A non-empty, unexpired
            // startTime fetches the guide for that day. An empty or expired one fetches today's
            // guide and clears programId, which makes PLAY_PROGRAM_BY_ID play the current program
            // live.
            if (onlineData.getId().equals(PlayOnlineNetTaskUtils.this.channelId)) {  //判断频道的ID
                //判断时间是否有效期
                if (StringUtils.isEmpty(startTime) || TimeExpiredUtils.isDateTimeExpired(startTime)) {
                    programId = null;
                    day = TimeUtil.getTodayStr();
                } else {
                    //解析时间 返回一个制定的 day
                    day = TimeUtil.getStrDate(startTime);
                }
            } else {
                //当播放不是自己点的频道 也就是下一个频道的时候 默认播放当天的
                day = TimeUtil.getTodayStr();
            }
            // Each source gets a tag made of a source prefix plus the channel ID, and the same day
            // is sent as both ends of the range, so a single day is asked for.
            if (isFormIPTV) {
                NodeIPTVNetTask.getInstance().requestProgramList(context, onlineData.getId(),
                        "IPTV_TODAY_PROGRAM_LIST"
                                + onlineData.getId(), day, day, new IPTVResultListener() {
                            @Override
                            public void onResultSuccess(int type, Object o) {
                                //这个是节目单 的数据
                                OnlineProgramWeek onlineProgramWeek = (OnlineProgramWeek) o;
                                // Missing or empty guide data stops here, so that channel gets no
                                // now/next values and never reaches onPostExecute.
                                if(onlineProgramWeek == null ||  onlineProgramWeek.getProgramslist() == null
                                        || onlineProgramWeek.getProgramslist().getData() == null
                                        || onlineProgramWeek.getProgramslist().getData().size() <= 0)
                                    return;
                                // Only the programs of the first day entry are kept, which matches
                                // the single-day range that was requested.
                                onlineData.setProgramslist(onlineProgramWeek.getProgramslist().getData().get(0).getPrograms());
                                // This marks the channel as coming from the IPTV source; the
                                // non-IPTV branch below leaves disId as it was.
                                onlineData.setDisId("IPTV");  //设置判断是否是IPTV
                                //在后台处理节目单，得到当前节目和下一个节目
                                handleOnlineDataInBackground(onlineData);
                            }

                            @Override
                            public void onResultFailed(int type, Exception e) {

                            }
                        });
            } else {
                NodeTVOnlineNetTask.getInstance().requestProgramList(context, onlineData.getId(),
                        "TV_TODAY_PROGRAM_LIST"
                                + onlineData.getId(), day, day, new TVOnlineResultListener() {
                            @Override
                            public void onResultSuccess(int type, Object o) {
                                //这个是节目单 的数据
                                OnlineProgramWeek onlineProgramWeek = (OnlineProgramWeek) o;
                                if(onlineProgramWeek == null ||  onlineProgramWeek.getProgramslist() == null
                                        || onlineProgramWeek.getProgramslist().getData() == null
                                        || onlineProgramWeek.getProgramslist().getData().size() <= 0)
                                    return;
                                onlineData.setProgramslist(onlineProgramWeek.getProgramslist().getData().get(0).getPrograms());
                                //在后台处理节目单，得到当前节目和下一个节目
                                handleOnlineDataInBackground(onlineData);
                            }

                            @Override
                            public void onResultFailed(int type, Exception e) {

                            }
                        });
            }
        }
    }

    /**
     * Runs on the shared pool executor, so guides for several channels are processed in parallel
     * rather than queued on AsyncTask's serial default executor.
     */
    private void handleOnlineDataInBackground(OnlineData data) {
        TVOnlineDataTask task = new TVOnlineDataTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    /**
     * Fills the now/next fields from the program list and returns the same object. For example,
     * programs A, B, C give now = A and next = B. A single program A gives next = "no program". An
     * empty list sets both to "no program". A null object or list is returned unchanged.
     */
    private OnlineData getChannelItemProgram(OnlineData onlineData) {

        if (onlineData == null || onlineData.getProgramslist() == null) {
            return onlineData;
        }

        List<OnlineChannelProgram> list = onlineData.getProgramslist();
        if (list.size() == 0) {
            onlineData.setNowProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
            onlineData.setNextProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
            return onlineData;
        }
        // Position alone decides now and next: index 0 is taken as current and index 1 as next,
        // and no start times are compared, so the order of the guide list matters.
        for (int i = 0; i < list.size(); i++) {
            OnlineChannelProgram program = list.get(i);
            if (i == 0) {
                onlineData.setOnlineProgramId(program.getId());   //设置节目的ID  就是哪一个节目正在播放 可以替换掉之前的id
                onlineData.setNowProgramId(program.getId());        //设置正在播放节目的ID
                onlineData.setNowProgramTime(program.getStarttime());  //设置当前播放节目的时间
                onlineData.setNowProgram(program.getText());            //设置正在播放的节目名字是什么
            } else if (i == 1) {
                //第二个节目为下一个节目
                onlineData.setNextTime(TimeUtil.getProgramTimeStrHHMM(program.getStarttime()));  //下一个节目的播放时间
                onlineData.setNextProgram(program.getText());                           //下一个节目的名字
            }
        }
        if (list.size() == 1) {
            onlineData.setNextProgram(WiseTVClientApp.getInstance().getString(R.string.no_program));
        }
        return onlineData;
    }


    /**
     * doInBackground fills in now/next off the main thread. onPostExecute then runs on the main
     * thread and launches playback only for the channel that matches the latest requested
     * channelId.
     */
    public class TVOnlineDataTask extends AsyncTask<OnlineData, Void, OnlineData> {

        @Override
        protected OnlineData doInBackground(OnlineData... onlineDatas) {
            return getChannelItemProgram(onlineDatas[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(OnlineData onlineDatas) {
            super.onPostExecute(onlineDatas);
            List<OnlineChannelProgram> data;
            // Results for any other channel stop here and keep only the now/next values just
            // filled in.
            if (!channelId.equals(onlineDatas.getId())) {
                return;
            }
            switch (PlayOnlineNetTaskUtils.this.source) {
                case PLAY_PROGRAM_BY_ID:
                    // With no programId, the channel's current program is recorded as playing and
                    // launched live.
                    if (PlayOnlineNetTaskUtils.this.programId == null) {
                        TVOnlineProgramsFragment.isPlayingProgramId = onlineDatas.getNowProgramId(); //设置节目的ID
                        launchVideo(onlineBaseBean, onlineDatas, null, false, isFormIPTV);   //启动一个频道的播放
                    } else {
                        if (onlineDatas == null || onlineDatas.getProgramslist() == null) break;
                        data = onlineDatas.getProgramslist();
                        // Every program whose ID equals programId is launched with that program,
                        // and launchVideo then picks live or playback from its isOnlinePlaying
                        // flag. If no ID matches, nothing plays.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getId().equals(PlayOnlineNetTaskUtils.this.programId)) {
                                launchVideo(onlineBaseBean, onlineDatas, data.get(i), false, isFormIPTV);
                            }
                        }
                    }
                    break;
                case PLAY_PROGRAM_BY_START_TIME:
                    // A null startTime launches the channel live without looking at the guide.
                    if (startTime == null) {
                        launchVideo(onlineBaseBean, onlineDatas, null, false, isFormIPTV);
                        return;
                    }

                    if (onlineDatas == null || onlineDatas.getProgramslist() == null) {
                        return;
                    }
                    data = onlineDatas.getProgramslist();
                    // Takes the first program that matches in one of two ways. Either
                    // TimeUtil.isCurrentDateTimeBetweenHHMMSS accepts the values
                    // getProgramTimeStrHHMMSS gives for startTime and the program's start and end,
                    // or startTime exactly equals the program's start string. A match that
                    // isNotPlayed plays live instead of as that program.
                    for (int i = 0; i < data.size(); i++) {
                        boolean inTime = TimeUtil.isCurrentDateTimeBetweenHHMMSS(
                                TimeUtil.getProgramTimeStrHHMMSS(startTime),
                                TimeUtil.getProgramTimeStrHHMMSS(data.get(i).getStarttime()),
                                TimeUtil.getProgramTimeStrHHMMSS(data.get(i).getEndtime()));
                        boolean onTime = startTime.equals(data.get(i).getStarttime());

                        if (inTime || onTime) {
                            if (data.get(i).isNotPlayed()) {
                                launchVideo(onlineBaseBean, onlineDatas, null, false, isFormIPTV);
                            } else {
                                launchVideo(onlineBaseBean, onlineDatas, data.get(i), false, isFormIPTV);
                            }
                            break;
                        }
                    }
                    default:
                        break;
            }
        }
    }

    /**
     * @param channelProgram 当前所播放的节目
     * @param inTime         判断是否是当前时间之内
     */
    public void launchVideo(OnlineBaseBean data, OnlineData onlineData, OnlineChannelProgram channelProgram, boolean inTime, boolean isIPTV) {
        //判断是否走的是IPTV接口
        isFormIPTV = isIPTV;
        //节目为空或者节目正在直播时走直播，否则走回看
        if ((channelProgram != null && channelProgram.isOnlinePlaying()) || channelProgram == null) {

            // Live branch, taken when no program is given or the given one is airing now. The
            // playing-program marker is cleared, and the channel's now fields are overwritten only
            // when a program was passed.
            Log.d(TAG, "launchVideo: PlayOnlineNetTaskUtils走的是 直播 直播");
            isPlayOnline = true;
            //节目为空 默认就是正在播放
            TVOnlineProgramsFragment.isPlayingProgramId = null;
            // Content is switched only when indexOf finds onlineData in data's channel list.
            // Otherwise the player keeps its previous content, but the fragment below is still
            // shown.
            if (data.getData().indexOf(onlineData) != -1) {
                //清空回看的节目
                data.setReBackNowPlayProgram(null);
                //设置播放的频道位置
                data.setPlayIndex(data.getData().indexOf(onlineData));
                if (channelProgram != null) {

                    //用传入的节目更新正在播放的节目数据
                    onlineData.setOnlineProgramId(channelProgram.getId());
                    onlineData.setNowProgram(channelProgram.getText());     //替换正在播放的节目名称

                    onlineData.setNowProgramId(channelProgram.getId());
                    onlineData.setNowProgramTime(channelProgram.getStarttime());
                }
                VideoContentProvider contentProvider = null;
                // inTime picks ONLINE_SEEK over plain ONLINE; every call made in this file passes
                // false.
                if (inTime == true) {               //判断是否是当前时间之内
                    contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE_SEEK, data);
                } else {
                    contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE, data);
                }

                HomeConfig.getInstance().getTvMain().setContent(contentProvider);
            }
        } else {

            // Playback branch for a program not airing now. The program becomes the rewind program
            // and the channel's now fields point at it, even when the channel is not in the list.
            Log.d(TAG, "launchVideo: PlayOnlineNetTaskUtils走的是 会看 会看");
            isPlayOnline = false;
            //当前播放节目的ID
            TVOnlineProgramsFragment.isPlayingProgramId = channelProgram.getId();
            data.setReBackNowPlayProgram(channelProgram);

            //修改播放节目的名称
            onlineData.setOnlineProgramId(channelProgram.getId());  //就是当前正在播放的节目ID
            onlineData.setNowProgram(channelProgram.getText());
            // 修改正在播放节目的ID 以及时间
            onlineData.setNowProgramId(channelProgram.getId());
            onlineData.setNowProgramTime(channelProgram.getStarttime());
            if (data.getData().indexOf(onlineData) != -1) {
                //回播模式
                data.setPlayIndex(data.getData().indexOf(onlineData));
                VideoContentProvider contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE_BACK, data);
                HomeConfig.getInstance().getTvMain().setContent(contentProvider);
            }
        }
        // 给启动的播放界面设置数据
        final TVOnlineProgramsFragment onlineProgramFragment =
                TVOnlineProgramsFragment.newInstance(data, onlineData);
        // Forwards each program change to this fragment, together with the channel at the bean's
        // current play index.
        HomeConfig.getInstance().getTvMain().setVideoProgramChangeListener(new VideoProgramChangeListener<OnlineBaseBean>() {
            @Override
            public void onVideoProgramChange(OnlineBaseBean onlineBaseBean) {
                onlineProgramFragment.onVideoProgramChange(onlineBaseBean,
                        onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex()));
            }
        });

        //先判断状态 然后竖屏
        if (HomeConfig.getInstance().getmVideoPlayerDragLayout().getState() == VideoPlayerDragLayout.State.MAXIMUM) {
            WiseTVClientApp.getInstance().getMainActivity().portrait(true);
        }
        // IPTV channels use the forced 16:9 size and all others 4:3. isPlayOnline, set by the
        // branch above, is passed to showLayout as its live flag.
        VideoPlayerDragLayout.VideoSize videoSize = VideoPlayerDragLayout.VideoSize._4_3;
        if (isFormIPTV == true) {
            videoSize = VideoPlayerDragLayout.VideoSize._16_9_forced;
        }
        if (isPlayOnline) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(videoSize, true, onlineProgramFragment);

        } else {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(videoSize, false, onlineProgramFragment);
        }
    }

    /**
     * Switches only the player content for a program chosen elsewhere; it neither changes
     * isPlayOnline nor shows the layout. The rewind program and playing ID are set first, so they
     * stay set even when onlineData is not in the list.
     */
    public void launchVideoFromFullRight(OnlineBaseBean data, OnlineData onlineData, OnlineChannelProgram channelProgram, List<OnlineChannelProgram> datas, boolean inTime) {
        data.setReBackNowPlayProgram(channelProgram);
        TVOnlineProgramsFragment.isPlayingProgramId = channelProgram.getId();
        if (data.getData().indexOf(onlineData) != -1) {
            data.setPlayIndex(data.getData().indexOf(onlineData));
            // A program airing now undoes the rewind setting and updates the now fields before
            // live content is set. Otherwise the rewind program set above drives ONLINE_BACK
            // content, and the now fields are left as they were.
            if (channelProgram.isOnlinePlaying()) {
                data.setReBackNowPlayProgram(null);
                onlineData.setNowProgramTime(channelProgram.getStarttime());
                onlineData.setNowProgram(channelProgram.getText());
                onlineData.setNowProgramId(channelProgram.getId());
                onlineData.setOnlineProgramId(channelProgram.getId());
                VideoContentProvider contentProvider = null;
                if (inTime == true) {
                    contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE_SEEK, data);
                } else {
                    contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE, data);
                }
                HomeConfig.getInstance().getTvMain().setContent(contentProvider);
            } else {
                VideoContentProvider contentProvider = new VideoContentProvider(VideoContentProvider.ONLINE_BACK, data);
                HomeConfig.getInstance().getTvMain().setContent(contentProvider);
            }
        }
    }
}
