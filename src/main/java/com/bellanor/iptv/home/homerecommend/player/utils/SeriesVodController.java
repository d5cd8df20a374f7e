/*
 * Drives playback of a multi-episode series through one shared controller. setBaseInfo supplies
 * the request context and setInfoBean the fetched series, and both must be called before
 * handleSerialResponse. handleSerialResponse picks the starting episode in this order: an explicit
 * episode id, then an episode index, then the stored watch record, then the first episode. The
 * chosen episode becomes the current play bean and is handed to the main player as a
 * VideoContentProvider. serialNext and playSerialVideoByIndex move within the loaded episode list,
 * and getMoreSubVideos pages more episodes from the server into that same list.
 */
package com.bellanor.iptv.home.homerecommend.player.utils;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.record.utils.AddRecordUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.List;

public class SeriesVodController {

    /**
     * Holds the last controller built by newInstance; other code reaches it through
     * getExistInstance, and serialNext checks it before paging.
     */
    private static SeriesVodController instance;

    private SerialInfoBean mInfoBean;
    private String subVodId;
    private String categoryId;
    private String seriesNum;
    private boolean isSupportTopic;
    private String topicId;

    private VodMediaSeriesDetailBean mVodMediaSeriesDetailBean;

    /**
     * Total episode count reported by the first page of getMoreSubVideos; it stays -1 until a page
     * arrives, and serialNext treats -1 as no further episodes.
     */
    public int mSerialTotal = -1;
    /**
     * Version string from the last page response, sent back with the next page request.
     */
    private String mSerialVersion = null;
    /**
     * Next page number to request; it starts at 1, and page 1 replaces the episode list instead of
     * appending to it.
     */
    private int mSerialPage = 1;
    /**
     * Set while serialNext waits for a page fetch to continue playback; the page callback only
     * advances while it is still true.
     */
    private boolean isPlayNext = false;
    /**
     * Blocks overlapping page requests; true from the start of a request until it succeeds or
     * fails.
     */
    private boolean isGetNextPageRunning = false;

    /**
     * Copied in handleSerialResponse; when false, playSerialVideoBySeriesBean keeps the bean but
     * does not start playback.
     */
    private boolean isAuth;

    /**
     * Replaces the shared instance on every call, so all paging and playback state from the
     * previous series is dropped.
     */
    public static SeriesVodController newInstance() {
        instance = new SeriesVodController();
        return instance;
    }

    public static SeriesVodController getExistInstance() {
        return instance;
    }


    /**
     * vodId is the episode to start with; seriesNum is only used when vodId is null and must parse
     * as an integer.
     */
    public void setBaseInfo(String vodId, String categoryId, String seriesNum, boolean isSupportTopic, String topicId) {
        this.subVodId = vodId;
        this.categoryId = categoryId;
        this.seriesNum = seriesNum;
        this.isSupportTopic = isSupportTopic;
        this.topicId = topicId;
    }

    public void setInfoBean(SerialInfoBean infoBean) {

        this.mInfoBean = infoBean;
    }

