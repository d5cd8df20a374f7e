/*
 * Drives a splash ad from its request to its release. Each constructor first checks three gates in
 * AdConfigManager and, if one fails, reports a coded AdError to the listener and stops. Otherwise
 * it builds an ADS_BOOT request that carries the container, timeout, skip and logo views, with
 * this object as its event listener, gets a loader from LoaderFactory and starts loading at once.
 * Loader events come back through onAdListener, which maps them onto SplashADListener callbacks.
 * In bidding mode the caller passes the auction outcome through showAd or biddingFail, and finish
 * releases the loader.
 */
package com.teltenix.ssp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renvivel.mgutil.CodecUtils;
import com.renvivel.mgutil.NumberUtils;
import com.renvivel.mgutil.StringUtils2;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.AdRequestBuilder;
import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.ads.api.util.AdUrlResolver;
import com.teltenix.bid.BidResult;
import com.teltenix.net.bean.CustomBootAdBean;
import com.teltenix.net.bean.ExSplashAdBean;
import com.teltenix.opener.OuterOpener;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.platform.loader.LoaderFactory;
import com.teltenix.model.AdResult;

import java.net.URLDecoder;

public class SplashAd extends AdPlayerAdapter {

    private Activity mActivity;
    private String appID;
    private String posID;
    private SplashADListener mSplashADListener;
    /**
     * Defaults to true and changes only through setIsopenInerBrowser.
     */
    private boolean isopenInerBrowser = true;
    private LoaderInterface mBootAdsloader;
    /**
     * 是否是竞价广告
     */
    public static boolean isBid = false;

    /**
     * The request built in the constructor, kept so that loadAd() can send the same request to the
     * loader again.
     */
    private AdConfig requestInterface;

    /**
     * 开屏广告
     *
     * @param logoView    可不传
     */
    public SplashAd(Activity activity, ViewGroup adContainer, View skipView, View logoView,
                    String appID, String posID, SplashADListener listener, int timeout) {

        // The gates are checked in order and the first failure wins: 5008 from isNotBlacklisted,
        // 5007 from isPidAllowed(posID), 5006 from the package check. On any failure every field
        // stays null, so later loadAd, showAd, biddingFail and finish calls do nothing.
        if (!AdConfigManager.getInstance().isNotBlacklisted()) {
            if (null != listener) {
                listener.onNoAd(new AdError(5008, "\u5a92\u4f53\u9ed1\u540d\u5355"));
            }
            return;
        } else if (!AdConfigManager.getInstance().isPidAllowed(posID)) {
            if (null != listener) {
                listener.onNoAd(new AdError(5007, "\u5e7f\u544a\u4f4d\u9ed1\u540d\u5355"));
            }
            return;
        } else if (!AdConfigManager.getInstance().checkPackageAllowed(activity,
                activity.getPackageName())) {
            if (null != listener) {
                listener.onNoAd(new AdError(5006,
                        "\u5305\u540d\u6821\u9a8c\u9519\u8bef\uff0c\u5f53\u524dAPP\u5305\u540d\u4e0e\u5b98\u7f51\u6ce8\u518c\u5a92\u4f53\u662f\u586b\u5199\u7684\u5305\u540d\u4e0d\u4e00\u81f4\uff0c\u65e0\u6cd5\u4f7f\u7528SDK"));
            }
            return;
        }
        this.mActivity = activity;
        this.appID = appID;
        this.posID = posID;
        // Starts a background resolve for this position without blocking the constructor, before
        // the request is built.
        updateResource(mActivity, posID);
        // isBid is static, so this resets the flag for every SplashAd instance; the bidding
        // constructor sets it to true instead.
        isBid = false;
        AdResult result = new AdResult(appID, posID);
        requestInterface = new AdRequestBuilder().setAdType("ADS_BOOT").setAdResult(result);
        requestInterface.setContainer(adContainer);
        requestInterface.setTimeout(timeout);
        requestInterface.setListener(this);
        requestInterface.setBidding(false);
        if (skipView != null) {
            requestInterface.setSkipView(skipView);
            //依赖listener
            requestInterface.setSkipViewLayoutParams(listener.setSkipViewLayoutParams());
        }
        if (logoView != null) {
            requestInterface.setLogoView(logoView);
        }
        // Events reach this listener only through onAdListener, because the request's listener is
        // this object and not the caller's listener.
        this.mSplashADListener = listener;

        // If the factory returns null, no load starts and every later loader call becomes a no-op.
        mBootAdsloader = LoaderFactory.getInstance().create(mActivity, requestInterface);
        if (null != mBootAdsloader) {
            mBootAdsloader.loadAd(requestInterface);
        }
    }

