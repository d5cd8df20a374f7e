/*
 * The player ad mode fans playback events out to a view renderer, the ad manager, the container
 * and a status controller. initialize binds the base fields, takes the reporter from the NetClient
 * singleton and creates the status controller. renderAd builds the renderer on its first call and
 * reuses it afterwards. While the renderer is showing, pause and resume are skipped, and five
 * playback events reach only the renderer and the status controller. release destroys the manager,
 * releases the renderer, empties the container's parent view and releases the status controller.
 */
package com.teltenix.ads.api.mode;

import android.content.Context;
import android.view.ViewGroup;

import com.teltenix.ads.api.AdPlayEvent;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.container.AdContainer;
import com.teltenix.ads.api.manager.AdManager;
import com.teltenix.ads.api.manager.AdViewRenderer;
import com.teltenix.ads.api.status.AdStatusController;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.bid.ReportParams2;
import com.teltenix.model.AdInfo;
import com.teltenix.model.AdItem;
import com.teltenix.model.VASTAd;
import com.teltenix.net.NetClient;
import com.teltenix.net.bean.AdLoadInfo;
import com.teltenix.platform.AdPlayer;
import com.teltenix.report.AdDataSource;

import java.util.List;

/**
 * 播放器广告模式
 */
public class PlayerAdMode extends BaseAdMode {
    private AdStatusController statusController;
    private AdViewRenderer renderer;
    private AdPlayer platform;
    private AdDataSource reporter;// 广告上报类
    private AdLoadInfo responseBean;

    public PlayerAdMode(Context context) {
        super(context);
    }

    public void initialize(AdInfo adInfo, AdManager adManager, AdContainer container, AdPlayerAdapter listener, AdPlayer originPlatform,
                           Context context) {
        super.bind(adInfo, adManager, container, listener);
        // May be null; every use below checks it first.
        reporter = NetClient.getInstance().getDataSource();
        this.platform = originPlatform;
        statusController = new AdStatusController();
    }

    public void setResponseBean(AdLoadInfo responseBean) {
        this.responseBean = responseBean;
    }

    @Override
    public void onPlayStart() {
        // 满足结果类型条件时上报请求结果
        if (reporter != null && responseBean != null && responseBean.getResult() != null
                && responseBean.getResult().getResultType() == 4580
                && responseBean.getResult().getResultFrom() != 4590) {
            reporter.reportResponse(responseBean);
        }
    }

    /**
     * 获取广告播放类型 -1: 无广告数据 -2: 播放器类型为1; -3: google广告(有VAST地址) -4: 其他 -5: gdt/opposdk
     */
    public static int getAdCode(AdInfo adInfo) {
        // Check order matters: a null info gives -1 first, and playerType 1 gives -2 even when the
        // ad list is empty.
        if (adInfo == null) {
            return -1;
        }
        if (adInfo.getPlayerType() == 1) {
            return -2;
        }
        if (adInfo.getAdList() == null || adInfo.getAdList().isEmpty()) {
            return -1;
        }
        List<VASTAd> VASTAdList = adInfo.getAdList();
        // Only the first entry is checked for gdt or opposdk, and its getAdFrom must be non-null.
        // A list of [gdt, google with a VAST URI] gives -5.
        if (VASTAdList.get(0) != null) {
            if (VASTAdList.get(0).getAdFrom().equals("gdt") || VASTAdList.get(0).getAdFrom().equals("opposdk")) {
                return -5;
            }
        }
        // Null entries are skipped; each other entry's getAdFrom() must be non-null, since it is dereferenced.
        for (VASTAd itemBean : VASTAdList) {
            if (itemBean != null && itemBean.getAdFrom().equals("google")) {
                if (itemBean.getVastTargetURI() != null) {
                    return -3;
                }
            }
        }
        // Reached when no google entry carries a VAST target URI.
        return -4;
    }

