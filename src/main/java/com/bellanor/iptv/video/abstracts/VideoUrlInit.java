/*
 * Resolves a playable stream address for whatever a VideoContentProvider describes and loads it
 * into a FullScreenCenter. requestUrl dispatches on the provider's integer video type. VOD and
 * serial items first look for a cached offline item and play its local path. Otherwise they reset
 * the player, show progress and ask FDLUtil for a URL; live, seek and back-online items use
 * FDLUtil's "online" and "onlineback" requests with times in yyyyMMddHHmmss form. Every success
 * path copies the CDN, the URL's host and the URL into the FullScreenCenter and calls
 * resetPlayerInfo with the item id, while failures reset a player, move a series on, or only log.
 */
package com.bellanor.iptv.video.abstracts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homerecommend.player.utils.SeriesVodController;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.utils.FDLUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.video.widget.FullScreenCenter;

import java.net.URL;
import java.util.List;

/**
 * Holds no per-request state beyond the player it drives, so one instance can serve many requests;
 * each network callback writes straight into mFullScreenCenter when it completes.
 */
public class VideoUrlInit implements VideoRequestUrlInterface {


    /**
     * Player every request path resets, shows progress on, and finally feeds the resolved URL
     * through resetPlayerInfo.
     */
    private FullScreenCenter mFullScreenCenter;
    public static final String TAG = "VideoUrlInit";
    /**
     * Created in the constructor on the constructing thread's Looper; only the two "online"
     * success callbacks post through it.
     */
    private Handler mHandler;

    /**
     * The no-argument Handler needs a Looper on the calling thread, so this must be built on such
     * a thread, normally the main one.
     */
    public VideoUrlInit(FullScreenCenter fullScreenCenter) {
        this.mFullScreenCenter = fullScreenCenter;
        this.mHandler = new Handler();
    }

    /**
     * Types 0 and 1 are VOD and series with offline lookup, 2 is live, 3 is back-online of the
     * provider's replay program, and 4 is a seek within today's current program. Types 9 to 12
     * take their id from the EPG shake bean. Any other value falls through the switch and nothing
     * is requested.
     */
    @Override
    public void requestUrl(Context context, VideoContentProvider videoContentProvider) {

        int videoType = videoContentProvider.getVideoType();
        switch (videoType) {
            case 0:
                initVod(context, videoContentProvider);
                break;
            case 1:
                initSerial(context, videoContentProvider);

                break;
            case 4:
                OnlineData onlineData = getOnlineDataForOnlineAndSeek(videoContentProvider);
                initOnlineSeek(onlineData);
                break;
            case 3:
                OnlineBaseBean onlineBaseBean = getOnlineBaseBeanForOnlineAndSeek(videoContentProvider);
                initBackOnline(onlineBaseBean);
                break;
            case 2:
                // Live uses the OnlineData at the base bean's play index, the same entry the seek
                // case uses.
                initOnline(getOnlineDataForOnlineAndSeek(videoContentProvider));
                break;
            case 9:
                String channelId = videoContentProvider.getEPGShakeBean().getMediaID();
                // Unlike requestOnlineUrl, a failure here also resets the player reached through
                // HomeConfig's main screen, not only mFullScreenCenter.
                FDLUtil.getInstance().requsetOnlineUrl(channelId,
                        "online", new FDLUtil.FDLListener() {
                            @Override
                            public void onRequestUrlSuccess(UrlResponseBean result) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setOnlineResponseUrlIntoFullScreenCenter(result, channelId);
                                    }
                                });
                            }