    /**
     * 开屏广告
     *
     * @param logoView      可不传
     */
    public SplashAd(Activity activity, ViewGroup adContainer, View skipView, View logoView,
                    String appID, String posID, SplashADListener listener, int timeout, int supportBidType) {

        // Same three gates, in the same order, with the same error codes as the non-bidding
        // constructor.
        if (!AdConfigManager.getInstance().isNotBlacklisted()) {
            if (null != listener) {
                listener.onNoAd(new AdError(5008, "\u5a92\u4f53\u9ed1\u540d\u5355"));
            }
            return;
        } else if (!AdConfigManager.getInstance().isPidAllowed(posID)) {
            if (null != listener) {
                listener.onNoAd(new AdError(5007, "\u5e7f\u544a\u4f4d\u9ed1\u540d\u5355"));
            }
            return;
        } else if (!AdConfigManager.getInstance().checkPackageAllowed(activity,
                activity.getPackageName())) {
            if (null != listener) {
                listener.onNoAd(new AdError(5006,
                        "\u5305\u540d\u6821\u9a8c\u9519\u8bef\uff0c\u5f53\u524dAPP\u5305\u540d\u4e0e\u5b98\u7f51\u6ce8\u518c\u5a92\u4f53\u662f\u586b\u5199\u7684\u5305\u540d\u4e0d\u4e00\u81f4\uff0c\u65e0\u6cd5\u4f7f\u7528SDK"));
            }
            return;
        }
        this.mActivity = activity;
        this.appID = appID;
        this.posID = posID;
        updateResource(mActivity, posID);
        // In this mode the auction outcome is forwarded to the loader through showAd or
        // biddingFail.
        isBid = true;
        AdResult result = new AdResult(appID, posID);
        // supportBidType travels inside the AdResult, so the loader can see which bid type the
        // caller supports.
        result.setBidType(supportBidType);
        requestInterface = new AdRequestBuilder().setAdType("ADS_BOOT").setAdResult(result);
        requestInterface.setContainer(adContainer);
        requestInterface.setTimeout(timeout);
        requestInterface.setListener(this);
        requestInterface.setBidding(isBid);
        if (skipView != null) {
            requestInterface.setSkipView(skipView);
            //依赖listener
            requestInterface.setSkipViewLayoutParams(listener.setSkipViewLayoutParams());
        }
        if (logoView != null) {
            requestInterface.setLogoView(logoView);
        }
        this.mSplashADListener = listener;

        mBootAdsloader = LoaderFactory.getInstance().create(mActivity, requestInterface);
        if (null != mBootAdsloader) {
            mBootAdsloader.loadAd(requestInterface);
        }
    }

    /**
     * Does nothing, and fetchDelay is ignored.
     */
    @Deprecated
    public void loadAd(int fetchDelay) {
    }

    /**
     * Resends the stored request. The constructor has already loaded once, so calling this issues
     * another load.
     */
    public void loadAd() {
        if (null != mBootAdsloader) {
            mBootAdsloader.loadAd(requestInterface);
        }
    }