    /**
     * Does not call super, so adInfo and listener stay set. The renderer is released but still
     * referenced, so a later renderAd reuses it.
     */
    @Override
    public void release() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        if (renderer != null) {
            renderer.release();
        }
        if (container != null) {
            container.onPause();
            // The container is paused before every child of its parent group is removed.
            if (container.getParentGroup() != null) {
                container.getParentGroup().removeAllViews();
            }
            container = null;
        }
        if (statusController != null) {
            statusController.release();
            statusController = null;
        }
    }

    public void resume() {
        // A no-op while the renderer shows its view; pause below follows the same rule.
        if (renderer != null && renderer.isShowing()) {
            return;
        }
        if (adManager != null) {
            adManager.resume();
        }
        if (statusController != null) {
            statusController.resume();
        }
    }

    public void pause() {
        if (renderer != null && renderer.isShowing()) {
            return;
        }
        if (adManager != null) {
            adManager.pause();
        }
        if (statusController != null) {
            statusController.pause();
        }
    }

    public void dispatchEvent(AdPlayEvent event, String msg) {
        // While the renderer is showing, these five events skip the manager and the container.
        if (event.equals(AdPlayEvent.AD_PLAY_END) || event.equals(AdPlayEvent.PAUSE) || event.equals(AdPlayEvent.RESUME)
                || event.equals(AdPlayEvent.AD_PLAY_FIRST_FRAME) || event.equals(AdPlayEvent.AD_PLAY_ERROR)) {
            if (renderer != null && renderer.isShowing()) {
                if (renderer != null) {
                    renderer.dispatchEvent(event, msg);
                }
                if (statusController != null) {
                    statusController.onEvent(event);
                }
                return;
            }
        }
        if (renderer != null) {
            renderer.dispatchEvent(event, msg);
        }

        if (adManager != null) {
            adManager.dispatchEvent(event, msg);
        } else {
            // With no manager, the end of content asks the listener to resume content, using an
            // empty widget id and the back-video widget type.
            if (AdPlayEvent.CONTENT_ONEND.equals(event) && listener != null) {
                listener.onAdListener(AdPlayerAdapter.AdEvent.RESUME_POSITIVE_REQUESTED,
                        new AdWidgetInfo("").setWidgetType("ADS_TYPE_BACK_VIDEO"));
            }
        }
        // The container never receives AD_ONPAUSE or AD_ONRESUME.
        if (!event.equals(AdPlayEvent.AD_ONPAUSE) && !event.equals(AdPlayEvent.AD_ONRESUME)) {
            if (container != null) {
                container.dispatchEvent(event, msg);
            }
        }
        // Every event that reaches this point also updates the status controller, as the
        // early-return path does.
        if (statusController != null) {
            statusController.onEvent(event);
        }
    }

    @Override
    public void renderAd(VASTAd vastAd, ViewGroup adParentView, AdContainer adContainer) {
        // Built once from the first call's parent view and container; later calls with other views
        // still use it.
        if (renderer == null) {
            renderer = new AdViewRenderer(contextRef.get(), adParentView, this, platform, adContainer);
        }
        renderer.render(vastAd);
    }

    public void onResume() {
        if (container != null) {
            container.onResume();
        }
        if (adManager != null) {
            adManager.onResume();
        }
    }

    public void reportEvent(int result, AdItem adItem) {
        if (reporter != null) {
            ReportParams2 data = new ReportParams2();
            // The tag is set only when a container is present.
            if (container != null) {
                data.setTag(container.getTag());
            }
            reporter.reportResult(result, adItem, data);
        }
    }

    public void applyConfig(AdConfig config) {
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
    }

    @Override
    public void setMuted(boolean muted) {
        if (statusController != null) {
            try {
                // Unmuting starts the status controller with -1 and muting stops it. Errors are
                // printed and not rethrown.
                if (!muted) {
                    statusController.start(-1);
                } else {
                    statusController.stop(-1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        // Stops the status controller with -1, the same call as muting.
        if (statusController != null) {
            statusController.stop(-1);
        }
    }
    /**
     * Forwarded only when a manager is bound, the same as onAdHide.
     */
    public void onAdShow() {
        if (adManager != null) {
            adManager.onAdShow();
        }
    }
    public void onAdHide() {
        if (adManager != null) {
            adManager.onAdHide();
        }
    }
}
