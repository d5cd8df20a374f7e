/*
 * Loads the space configuration for a card (type 2) or immersion (type 3) request and gives the
 * caller a custom video view instead of a fragment. showSpace runs the authorization checks, and
 * loadSpaceView builds the view, hands it over through onStarted and posts the config request to
 * the default url. A usable response is stored in AuthManager before playback starts. A failure
 * reports an error and, when AuthManager is available, falls back to a default config. There is no
 * retry path, and the class holds no fields.
 */
package com.cyvenor.ssp.feed;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.auth.AuthHelper;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.bean.SpaceBean;
import com.cyvenor.ssp.bean.SpaceRequest;
import com.cyvenor.ssp.bean.config.ChannelConfig;
import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.bean.config.SspSpaceConfig;
import com.cyvenor.ssp.callback.MgSspSdkCallback;
import com.cyvenor.ssp.feed.viewcard.FeedVideoView;
import com.cyvenor.ssp.feed.viewcard.ImmersionVideoView;
import com.cyvenor.ssp.net.ContentSdkBaseImgoHttpParams;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.ssp.viewcard.BaseVideoListView;
import com.cyvenor.task.HttpRequest;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;

public class SpaceViewLoader {

    public void showSpace(Context context, SpaceRequest request) {
        if (request == null || request.callback == null) {
            return;
        }
        if (!checkAuthorized(request.callback)) {
            return;
        }
        loadSpaceView(context, request);
    }

    /**
     * A nonzero init state triggers AuthHelper.init() and a second check, so a failed
     * initialization can recover here. Only if the state is still nonzero does it fail with 100000
     * plus that state. A missing channel fails with 100001, and a null auth info returns false
     * without calling the callback.
     */
    private boolean checkAuthorized(MgSspSdkCallback callback) {
        if (AuthManager.getInstance().getInitState() != 0) {
            AuthHelper.init();
            if (AuthManager.getInstance().getInitState() != 0) {
                callback.onFail(100000 + AuthManager.getInstance().getInitState(), "初始化没有成功");
                return false;
            }
        }

        if (AuthManager.getInstance().getAuthInfo() != null) {
            AuthManager.getInstance().getAuthInfo();
            if (!TextUtils.isEmpty(ChannelConfig.getChannel())) {
                if (AuthManager.getInstance().getSdkConfig() == null) {
                    callback.onFail(100000 + AuthManager.getInstance().getInitState(), "初始化没有成功");
                    return false;
                }

                if (AuthManager.getInstance().getSdkConfig() == null || AuthManager.getInstance().getSdkConfig().getStatus() != 0) {
                    callback.onFail(100000 + AuthManager.getInstance().getSdkConfig().getStatus(), "渠道异常");
                    return false;
                }
                return true;
            } else {
                callback.onFail(100001, "渠道异常");
                return false;
            }

        }

        return false;
    }