    /**
     * 更新resource资源
     *
     * @param activity 上下文
     * @param posId    广告位id
     */
    public void updateResource(final Activity activity, final String posId) {
        // A new thread is started on each call. posId is parsed with Integer.valueOf, so a
        // non-numeric id throws NumberFormatException, which is caught and printed, and nothing
        // else happens.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    AdUrlResolver.getInstance().resolve(activity.getApplicationContext(), Integer.valueOf(posId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Builds a deep link from bean.jumpkind, which is parsed with -1 as the fallback. Kinds 1, 2
     * and 11 put jumpid into clipId, plId or videoId of a player link. Kinds 12 and 13 also add
     * childId as videoId. Kind 5 opens a vault page and 16 a subject page. Kind 7 opens a channel
     * page, or a subject page when childId is set. Any other kind keeps only the bare scheme.
     */
    private String getJumpUrl(CustomBootAdBean bean) {
        StringBuilder schemesb = new StringBuilder("imgotv://");
        int jumpkind = NumberUtils.getIntOrDefault(bean.jumpkind, -1);
        switch (jumpkind) {

            case 1:
                schemesb = new StringBuilder("imgotv://player?clipId=" + bean.jumpid + "&plId=0&videoId=0&barrage=1");
                break;
            case 2:
                schemesb = new StringBuilder("imgotv://player?clipId=0&plId=" + bean.jumpid + "&videoId=0&barrage=1");
                break;
            case 5:
                schemesb = new StringBuilder("imgotv://vault?fstlvlId=" + bean.jumpid);
                break;
            case 7:
                if (TextUtils.isEmpty(bean.childId)) {
                    schemesb = new StringBuilder("imgotv://channel?vclassId=" + bean.jumpid);
                } else {
                    schemesb = new StringBuilder("imgotv://subjectpage?subjectId=" + bean.childId);
                }
                break;
            case 16:// 16-专题
                schemesb = new StringBuilder("imgotv://subjectpage?subjectId=" + bean.jumpid);
                break;
            case 11:
                schemesb = new StringBuilder("imgotv://player?clipId=0&plId=0&videoId=" + bean.jumpid + "&barrage=1");
                break;
            case 12:
                schemesb = new StringBuilder("imgotv://player?clipId=" + bean.jumpid + "&plId=0&videoId=" + bean.childId + "&barrage=1");
                break;
            case 13:
                schemesb = new StringBuilder("imgotv://player?clipId=0&plId=" + bean.jumpid + "&videoId=" + bean.childId + "&barrage=1");
                break;
            case -1:
                break;
            default:
                break;
        }

        // With a configured placeholder the source suffix is added; for example, placeholder p,
        // appID 10 and posID 20 give &from=lm_p_10_20.
        if (!TextUtils.isEmpty(AdConfigManager.getInstance().getPlaceholder())) {
            schemesb.append("&from=lm_");
            schemesb.append(AdConfigManager.getInstance().getPlaceholder());
            schemesb.append("_");
            schemesb.append(appID);
            schemesb.append("_");
            schemesb.append(posID);
        }

        String jumpUrl = schemesb.toString();

        // A non-empty mid adds &dc=m_ and the mid at the very end, after any from part.
        if (!TextUtils.isEmpty(bean.getMid())) {
            jumpUrl = jumpUrl + "&dc=m_" + bean.getMid();
        }

        return jumpUrl;
    }

    /**
     * Translates loader events into listener callbacks. Events not matched by any branch are
     * ignored.
     */
    @Override
    public void onAdListener(AdEvent event, CustomBootAdBean bean) {

        if (AdEvent.AD_REQUEST_FAIL.equals(event)) {
            Log.v("mgadlog", "AD_REQUEST_FAIL111");

            if (null != mSplashADListener) {
                // The listener gets the loader's own error code and message, taken from the bean.
                mSplashADListener.onNoAd(new AdError(bean.getErrorCode(), bean.getErrorMsg()));
            }
        } else if (AdEvent.AD_REQUEST_SUCCESS.equals(event)) {
            Log.v("mgadlog", "AD_REQUEST_SC");
            if (mSplashADListener != null && bean != null) {
                // eCpm is URL-decoded, then passed through CodecUtils.decode, then parsed to an
                // int. A missing or empty eCpm is reported as -1.
                if (!TextUtils.isEmpty(bean.eCpm)) {
                    mSplashADListener.onADLoad(StringUtils2.toInt(CodecUtils.decode(URLDecoder.decode(bean.eCpm))));
                } else {
                    mSplashADListener.onADLoad(-1);
                }

            }
        } else if (AdEvent.JUMP_SCHEMA.equals(event)) {
            // The click is reported first; then the bean is wrapped in an ExSplashAdBean and
            // passed to splashAdOuterOpen.
            if (null != mSplashADListener) {
                mSplashADListener.onADClicked();
            }
            ExSplashAdBean exSplashAdBean = new ExSplashAdBean();
            exSplashAdBean.build(bean);
            splashAdOuterOpen(exSplashAdBean);
        } else if (AdEvent.CLOSE_AD.equals(event) || AdEvent.AD_FINISH.equals(event)) {
            if (null != mSplashADListener) {
                mSplashADListener.onADDismissed();
            }
        } else if (AdEvent.AD_RENDER_FAIL.equals(event)) {
            // A render failure is reported as a dismissal, not through onNoAd.
            if (null != mSplashADListener) {
                mSplashADListener.onADDismissed();
            }
        } else if (AdEvent.AD_RENDER_SUCCESS.equals(event)) {
            // A successful render reports presentation and exposure together, in that order.
            if (null != mSplashADListener) {
                mSplashADListener.onADPresent();
                mSplashADListener.onADExposure();
            }
        } else if (AdEvent.AD_COUNTDOWN_NOTIFY.equals(event)) {
            if (null != mSplashADListener && bean != null) {
                // Each countdown event forwards the remaining duration from the bean.
                mSplashADListener.onADTick(bean.getAdDurationRemain());
            }
        }

    }


    /**
     * The bean is not read; only OuterOpener.open() is called.
     */
    public void splashAdOuterOpen(ExSplashAdBean bean) {
        OuterOpener.open();
    }

    public void setIsopenInerBrowser(boolean isopenInerBrowser) {
        this.isopenInerBrowser = isopenInerBrowser;
    }

    /**
     * Reports the win to the loader before asking it to show. With no loader, nothing happens.
     */
    public void showAd(BidInfo bidInfo) {
        if (null != mBootAdsloader) {
            mBootAdsloader.notifyBidding(true, copyInfo(bidInfo));
            mBootAdsloader.show();
        }
    }

    /**
     * 竞价失败需要主动通知sdk
     */
    public void biddingFail(BidInfo bidInfo) {
        if (null != mBootAdsloader) {
            mBootAdsloader.notifyBidding(false, copyInfo(bidInfo));
        }

    }

    /**
     * A null info gives an empty BidResult. Both ECPM values become strings by concatenation with
     * an empty string, so a value of 120 becomes "120".
     */
    public BidResult copyInfo(BidInfo info) {

        if (info == null)
            return new BidResult();

        return new BidResult()
                .setResult(info.getResult())
                .setBidType(info.getBidType())
                .setBidWinner(info.getBidWinner())
                .setWinECPM("" + info.getWinECPM())
                .setSecondECPM("" + info.getSecondECPM());
    }

    /**
     * 需要主动销毁
     */
    public void finish() {
        // Releases the loader but keeps the field, so later loadAd, showAd or biddingFail calls
        // still go to the released loader.
        if (null != mBootAdsloader) {
            mBootAdsloader.release();
        }
    }


}