    /**
     * If setInfoBean was not called, only isAuth is stored. playTime must parse as whole seconds,
     * but only when a record is added.
     */
    public void handleSerialResponse(boolean isVip, boolean isAuth, boolean isAddRecord, String playTime) {
        this.isAuth = isAuth;

        if (mInfoBean == null) return;

        VodMediaSeriesDetailBean serialInfo = mInfoBean.getSerialInfo();
        serialInfo.setVip(isVip);
        serialInfo.setCategoryId(categoryId);
        String mImgUrl = null;

        // Poster key "3" is taken first, then "0"; with neither, the image URL is set to null.
        if (serialInfo.getSerialPoster().containsKey("3")) {
            mImgUrl = serialInfo.getSerialPoster().get("3");
        } else if (serialInfo.getSerialPoster().containsKey("0")) {
            mImgUrl = serialInfo.getSerialPoster().get("0");
        }
        serialInfo.setImgUrl(mImgUrl);

        if (subVodId != null) {
            createVodMediaSeriesDetailBean(mInfoBean, subVodId, isAddRecord, playTime);
        } else if (seriesNum != null) {
            // An index past the end falls back to the first episode; for example seriesNum "12"
            // with 10 loaded episodes starts index 0.
            int index = Integer.parseInt(seriesNum);
            if (index > serialInfo.getSubvods().size() - 1) {
                subVodId = serialInfo.getSubvods().get(0).getVodId();
            } else {
                subVodId = serialInfo.getSubvods().get(index).getVodId();
            }
            createVodMediaSeriesDetailBean(mInfoBean, subVodId, isAddRecord, playTime);
        } else {

            // With no id or index given, playback resumes from the watch record stored under the
            // series id.
            RecordDBResultBean recordBean = RecordTableUtils.getInstance().findRecordById(serialInfo.getSerialId());

            if (recordBean != null) {

                if (!StringUtils.isEmpty(recordBean.getInfo())) {
                    // A record with stored info JSON resumes that exact episode object; if the
                    // parsed bean has no vod id, nothing is played.
                    VodMediaVodDetailBean vodBean = new GsonBuilder().create().fromJson(recordBean.getInfo(), VodMediaVodDetailBean.class);

                    if (vodBean != null && vodBean.getVodId() != null) {
                        subVodId = vodBean.getVodId();
                        createVodMediaSeriesDetailBean(mInfoBean, vodBean);
                    }

                } else {
                    // A record without info falls back to its saved scene number, clamped to the
                    // first episode the same way as seriesNum.
                    int index = Integer.parseInt(recordBean.getSceneNum());

                    if (index > serialInfo.getSubvods().size() - 1) {
                        subVodId = serialInfo.getSubvods().get(0).getVodId();
                    } else {
                        subVodId = serialInfo.getSubvods().get(index).getVodId();
                    }
                    createVodMediaSeriesDetailBean(mInfoBean, subVodId, isAddRecord, playTime);
                }
            } else {
                // With no record at all, playback starts at the first loaded episode.
                VodMediaVodDetailBean vodBean = mInfoBean.getSerialInfo().getSubvods().get(0);
                subVodId = vodBean.getVodId();
                createVodMediaSeriesDetailBean(mInfoBean, vodBean);
            }


        }


    }

    /**
     * Builds a fresh current-episode bean from the id alone, media type "vod" and the series name,
     * then copies the media id from the matching list entry.
     */
    private void createVodMediaSeriesDetailBean(SerialInfoBean mInfoBean, String subVodId, boolean isAddRecord, String playTime) {

        mVodMediaSeriesDetailBean = mInfoBean.getSerialInfo();
        mVodMediaSeriesDetailBean.setSupportTopic(isSupportTopic);
        if (isSupportTopic) {
            mVodMediaSeriesDetailBean.setTopicId(topicId);
        }

        VodMediaVodDetailBean vod = new VodMediaVodDetailBean();
        vod.setVodId(subVodId);
        vod.setMediaType("vod");

        if (mVodMediaSeriesDetailBean.getSubvods() != null && mVodMediaSeriesDetailBean.getSubvods().size() > 0) {
            // Media ids are looked up only when the first episode has one; otherwise the new bean
            // has no media id.
            if (mVodMediaSeriesDetailBean.getSubvods().get(0).getMediaId() != null) {
                for (VodMediaVodDetailBean mVod : mVodMediaSeriesDetailBean.getSubvods()) {
                    if (mVod.getVodId().equals(subVodId)) {
                        vod.setMediaId(mVod.getMediaId());
                    }
                }
            }
        }

        vod.setVodName(mInfoBean.getSerialInfo().getSerialName());

        mVodMediaSeriesDetailBean.setCurrentPlayVodbean(vod);
        mInfoBean.setSerialInfo(mVodMediaSeriesDetailBean);

        if (isAddRecord) {
            // Saves a watch record at play position 0, with playTime converted from seconds to
            // milliseconds; for example "30" becomes 30000.
            RecordTableUtils.getInstance().addRecordData(mVodMediaSeriesDetailBean, 0,
                    Integer.parseInt(playTime) * 1000, mVodMediaSeriesDetailBean.getDisId());
        }

        playSerialVideoBySeriesBean(mVodMediaSeriesDetailBean);

    }

    /**
     * Uses the given episode bean unchanged, so the fields from the record or the list are kept;
     * no watch record is added on this path.
     */
    private void createVodMediaSeriesDetailBean(SerialInfoBean mInfoBean, VodMediaVodDetailBean videoDetail) {

        mVodMediaSeriesDetailBean = mInfoBean.getSerialInfo();
        mVodMediaSeriesDetailBean.setSupportTopic(isSupportTopic);
        if (isSupportTopic) {
            mVodMediaSeriesDetailBean.setTopicId(topicId);
        }

        mVodMediaSeriesDetailBean.setCurrentPlayVodbean(videoDetail);
        mInfoBean.setSerialInfo(mVodMediaSeriesDetailBean);

        playSerialVideoBySeriesBean(mVodMediaSeriesDetailBean);

    }

