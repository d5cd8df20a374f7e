/*
 * Shows an interactive web creative over a root view. createView inflates a layout into rootView
 * and embeds the web view of an ExpandableVideoPlayer fed with the VAST ad. When the page finishes
 * loading, JS gets "playStart" with SDK info and the current orientation, and a start event is
 * reported. If the main page fails, the interaction is torn down and error URLs are reported.
 * hideInteraction removes the view, destroys the controller and sends an interaction state event.
 * It runs on the close button, on load failure and on finish. Orientation changes re-centre the
 * views and forward the new orientation to the page.
 */
package com.teltenix.platform.view.ViewGroup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvivel.brower.ImgoAdWebView;
import com.renvivel.brower.WebViewLifeCycleCallback;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;
import com.teltenix.ads.api.AdPlayerAdapter;
import com.teltenix.ads.api.mode.PlayerAdMode;
import com.teltenix.ads.api.render.AdWidgetInfo;
import com.teltenix.model.AdItem;
import com.teltenix.model.WebAdData;
import com.teltenix.net.NetClient;
import com.teltenix.platform.PlatformUtils;
import com.teltenix.report.AdDataSource;
import com.cyvenor.ad.view.ExpandableVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InteractWebWidget extends CreativeWidget {
    protected ImgoAdWebView webView;
    protected ImageView creativeImage;
    protected ImageView closeButton;
    protected View interactView;
    protected ViewGroup adContainer;
    protected ViewGroup rootView;
    protected ExpandableVideoPlayer webController;
    protected boolean landscape;
    /**
     * Weak reference to the ad mode that receives the start event; once cleared, the event is
     * skipped.
     */
    private WeakReference<PlayerAdMode> webViewRef;
    private String pageUrl;
    private String altUrl;
    /**
     * useAltUrl picks which URL and error code a failure report uses; loadDone is set when the
     * main page fails.
     */
    private boolean useAltUrl;
    private boolean loadDone;
    /**
     * Supplies the full-screen flag read on page load and receives interaction state events.
     */
    private AdPlayerAdapter adListener;

    @Override
    protected View createView(CreativeParams data) {
        // The interaction view is attached straight to rootView, so this returns null and the base
        // class stores null as its view.
        View view = null;
        inflateInteractView(context);
        return view;
    }

    private void inflateInteractView(Context context) {
        // Nothing is built without a context or a root view to attach to.
        if (this.context == null)
            return;

        if (rootView == null)
            return;

        // Removing the previous interaction view keeps repeated calls from stacking copies in
        // rootView.
        if (interactView != null) {
            ViewUtil.removeView(rootView, interactView);
        }

        interactView = LayoutInflater.from(context).inflate(R.layout.layout_creative_interact_ex, null);
        adContainer = (ViewGroup) interactView.findViewById(R.id.ad_container);
        creativeImage = (ImageView) interactView.findViewById(R.id.creative_img);

        FrameLayout container = (FrameLayout) interactView.findViewById(R.id.creative_webview);

        // The controller is initialised and given the VAST ad before its web view is taken and
        // wired up below.
        webController = new ExpandableVideoPlayer(this.context);
        webController.init(this.context);

        webController.setData(new WebAdData().setVastAd(vastAd));

        webView = webController.getWebView();

        ViewUtil.addView(container, webController.getView());
        setupWebViewCallback();

        closeButton = (ImageView) interactView.findViewById(R.id.creative_close);
        // Closing tears down the interaction first, then tells the listener the creative was
        // hidden.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInteraction();
                    notifyHide();
                }
            });
        }

        rootView.setBackgroundColor(Color.parseColor(""));
        // Root and web view are made visible, and the layout is added full size and centred;
        // centerViews re-applies the centring later.
        ViewUtil.setVisibility(rootView, View.VISIBLE);
        ViewUtil.setVisibility(webView, View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        ViewUtil.addView(rootView, interactView, layoutParams);
    }

    private void setupWebViewCallback() {
        webView.setWebViewLifeCycleCallback(new WebViewLifeCycleCallback() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // JS calls go through the widget's webView field. landscape is refreshed from the
                // adapter's full-screen flag when an adapter exists; otherwise the last value set
                // by onLandscape or onPortrait is sent.
                if (InteractWebWidget.this.webView != null) {
                    InteractWebWidget.this.webView.callJs("playStart", PlatformUtils.buildSdkInfoJson(), null);
                    if (adListener != null) {
                        landscape = adListener.isFullScreen();
                    }

                    if (landscape) {
                        InteractWebWidget.this.webView.callJs("orientationChange", "landscape", null);
                    } else {
                        InteractWebWidget.this.webView.callJs("orientationChange", "portrait", null);
                    }
                    notifyAdStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failure of the main page URL ends the interaction; other failing
                // resources are only logged. The report uses altUrl and its code when useAltUrl is
                // set, otherwise pageUrl and the other code.
                if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(pageUrl)) {
                    loadDone = true;
                    hideInteraction();
                    notifyReady();
                    if (useAltUrl) {
                        reportErrors(301005, altUrl);
                    } else {
                        reportErrors(301006, pageUrl);
                    }
                }
                SourceKitLogger.d("creative", errorCode + " ; " + failingUrl);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // WebResourceRequest.getUrl exists from API 21, so older devices skip this
                // handling. Otherwise it matches onReceivedError, and the status is logged only
                // for the main page.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (request != null && request.getUrl() != null && request.getUrl().toString().equals(pageUrl)) {
                        loadDone = true;
                        hideInteraction();
                        notifyReady();
                        if (useAltUrl) {
                            reportErrors(301005, altUrl);
                        } else {
                            reportErrors(301006, pageUrl);
                        }
                        SourceKitLogger.d("creative", errorResponse.getStatusCode() + " ; " + request.getUrl());
                    }
                }
            }
        });
    }

    private void notifyAdStart() {
        // Needs AdWidgetParams and a live ad mode. The item's reported flag is cleared before
        // event 0 is sent. Any Throwable, a null ad item included, is swallowed so the page
        // callback carries on.
        if (null != data) {
            if (null != webViewRef) {
                try {
                    if (null != webViewRef.get() && data instanceof AdWidgetParams) {
                        AdItem item = ((AdWidgetParams) data).getAdModel();
                        item.setReported(false);
                        webViewRef.get().reportEvent(0, item);
                    }
                } catch (Throwable e) {

                }
            }
        }
    }

    @Override
    public void onLandscape() {
        // onPageFinished may overwrite landscape from the adapter, so the page gets whichever
        // value was set last.
        super.onLandscape();

        landscape = true;
        centerViews();
        if (webView != null) {
            webView.callJs("orientationChange", "landscape", null);
        }
    }

    @Override
    public void onPortrait() {
        super.onPortrait();

        landscape = false;
        centerViews();
        if (webView != null) {
            webView.callJs("orientationChange", "portrait", null);
        }
    }

    public void centerViews() {
        // Runs only when both views exist, and re-setting the params requests a new layout. The
        // casts expect FrameLayout params on the interaction view and RelativeLayout params on the
        // web view.
        if (interactView != null && webView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) interactView.getLayoutParams();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                interactView.setLayoutParams(params);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (lp != null) {
                // Removing and then adding CENTER_IN_PARENT re-applies the rule afresh; removeRule
                // needs API 17.
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                webView.setLayoutParams(lp);
            }
        }


    }

    // 替换错误上报地址中的[ERRORCODE]和[ERRORURL]后上报
    private void reportErrors(int code, String url) {
        // Each error URL template gets [ERRORCODE] and [ERRORURL] filled. For example, code 301006
        // and the page URL give one filled URL per template, and all are sent as one batch. With a
        // null url, replace throws and the catch drops the whole batch.
        if (null != data) {
            try {
                if (null != data && data instanceof AdWidgetParams) {
                    AdItem item = ((AdWidgetParams) data).getAdModel();
                    if (null != item) {
                        List<String> list = item.getErrorUrls();
                        List<String> reportList = new ArrayList<String>();
                        if (null != list) {
                            String completeUrl = null;
                            for (String errorUrl : list) {
                                SourceKitLogger.d("", "reportErrors url=" + errorUrl);
                                completeUrl = errorUrl.replace("[ERRORCODE]", String.valueOf(code));
                                completeUrl = completeUrl.replace("[ERRORURL]", url);
                                reportList.add(completeUrl);
                            }
                            AdDataSource ds = NetClient.getInstance().getDataSource();
                            ds.report(reportList);
                        }
                    }
                }
            } catch (Throwable e) {

            }

        }
    }

    /**
     * Can run more than once: on close, on load errors and on finish. The controller reference is
     * kept, so destroy and the state event repeat on each call.
     */
    private void hideInteraction() {
        ViewUtil.setVisibility(rootView, View.GONE);
        ViewUtil.removeView(rootView, interactView);
        if (webController != null) {
            webController.destroy();
            dispatchAdState("");
        }
    }

    @Override
    public void finish() {
        // Base finish runs first (timer stop, end message, close callback), then the web
        // interaction is torn down.
        super.finish();

        hideInteraction();
    }

    private void dispatchAdState(String state) {
        AdPlayerAdapter.AdEvent event;
        // Only "1", in any letter case, means start; any other value, null included, maps to
        // interaction over.
        if ("1".equalsIgnoreCase(state)) {
            event = AdPlayerAdapter.AdEvent.AD_INTERACTION_START;
        } else {
            event = AdPlayerAdapter.AdEvent.AD_INTERACTION_OVER;
        }

        if (adListener != null) {
            adListener.onAdListener(event, new AdWidgetInfo("interaction"));
        }
    }
}
