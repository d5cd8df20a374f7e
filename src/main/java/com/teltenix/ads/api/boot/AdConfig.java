package com.teltenix.ads.api.boot;

import android.view.View;
import android.view.ViewGroup;

import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.VideoViewHolder;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.model.AdResult;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.platform.AdPlayer;
import com.teltenix.platform.view.AdEntry;
import com.teltenix.platform.view.FloatView;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request: the ad type (ADS_BOOT, ADS_ONLINE_VIDEO, ADS_BANNER, ADS_VIDEO_WIDGET,
 * ADS_TYPE_PAUSED, ...), the request parameters (AdResult), the host's callbacks
 * (AdPlayerAdapter) and the views the ad is shown in. The loaders read it; the request URL is
 * the ad host plus the path of the ad type.
 */
public class AdConfig {
    protected String adType;
    protected AdResult adResult;
    protected AdPlayerAdapter adPlayerAdapter;
    protected ViewGroup container;
    protected View skipView;
    protected View logoView;
    protected ViewGroup.LayoutParams skipViewLayoutParams;
    protected int timeout;
    protected boolean bidding;
    protected int channelType;
    protected boolean supportClose = true;
    protected boolean supportFull;
    protected String videoSource;
    protected boolean autoPlay = true;
    protected boolean detailButtonShow;
    protected boolean keepAlive;
    protected AdPlayer adPlayer;
    protected AdPlayer adPlayerView;
    protected VideoViewHolder videoViewHolder;
    protected AdEntry entry;
    protected AdManager manager;
    protected FloatView floatView;
    protected final Map<String, String> params = new HashMap<>();

    public String getAdType() {
        return adType;
    }

    public AdResult getAdResult() {
        return adResult;
    }

    public AdConfig setAdResult(AdResult adResult) {
        this.adResult = adResult;
        return this;
    }

    public AdPlayerAdapter getAdPlayerAdapter() {
        return adPlayerAdapter;
    }

    public void setAdPlayerAdapter(AdPlayerAdapter adPlayerAdapter) {
        this.adPlayerAdapter = adPlayerAdapter;
    }

    /** The host's callbacks; the same adapter as setAdPlayerAdapter. */
    public void setListener(AdPlayerAdapter listener) {
        this.adPlayerAdapter = listener;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** The host's skip view, laid over the boot ad. */
    public View getContainerView() {
        return skipView;
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public void setSkipViewLayoutParams(ViewGroup.LayoutParams skipViewLayoutParams) {
        this.skipViewLayoutParams = skipViewLayoutParams;
    }

    public ViewGroup.LayoutParams getSkipViewLayoutParams() {
        return skipViewLayoutParams;
    }

    /** The host's logo view shown under the boot ad. */
    public View getOverlay() {
        return logoView;
    }

    public void setLogoView(View logoView) {
        this.logoView = logoView;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public boolean isSupportClose() {
        return supportClose;
    }

    public void setSupportClose(boolean supportClose) {
        this.supportClose = supportClose;
    }

    public boolean isSupportFull() {
        return supportFull;
    }

    public void setSupportFull(boolean supportFull) {
        this.supportFull = supportFull;
    }

    /** ADS_ONLINE_VIDEO or ADS_OFFVIDEO_ONLINE for player ads; it is also their ad type. */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
        this.adType = videoSource;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isDetailButtonShow() {
        return detailButtonShow;
    }

    public void setDetailButtonShow(boolean detailButtonShow) {
        this.detailButtonShow = detailButtonShow;
    }

    /** Whether the boot player stays alive after showing (kept for bidding requests). */
    public boolean isKeepAlive() {
        return keepAlive || bidding;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public AdPlayer getAdPlayer() {
        return adPlayer;
    }

    public void setAdPlayer(AdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    public void setAdPlayerView(AdPlayer adPlayerView) {
        this.adPlayerView = adPlayerView;
    }

    public VideoViewHolder getVideoViewHolder() {
        return videoViewHolder;
    }

    public AdEntry getEntry() {
        return entry;
    }

    public AdManager getManager() {
        return manager;
    }

    public FloatView getFloatView() {
        return floatView;
    }

    /** Extra request parameters added to the query. */
    public Map<String, String> getParams() {
        return params;
    }

    /** The ad server address of this request: {ad host}/boot for boot ads, {ad host}/vast else. */
    public String getUrl() {
        String host = AdConfigManager.getInstance().getAdHost();
        return "ADS_BOOT".equals(adType) ? host + "/boot" : host + "/vast";
    }
}