    /**
     * Stores the bean before the auth check, so serialNext and playSerialVideoByIndex still see
     * the series even when playback is not started.
     */
    private void playSerialVideoBySeriesBean(VodMediaSeriesDetailBean mVodMediaSeriesDetailBean) {

        if (mVodMediaSeriesDetailBean == null) return;
        this.mVodMediaSeriesDetailBean = mVodMediaSeriesDetailBean;

        if (!isAuth) return;

        VideoContentProvider provider = new VideoContentProvider(mVodMediaSeriesDetailBean);
        HomeConfig.getInstance().getTvMain().setContent(provider);

        // Reports one play for the series id; success and failure are only logged.
        VodPlayCountUtil.addPlayCount(
                this.mVodMediaSeriesDetailBean.getMediaType(),
                this.mVodMediaSeriesDetailBean.getSerialId(),
                new VodPlayCountUtil.VodPlayCountListener() {
                    @Override
                    public void onAddPlayCountSuccess() {
                        W4Log.d("LICH", "onAddPlayCountSuccess");
                    }

                    @Override
                    public void onAddPlayCountFail() {
                        W4Log.d("LICH", "onAddPlayCountFail...");

                    }
                }
        );
    }

    /**
     * index refers to the loaded episode list, and choosing the episode already current does
     * nothing. Unlike the first play, this path does not check isAuth and always adds a watch
     * record.
     */
    public void playSerialVideoByIndex(int index) {

        if (mVodMediaSeriesDetailBean == null) return;
        if (index == mVodMediaSeriesDetailBean.getSubvods().indexOf(mVodMediaSeriesDetailBean.getCurrentPlayVodbean()))
            return;

        mVodMediaSeriesDetailBean.setCurrentPlayVodbean(mVodMediaSeriesDetailBean.getSubvods().get(index));

        VideoContentProvider provider = new VideoContentProvider(mVodMediaSeriesDetailBean);
        HomeConfig.getInstance().getTvMain().setContent(provider);

        /**
         * 点播还是要记录
         */
        AddRecordUtil.addVideoRecordData(provider, 0, 0);

        VodPlayCountUtil.addPlayCount(
                this.mVodMediaSeriesDetailBean.getMediaType(),
                this.mVodMediaSeriesDetailBean.getSerialId(),
                new VodPlayCountUtil.VodPlayCountListener() {
                    @Override
                    public void onAddPlayCountSuccess() {
                        W4Log.d("LICH", "onAddPlayCountSuccess");
                    }

                    @Override
                    public void onAddPlayCountFail() {
                        W4Log.d("LICH", "onAddPlayCountFail...");

                    }
                }
        );

    }


    public void serialNext(boolean isShowLastToast) {

        if (mVodMediaSeriesDetailBean == null) return;

        isPlayNext = false;

        // The position is found by vod id, so a rebuilt current bean still matches its list entry.
        int currentPlayPosition = getCurrentPlayPosition(mVodMediaSeriesDetailBean.getCurrentPlayVodbean().getVodId());

        // If the current episode is not in the loaded list, playback restarts from the first one.
        if (currentPlayPosition == -1) {

            mVodMediaSeriesDetailBean.setCurrentPlayVodbean(mVodMediaSeriesDetailBean.getSubvods().get(0));
            VideoContentProvider provider = new VideoContentProvider(mVodMediaSeriesDetailBean);
            HomeConfig.getInstance().getTvMain().setContent(provider);

            HomeConfig.getInstance().getTvMain().userEvent(-1, 5);

        } else if (currentPlayPosition < mVodMediaSeriesDetailBean.getSubvods().size() - 1) {

            mVodMediaSeriesDetailBean.setCurrentPlayVodbean(mVodMediaSeriesDetailBean.getSubvods().get(currentPlayPosition + 1));
            VideoContentProvider provider = new VideoContentProvider(mVodMediaSeriesDetailBean);
            HomeConfig.getInstance().getTvMain().setContent(provider);

            HomeConfig.getInstance().getTvMain().userEvent(-1, 5);

        } else {

            // The last loaded episode is playing, so the next step is either the end of the series
            // or loading another page.
            if (getExistInstance() == null || getExistInstance().getVodMediaSeriesDetailBean() == null) {
                return;
            } else if (getExistInstance().mSerialTotal == -1 || currentPlayPosition == getExistInstance().mSerialTotal - 1) {
                if (isShowLastToast) {
                    ToastUtil.showMsg("已经是最后一集啦 ~~");

                } else {
                    HomeConfig.getInstance().getTvMain().vodCompletion();
                }
                return;
            }

            // More episodes exist on the server, so the next page is fetched and serialNext runs
            // again. Example: 40 of 80 loaded at position 39; page 2 appends 40 more, position 39
            // is now below 79, and index 40 plays.
            if (currentPlayPosition == mVodMediaSeriesDetailBean.getSubvods().size() - 1) {
                isPlayNext = true;
                getExistInstance().getMoreSubVideos(new onGetMoreSubVideosResult() {
                    @Override
                    public void onResultSuccess(SerialInfoBean infoBean, List<VodMediaVodDetailBean> subVodList,
                                                int serialTotal, boolean isFirstPage) {
                        if (isPlayNext) {
                            serialNext(false);
                        }
                    }

                    @Override
                    public void onResultFailed() {

                    }
                });
            }
        }

    }