                            @Override
                            public void onRequestError() {
                                HomeConfig.getInstance().getTvMain().fullScreenCenter.resetPlayer();
                                W4Log.e(TAG, "request fdl url error");
                            }
                        });

                break;
            case 10:
                String shakeChannelId = videoContentProvider.getEPGShakeBean().getMediaID();
                // The hook always returns false, so the back-online request below is always made.
                if (requestBackOnlineIfDebug(shakeChannelId)) return;
                // Shake start and end times are reformatted into the compact 14-digit form the
                // "onlineback" request receives.
                String startTimeStr = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(
                        videoContentProvider.getEPGShakeBean().getStartTime());
                String endTimeStr = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(
                        videoContentProvider.getEPGShakeBean().getEndTime());
                requestBackOnline(shakeChannelId, startTimeStr, endTimeStr);
                break;
            case 11:
                mFullScreenCenter.resetPlayer();
                // The shake bean carries a single media id, so it is passed as both the vod id and
                // the media id; the type string "vod" or "serial" later decides how a failure is
                // handled.
                requestVodSerialPlayeUrl(context, videoContentProvider.getEPGShakeBean().getMediaID(),
                        videoContentProvider.getEPGShakeBean().getMediaID(),
                        "vod");
                break;
            case 12:
                mFullScreenCenter.resetPlayer();
                requestVodSerialPlayeUrl(context, videoContentProvider.getEPGShakeBean().getMediaID(),
                        videoContentProvider.getEPGShakeBean().getMediaID(),
                        "serial");
                break;

        }

    }

    private OnlineBaseBean getOnlineBaseBeanForOnlineAndSeek(VideoContentProvider videoContentProvider) {
        return videoContentProvider.getOnlineBaseBean();
    }

    /**
     * Throws if the play index lies outside the data list; no bounds check is made.
     */
    private OnlineData getOnlineDataForOnlineAndSeek(VideoContentProvider videoContentProvider) {
        OnlineBaseBean onlineBaseBean = getOnlineBaseBeanForOnlineAndSeek(videoContentProvider);
        return onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex());
    }

    /**
     * A cached item found for the series and its current episode with state 2 is played from its
     * local path without any network call or player reset. Every other case falls to the network
     * overload.
     */
    private void initSerial(Context context, VideoContentProvider videoContentProvider) {
        VodMediaSeriesDetailBean vodMediaSeriesDetailBean = videoContentProvider.getVodMediaSeriesDetailBean();
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(false, true,
                vodMediaSeriesDetailBean.getSerialId(),
                vodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId());
        if (offlineBean != null && offlineBean.getState() == 2) {
            mFullScreenCenter.resetPlayerInfo(vodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId(),
                    offlineBean.getVideoPath());
        } else {
            initSerial(context, videoContentProvider.getVodMediaSeriesDetailBean());
        }


    }


    /**
     * Applies the same state-2 cache test as initSerial without touching the player, so a caller
     * can learn in advance whether the episode will play from local storage.
     */
    public boolean checkSerialOffline(VideoContentProvider videoContentProvider) {
        VodMediaSeriesDetailBean vodMediaSeriesDetailBean = videoContentProvider.getVodMediaSeriesDetailBean();
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(false, true,
                vodMediaSeriesDetailBean.getSerialId(),
                vodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId());
        if (offlineBean != null && offlineBean.getState() == 2) {
            return true;
        }
        return false;
    }


    /**
     * Returns silently when the provider has no VOD detail bean, leaving the player untouched. The
     * lookup flags are the reverse of the serial case and pass no series id.
     */
    private void initVod(Context context, VideoContentProvider videoContentProvider) {
        VodMediaVodDetailBean vodMediaVodDetailBean = videoContentProvider.getVodMediaVodDetailBean();
        if (vodMediaVodDetailBean == null) return;
        OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true, false,
                null, vodMediaVodDetailBean.getVodId());
        if (offlineBean != null && offlineBean.getState() == 2) {
            mFullScreenCenter.resetPlayerInfo(vodMediaVodDetailBean.getVodId(), offlineBean.getVideoPath());
        } else {
            initVod(context, vodMediaVodDetailBean);
        }
    }

    private void initVod(Context context, VodMediaVodDetailBean vodMediaVodDetailBean) {
        mFullScreenCenter.resetPlayer();
        requestVodSerialPlayeUrl(context, vodMediaVodDetailBean.getVodId(),
                vodMediaVodDetailBean.getMediaId(),
                vodMediaVodDetailBean.getMediaType());
    }

    /**
     * A missing detail bean counts as not offline, so this returns false instead of throwing.
     */
    public boolean checkVodOffline(VideoContentProvider videoContentProvider) {
        VodMediaVodDetailBean vodMediaVodDetailBean = videoContentProvider.getVodMediaVodDetailBean();
        if (vodMediaVodDetailBean != null) {
            OfflineBean offlineBean = OfflineFileCacheUtils.findOfflineItem(true, false,
                    null, vodMediaVodDetailBean.getVodId());
            if (offlineBean != null && offlineBean.getState() == 2) {

                return true;
            }
        }


        return false;
    }

    /**
     * Both null checks return before resetPlayer, so a series without a sub-VOD list leaves the
     * current playback as it was. Only the episode reported as current is requested.
     */
    private void initSerial(Context context, VodMediaSeriesDetailBean vodMediaSeriesDetailBean) {
        if (vodMediaSeriesDetailBean == null) return;
        if (vodMediaSeriesDetailBean.getSubvods() == null) return;
        mFullScreenCenter.resetPlayer();
        VodMediaVodDetailBean vodMediaVodDetailBean =
                vodMediaSeriesDetailBean.getCurrentPlayVodbean();
        requestVodSerialPlayeUrl(context, vodMediaVodDetailBean.getVodId(),
                vodMediaVodDetailBean.getMediaId(),
                vodMediaVodDetailBean.getMediaType());
    }

    /**
     * Reset comes before startProgress so the loading indicator shows on a cleared player while
     * the URL is fetched.
     */
    private void initOnline(OnlineData onlineData) {
        mFullScreenCenter.resetPlayer();
        mFullScreenCenter.startProgress();
        if (requestOnlineUrlIfDebug(onlineData)) return;
        requestOnlineUrl(onlineData);
    }

    /**
     * The success result is posted to mHandler so the FullScreenCenter update runs on the
     * handler's thread. A failure only logs and does not reset the player.
     */
    private void requestOnlineUrl(final OnlineData onlineData) {
        W4Log.d(TAG, "requestOnlineUrl");
        FDLUtil.getInstance().requsetOnlineUrl(onlineData.getId(),
                "online", new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(final UrlResponseBean result) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setOnlineResponseUrlIntoFullScreenCenter(result, onlineData.getId());
                            }
                        });


                    }

                    @Override
                    public void onRequestError() {
                        W4Log.e(TAG, "request fdl url error");
                    }
                });

    }

    /**
     * The CDN, its host and the URL are stored before resetPlayerInfo loads the stream.
     * setOnlineBack(false) marks the playback as live, in contrast to the seek path, which sets it
     * true.
     */
    private void setOnlineResponseUrlIntoFullScreenCenter(UrlResponseBean result, String channelId) {
        W4Log.d(TAG, result.toString());
        mFullScreenCenter.setCurrentCdn(result.getCdn());
        mFullScreenCenter.setCurrentCdnDomain(getCdnDomain(result.getUrl()));
        mFullScreenCenter.setCurrentUrl(result.getUrl());
        mFullScreenCenter.setOnlineBack(false);
        mFullScreenCenter.resetPlayerInfo(channelId, result.getUrl());
    }


    /**
     * Start and end are parsed with the dashed "yyyy-MM-dd HH:mm:ss" pattern and reformatted to
     * "yyyyMMddHHmmss". When no matching program is found for today, nothing happens and the
     * player is not even reset.
     */
    private void initOnlineSeek(OnlineData onlineData) {

        OnlineChannelProgram onlineChannelProgram = getOnlineChannelProgram(onlineData, null);
        if (onlineChannelProgram != null) {
            String startTime = onlineChannelProgram.getStarttime();
            String endTime = onlineChannelProgram.getEndtime();
            startTime = TimeUtil.getFormatedDateTime(
                    TimeUtil.getFormatedDateTime(startTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss");
            endTime = TimeUtil.getFormatedDateTime(
                    TimeUtil.getFormatedDateTime(endTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss");
            initSeekToUrlOnline(onlineData.getId(), startTime, endTime, true);
        }
    }

    /**
     * Only days whose systemdate equals today's string are searched, for a program whose id equals
     * the channel's current program id. The break leaves just the inner loop, so a later matching
     * day would overwrite an earlier hit. The second argument is what comes back when nothing
     * matches; the shown caller passes null.
     */
    private OnlineChannelProgram getOnlineChannelProgram(OnlineData onlineData,
                                                         OnlineChannelProgram onlineChannelProgram) {
        List<OnlineChannelProgramDay> weeklyProgramList =
                onlineData.getOnlineProgramWeek().getProgramslist().getData();
        for (int i = 0; i < weeklyProgramList.size(); i++) {
            if (weeklyProgramList.get(i).getSystemdate().equals(TimeUtil.getTodayStr())) {
                for (OnlineChannelProgram c : weeklyProgramList.get(i).getPrograms()) {
                    if (c.getId().equals(onlineData.getOnlineProgramId())) {
                        onlineChannelProgram = c;
                        break;
                    }
                }
            }
        }
        return onlineChannelProgram;
    }


    /**
     * Public so seeking can be triggered from outside requestUrl. isShowLoadingAnimation only
     * decides whether startProgress runs after the reset.
     */
    public void initSeekToUrlOnline(String channelId, String startTime, String endTime,
                                    boolean isShowLoadingAnimation) {
        mFullScreenCenter.resetPlayer();
        if (isShowLoadingAnimation)
            mFullScreenCenter.startProgress();
        // The hook always returns false, so the request always follows.
        if (requestSeekToUrlOnlineIfDebug(channelId)) return;
        requestSeekToUrlOnline(channelId, startTime, endTime);
    }

    /**
     * The success callback updates mFullScreenCenter directly rather than posting through
     * mHandler. setOnlineBack(true) runs after resetPlayerInfo and marks the stream as
     * time-shifted.
     */
    private void requestSeekToUrlOnline(final String channelId, String startTime, String endTime) {
        W4Log.d(TAG, "requestSeekToUrlOnline");
        FDLUtil.getInstance().requestOnlineBackUrl(channelId, "onlineback",
                startTime, endTime, new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean result) {
                        W4Log.d(TAG, result.toString());
                        mFullScreenCenter.setCurrentCdn(result.getCdn());
                        mFullScreenCenter.setCurrentCdnDomain(getCdnDomain(result.getUrl()));
                        mFullScreenCenter.setCurrentUrl(result.getUrl());
                        mFullScreenCenter.resetPlayerInfo(channelId, result.getUrl());
                        mFullScreenCenter.setOnlineBack(true);
                    }

                    @Override
                    public void onRequestError() {
                        W4Log.e(TAG, "onRequestError");
                    }
                });

    }

    /**
     * The times come from the base bean's replay program, not the caller. The debug hook receives
     * the channel's id, but the request itself is keyed by the program's id. onlineData is read
     * only for that hook.
     */
    private void initBackOnline(OnlineBaseBean onlineBaseBean) {
        W4Log.d(TAG, "initBackOnline");
        mFullScreenCenter.resetPlayer();
        mFullScreenCenter.startProgress();
        OnlineChannelProgram onlineChannelProgram = onlineBaseBean.getReBackNowPlayProgram();
        W4Log.e(TAG, "index:" + onlineBaseBean.getPlayIndex());
        W4Log.e(TAG, "startTime:" + onlineChannelProgram.getStarttime());
        W4Log.e(TAG, "endTime:" + onlineChannelProgram.getEndtime());
        OnlineData onlineData = onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex());
        String startTime = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(onlineChannelProgram.getStarttime());
        String endTime = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(onlineChannelProgram.getEndtime());

        if (requestBackOnlineIfDebug(onlineData.getId())) return;

        requestBackOnline(onlineChannelProgram.getId(), startTime, endTime);
    }

    /**
     * Does not call setOnlineBack, leaving that flag as it was. On failure the player reached
     * through HomeConfig is reset so nothing stale keeps playing.
     */
    public void requestBackOnline(final String channelId, String startTime, String endTime) {
        FDLUtil.getInstance().requestOnlineBackUrl(channelId, "onlineback",
                startTime, endTime, new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean result) {
                        W4Log.d(TAG, result.toString());
                        mFullScreenCenter.setCurrentCdn(result.getCdn());
                        mFullScreenCenter.setCurrentCdnDomain(getCdnDomain(result.getUrl()));
                        mFullScreenCenter.setCurrentUrl(result.getUrl());
                        mFullScreenCenter.resetPlayerInfo(channelId, result.getUrl());
                    }

                    @Override
                    public void onRequestError() {
                        HomeConfig.getInstance().getTvMain().fullScreenCenter.resetPlayer();
                        W4Log.e(TAG, "request fdl url error");
                    }
                });
    }

    /**
     * Starts progress before resetting, then hands off; the fetched URL arrives later through the
     * listener in executeVodSerialRequest.
     */
    private void requestVodSerialPlayeUrl(Context context, String vodId, String mediaId,
                                          String mediaType) {
        mFullScreenCenter.startProgress();
        mFullScreenCenter.resetPlayer();

        executeVodSerialRequest(context, vodId, mediaId, mediaType);
    }

    /**
     * mediaType must not be null, since the error path calls equals on it.
     */
    private void executeVodSerialRequest(final Context context,
                                         final String vodID, final String mediaId,
                                         final String mediaType) {
        Log.d(TAG, "executeVodSerialRequest: ");

        FDLUtil.getInstance().requestVodSerialUrl(vodID, mediaId, mediaType, new FDLUtil.FDLListener() {
            @Override
            public void onRequestUrlSuccess(UrlResponseBean result) {
                mFullScreenCenter.setCurrentCdn(result.getCdn());
                mFullScreenCenter.setCurrentCdnDomain(getCdnDomain(result.getUrl()));
                // Here resetPlayerInfo runs before setCurrentUrl, the reverse of the live and
                // back-online paths.
                mFullScreenCenter.resetPlayerInfo(vodID, result.getUrl());
                mFullScreenCenter.setCurrentUrl(result.getUrl());
                Log.d(TAG, "onRequestUrlSuccess:   " +
                        " result.getCdn() " + result.getCdn() +
                        "  getCdnDomain(result.getUrl()) " + getCdnDomain(result.getUrl()) +
                        "  result.getUrl() " + result.getUrl() +
                        "  end  " + result.toString());
            }

            @Override
            public void onRequestError() {
                // A failed serial episode asks an existing SeriesVodController to move to the next
                // episode. If no controller exists or it holds no series, the failure is dropped.
                // Every other media type resets the main player.
                if (mediaType.equals("serial")) {
                    if (SeriesVodController.getExistInstance() == null) {
                        return;
                    } else if (SeriesVodController.getExistInstance().getVodMediaSeriesDetailBean() == null) {
                        return;
                    } else {
                        SeriesVodController.getExistInstance().serialNext(false);
                    }
                } else {
                    HomeConfig.getInstance().getTvMain().fullScreenCenter.resetPlayer();
                }
            }
        });
    }

    /**
     * Unlike the private overload, the times come from the caller, and no progress indicator is
     * started. The logged start and end are still the program's own. The optional listener fires
     * only after the URL has been loaded.
     */
    public void initBackOnline(OnlineBaseBean onlineBaseBean,
                               String startTime, String endTime,
                               final OnInitBackOnlineSuccess onInitBackOnlineSuccess) {
        mFullScreenCenter.resetPlayer();

        OnlineChannelProgram onlineChannelProgram = onlineBaseBean.getReBackNowPlayProgram();
        W4Log.e(TAG, "index:" + onlineBaseBean.getPlayIndex());
        W4Log.e(TAG, "startTime:" + onlineChannelProgram.getStarttime());
        W4Log.e(TAG, "endTime:" + onlineChannelProgram.getEndtime());
        OnlineData onlineData = onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex());
        // Caller times are reformatted into the compact form before the "onlineback" request.
        startTime = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(startTime);
        endTime = TimeUtil.getProgramPlayTimeStrYYYYMMDDHHMMSS(endTime);

        FDLUtil.getInstance().requestOnlineBackUrl(onlineChannelProgram.getId(),
                "onlineback",
                startTime, endTime, new FDLUtil.FDLListener() {
                    @Override
                    public void onRequestUrlSuccess(UrlResponseBean result) {
                        mFullScreenCenter.setCurrentCdn(result.getCdn());
                        mFullScreenCenter.setCurrentCdnDomain(getCdnDomain(result.getUrl()));
                        mFullScreenCenter.setCurrentUrl(result.getUrl());
                        mFullScreenCenter.resetPlayerInfo(onlineChannelProgram.getId(), result.getUrl());
                        if (onInitBackOnlineSuccess != null)
                            onInitBackOnlineSuccess.onBackSuccess();
                    }

                    @Override
                    public void onRequestError() {
                        // Failure only logs, so onBackSuccess is never called and the player stays
                        // reset.
                        W4Log.e(TAG, "onRequestError");
                    }
                });
    }

    /**
     * Returns just the host, without scheme, port or path. A malformed or null address throws
     * inside new URL and is caught, so the result is then the empty string instead of an
     * exception.
     */
    public static String getCdnDomain(String videoUrl) {
        String mediaDomain = "";
        URL url;
        try {
            url = new URL(videoUrl);
            mediaDomain = url.getHost();
        } catch (Exception e) {
            W4Log.e(TAG, "getCdnDomain fail, ", e);
        }
        return mediaDomain;
    }

    /**
     * Callback used only by the public initBackOnline overload.
     */
    public interface OnInitBackOnlineSuccess {
        void onBackSuccess();
    }

    /**
     * This hook and the two below always return false, so every caller goes on to make its network
     * request.
     */
    private boolean requestBackOnlineIfDebug(String channelId) {
        return false;
    }

    private boolean requestOnlineUrlIfDebug(OnlineData onlineData) {
        return false;
    }

    private boolean requestSeekToUrlOnlineIfDebug(String channelId) {
        return false;
    }

}
