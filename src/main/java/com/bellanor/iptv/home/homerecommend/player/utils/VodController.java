/*
 * Turns a fetched VodInfoBean into a playable detail bean and starts playback. The caller supplies
 * the response with setVodInfoBean and then calls handleVodResponse. That method fills in the VIP,
 * category, poster and topic fields, optionally writes a history record, and hands the bean to
 * playVod. playVod sets the content on the main TV view and reports a play count, whose result is
 * only logged.
 */
package com.bellanor.iptv.home.homerecommend.player.utils;

import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.VodPlayCountUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.util.List;

public class VodController {

    private String categoryId;
    private boolean isSupportTopic;
    private String topicId;
    private VodInfoBean vodInfoBean;
    private VodMediaVodDetailBean mVodMediaVodDetailBean;

    public VodController(String categoryId, boolean isSupportTopic, String topicId) {
        this.categoryId = categoryId;
        this.isSupportTopic = isSupportTopic;
        this.topicId = topicId;
    }

    /**
     * 处理获取到的点播详情信息
     */
    public void handleVodResponse(boolean isVipVod, boolean isAdVod, boolean isSaveRecord, String vodposition) {
        //基本点播信息
        mVodMediaVodDetailBean = vodInfoBean.getVodinfo();
        // Relies on setVodInfoBean having been called first, since the detail bean above is read
        // from the stored response.
        mVodMediaVodDetailBean.setVip(isVipVod);
        mVodMediaVodDetailBean.setCategoryId(categoryId);
        // Poster choice: key "3" wins, then key "0", and otherwise the image is null, so a map
        // holding both keys uses "3".
        if (mVodMediaVodDetailBean.getVodPoster().containsKey("3")) {
            //横版图
            mVodMediaVodDetailBean.setImgUrl(mVodMediaVodDetailBean.getVodPoster().get("3"));
        } else if (mVodMediaVodDetailBean.getVodPoster().containsKey("0")) {
            //竖版图
            mVodMediaVodDetailBean.setImgUrl(mVodMediaVodDetailBean.getVodPoster().get("0"));
        } else {
            mVodMediaVodDetailBean.setImgUrl(null);
        }
        //存储是否支持话题及 topicId
        mVodMediaVodDetailBean.setSupportTopic(isSupportTopic);
        if (isSupportTopic) {
            // topicId is copied only when topics are supported; otherwise the bean's topic id
            // stays as parsed.
            mVodMediaVodDetailBean.setTopicId(topicId);
        }
        //记录播放历史
        if (isSaveRecord) {
            // vodposition is a whole number of seconds converted to milliseconds, so "90" becomes
            // 90000.
            RecordTableUtils.getInstance().addRecordData(mVodMediaVodDetailBean,
                    0, Integer.parseInt(vodposition) * 1000, mVodMediaVodDetailBean.getDisId());
        }
        playVod(mVodMediaVodDetailBean);
    }

    public void playVod(VodMediaVodDetailBean mVodMediaVodDetail) {
        VideoContentProvider mediaContentProvider = new VideoContentProvider(mVodMediaVodDetail);
        HomeConfig.getInstance().getTvMain().setContent(mediaContentProvider);
        VodPlayCountUtil.addPlayCount(mVodMediaVodDetail.getMediaType(), mVodMediaVodDetail.getVodId(), new VodPlayCountUtil.VodPlayCountListener() {
            @Override
            public void onAddPlayCountSuccess() {
                W4Log.d("LICH", "onAddPlayCountSuccess");
            }

            @Override
            public void onAddPlayCountFail() {
                W4Log.d("LICH", "onAddPlayCountFail");
            }
        });
    }

    public void setVodInfoBean(VodInfoBean vodInfoBean) {
        this.vodInfoBean = vodInfoBean;
    }

    public VodMediaVodDetailBean getVodMediaVodDetailBean() {
        return mVodMediaVodDetailBean;
    }

    public List<RelatedVideoBean> getRelatedVideoList() {
        return vodInfoBean == null ? null : vodInfoBean.getRecommend();
    }
}