    /**
     * 自定义控件方式
     */
    private void loadSpaceView(Context context, SpaceRequest request) {
        // Views are built with this context, so a null context stops the load before any view
        // exists.
        if (context == null || request == null) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        HttpRequest httpRequest = new HttpRequest(context);
        final ContentSdkBaseImgoHttpParams requestParams = RequestHelper.createParams();
        final SspSdkConfig config = AuthManager.getInstance().getSdkConfig();
        if (config != null) {
            requestParams.put("cxid", config.getCxid());
        }

        final BaseVideoListView baseVideoListView;
        // Type 2 builds a FeedVideoView and type 3 an ImmersionVideoView; any other type returns
        // before onStarted or any request.
        if (request.type == 2) {
            // spaceId is sent only when request info exists; the content id is stored under the
            // same key before the space id is read.
            if (request.info != null) {
                DeviceUtil.putContentId(request.info.getContentId(),"card");
                requestParams.put("spaceId",DeviceUtil.getSpaceId("card"));
            }
            FeedVideoView castVideoView = new FeedVideoView(context);
            baseVideoListView = castVideoView;
            castVideoView.setMgSspSdkCallback(request.callback);
            castVideoView.setInfo(request.info);
        } else if (request.type == 3) {
            if (request.info != null) {
                DeviceUtil.putContentId(request.info.getContentId(),"immersion");
                requestParams.put("spaceId",DeviceUtil.getSpaceId("immersion"));
            }
            ImmersionVideoView castVideoView = new ImmersionVideoView(context);
            baseVideoListView = castVideoView;
            castVideoView.setMgSspSdkCallback(request.callback);
            castVideoView.setInfo(request.info);
        } else {
            baseVideoListView = null;
        }

        if (baseVideoListView == null) {
            return;
        }
        // The view reaches the caller before the request completes; playback starts later through
        // startPlay.
        request.callback.onStarted(baseVideoListView);
        httpRequest.setAsync(true).setRetry(true).setTimeout(10000).request(RequestHelper.getUrl(2), requestParams, new ImgoHttpCallBack<SpaceBean>() {
            @Override
            public void onSuccess(SpaceBean result) {
                handleSpace(result);
            }

            @Override
            public void onFailure(SpaceBean result, int httpStatus, int code, String msg, Throwable error) {
                handleFailure(result, httpStatus, code, msg, error);
            }

            @Override
            public void onFinish(SpaceBean result) {
                handleEmpty(result);
            }

            public void handleSpace(SpaceBean vastBean) {
                // A null body on success is reported to the caller as 100002 whenever a callback
                // exists. It then goes through the same failure path, which may still start
                // playback with the default config.
                if (vastBean == null) {
                    if (request.callback != null) {
                        request.callback.onFail(100002, "http vast format error");
                    }
                    handleFailure(vastBean, 100002, 100002, "http vast format error", null);
                    return;
                }

                handleResponse(baseVideoListView, vastBean, request, startTime, requestParams);
            }

            public void handleEmpty(SpaceBean vastBean) {

            }

            // Passes the failure to the base callback. If AuthManager is available, it installs a
            // config with autoPlay 1, starts playback with only that default and reports a
            // success. A failure report with the default url and the given code is sent afterwards
            // in every case.
            public void handleFailure(SpaceBean vastBean, int statusCode, int code, final String msg, Throwable error) {
                super.onFailure(vastBean, statusCode, code, msg, error);

                if (request.callback != null) {
                    try {
                        if (AuthManager.getInstance().isAvailable()) {
                            SspSpaceConfig vastConfig = new SspSpaceConfig();
                            vastConfig.autoPlay = 1;
                            AuthManager.getInstance().setSpaceConfig(vastConfig);
                            if (baseVideoListView != null) {
                                baseVideoListView.startPlay();
                            }
                            reportResult(startTime, true, null, request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.callback.onFail(100000, "data error");
                    }
                }

                ErrorData errorData = new ErrorData();
                errorData.setUrl(RequestHelper.getUrl(2));
                errorData.setCode("" + code);
                errorData.setParam(requestParams != null ? requestParams.buildParameter() : "");
                errorData.setMsg(msg);
                reportResult(startTime, false, errorData, request);
            }

        });
    }

    /**
     * The returned data is stored as the space config before startPlay, so playback begins with
     * it. When the body or its data is missing, the caller gets 100003, but playback still starts
     * if AuthManager is available, and the failure is reported. Any exception becomes onFail
     * 100000.
     */
    private void handleResponse(BaseVideoListView baseVideoListView, SpaceBean vastBean, SpaceRequest request, long startTime, ContentSdkBaseImgoHttpParams requestParams) {
        if (request.callback != null) {
            try {
                if (vastBean != null && vastBean.data != null) {
                    if (AuthManager.getInstance().isAvailable()) {
                        AuthManager.getInstance().setSpaceConfig(vastBean.data);
                        baseVideoListView.startPlay();
                        reportResult(startTime, true, null, request);
                    }
                } else {
                    request.callback.onFail(100003, "");
                    ErrorData errorData = new ErrorData();
                    errorData.setUrl(RequestHelper.getUrl(2));
                    errorData.setCode("100003");
                    errorData.setMsg("data is null");
                    errorData.setParam(requestParams != null ? requestParams.buildParameter() : "");
                    if (AuthManager.getInstance().isAvailable()) {
                        baseVideoListView.startPlay();
                    }
                    reportResult(startTime, false, errorData, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                request.callback.onFail(100000, "data error");
            }
        }
    }

    /**
     * Labels the report by request type (2 is card, 3 is immersion, anything else is vod) and
     * passes the start time and outcome to VideoSDKReport.
     */
    protected void reportResult(long startTime, boolean isSuccess, ErrorData errorData, SpaceRequest request) {
        if (request == null) {
            return;
        }
        String type = "vod";
        if (request.type == 2) {
            type = "card";
        } else if (request.type == 3) {
            type = "immersion";
        }
        VideoSDKReport.getInstance().report(startTime, isSuccess, errorData, type);
    }
}