    /**
     * Returns the first index whose vod id equals vodId, or -1 if none matches; vodId must not be
     * null.
     */
    private int getCurrentPlayPosition(String vodId) {
        int position = -1;

        for (int i = 0; i < mVodMediaSeriesDetailBean.getSubvods().size(); i++) {
            if (vodId.equals(mVodMediaSeriesDetailBean.getSubvods().get(i).getVodId())) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * 获取某一剧集的分集信息
     */
    public void getMoreSubVideos(onGetMoreSubVideosResult listener) {


        if (isGetNextPageRunning) { //正在获取下一页，不需要重复发请求
            return;
        }

        isGetNextPageRunning = true;

        // Requests a page of 40 episodes for the series, passing the current page number and the
        // last version.
        new VodDetailInfoUtil().getSerialMoreVideo(getVodMediaSeriesDetailBean().getSerialId(),
                mSerialPage, 40, mSerialVersion, new VodDetailInfoUtil.IVodDetailInfoCallback() {
                    @Override
                    public void onResultSuccess(String sn, Object data) {

                        SerialInfoBean infoBean = (SerialInfoBean) data;
                        mSerialVersion = infoBean.getVersion();

                        if (mSerialPage == 1) {
                            // The first page sets the series total and clears the list, so any
                            // earlier entries are replaced.
                            mSerialTotal = Integer.parseInt(infoBean.getSerialInfo().getSceneNum());
                            mInfoBean.getSerialInfo().getSubvods().clear();
                        }

                        // Appends to the list held by mInfoBean; serialNext relies on seeing these
                        // new episodes through mVodMediaSeriesDetailBean.
                        mInfoBean.getSerialInfo().getSubvods().addAll(infoBean.getSerialInfo().getSubvods());

                        mSerialPage++;
                        isGetNextPageRunning = false;

                        // isFirstPage is true only after page 1, because the counter has already
                        // moved to 2.
                        listener.onResultSuccess(mInfoBean, infoBean.getSerialInfo().getSubvods(), mSerialTotal, mSerialPage == 2);
                    }

                    @Override
                    public void onResultFailed() {

                        // Clearing the flag on failure lets a later call retry the same page,
                        // since mSerialPage was not advanced.
                        isGetNextPageRunning = false;
                        listener.onResultFailed();
                    }
                });

    }


    /**
     * Callback for getMoreSubVideos: subVodList holds only the newly fetched page, while infoBean
     * carries the full accumulated list.
     */
    public interface onGetMoreSubVideosResult {
        void onResultSuccess(SerialInfoBean infoBean, List<VodMediaVodDetailBean> subVodList, int serialTotal, boolean isFirstPage);

        void onResultFailed();
    }


    public VodMediaSeriesDetailBean getVodMediaSeriesDetailBean() {
        return mVodMediaSeriesDetailBean;
    }

    public void setVodMediaSeriesDetailBean(VodMediaSeriesDetailBean mVodMediaSeriesDetailBean) {
        this.mVodMediaSeriesDetailBean = mVodMediaSeriesDetailBean;
    }

    /**
     * 剧集或点播的相关视频
     */
    public List<RelatedVideoBean> getRelatedVideoList() {
        // Returns null until setInfoBean has been called.
        return mInfoBean == null ? null : mInfoBean.getRecommend();
    }

}
