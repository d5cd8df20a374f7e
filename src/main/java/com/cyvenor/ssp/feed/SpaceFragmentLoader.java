/*
 * Loads the space configuration for a card (type 2) or immersion (type 3) request and gives the
 * caller a fragment to host the result. loadSpace runs the authorization checks and resets the
 * retry counter. requestSpace then builds the matching fragment, hands it over through onStarted
 * and posts the config request asynchronously. A usable response is stored in AuthManager before
 * the fragment requests its data; a failure or a null body reports an error and may retry once
 * against the host's spaceConfig path. retryCount and spaceUrl are instance state shared across
 * these calls.
 */
package com.cyvenor.ssp.feed;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.data.ErrorData;
import com.rallerel.imgo.net.HostManager;
import com.rallerel.imgo.net.ImgoHttpCallBack;
import com.rallerel.imgo.util.DeviceUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.cyvenor.ssp.auth.AuthManager;
import com.cyvenor.ssp.bean.SpaceBean;
import com.cyvenor.ssp.bean.SpaceRequest;
import com.cyvenor.ssp.bean.config.ChannelConfig;
import com.cyvenor.ssp.bean.config.SspSdkConfig;
import com.cyvenor.ssp.bean.config.SspSpaceConfig;
import com.cyvenor.ssp.callback.MgSspSdkCallback;
import com.cyvenor.ssp.feed.fragment.FeedFragment;
import com.cyvenor.ssp.fragment.SspFragment;
import com.cyvenor.ssp.immersion.ui.ImmersionVideoFragment;
import com.cyvenor.ssp.net.ContentSdkBaseImgoHttpParams;
import com.cyvenor.ssp.net.RequestHelper;
import com.cyvenor.task.HttpRequest;
import com.cyvenor.thirdsdk.datareport.VideoSDKReport;

public class SpaceFragmentLoader {
    /**
     * Counts fallback attempts for the current load; loadSpace sets it to 0, and retryLoad sends a
     * retry only while it is still 0.
     */
    private int retryCount = 0;

    /**
     * The url of the most recent space config request, default or fallback.
     */
    private String spaceUrl;

    public void loadSpace(Context context, SpaceRequest request) {
        if (request == null || request.callback == null) {
            return;
        }
        if (!checkAuthorized(request.callback)) {
            return;
        }
        // Reset before each load so that a new request gets its own single fallback attempt, even
        // if an earlier load used it up.
        retryCount = 0;
        requestSpace(context, "", request);
    }

    /**
     * Returns true only when the init state is 0, auth info exists, a channel is set and the SDK
     * config status is 0. Each failing check calls callback.onFail with 100000 plus the state, so
     * an init state of 2 gives 100002. A null auth info returns false without calling the
     * callback.
     */
    private boolean checkAuthorized(MgSspSdkCallback callback) {
        if (AuthManager.getInstance().getInitState() != 0) {
            callback.onFail(100000 + AuthManager.getInstance().getInitState(), "初始化没有成功");
            return false;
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

    private void requestSpace(final Context context, String url, SpaceRequest request) {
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

        final SspFragment spaceFragment;
        // Type 2 builds a FeedFragment keyed as card and type 3 an ImmersionVideoFragment keyed as
        // immersion. Any other type leaves the fragment null, so the method returns before
        // onStarted fires or any request is sent.
        if (request.type == 2) {

            // spaceId is added only when request info is present; the content id is stored under
            // the same key before the space id is read.
            if (request.info != null) {
                DeviceUtil.putContentId(request.info.getContentId(),"card");
                requestParams.put("spaceId",DeviceUtil.getSpaceId("card"));
            }

            FeedFragment feedFragment= new FeedFragment();
            spaceFragment = feedFragment;
            feedFragment.setCallback(request.callback);
            feedFragment.setInfo(request.info);
        } else if (request.type == 3) {
            if (request.info != null) {
                DeviceUtil.putContentId(request.info.getContentId(),"immersion");
                requestParams.put("spaceId",DeviceUtil.getSpaceId("immersion"));
            }
            ImmersionVideoFragment immersionFragment= new ImmersionVideoFragment();
            spaceFragment = immersionFragment;
            immersionFragment.setCallback(request.callback);
            immersionFragment.setInfo(request.info);
        } else {
            spaceFragment = null;
        }

        if (spaceFragment == null) {
            return;
        }

        // loadSpace passes an empty url, which selects the default from RequestHelper.getUrl(2);
        // retries pass the fallback url instead.
        if (TextUtils.isEmpty(url)) {
            url = RequestHelper.getUrl(2);
        }
        // Kept in a field so that handleResponse, which runs outside this closure, can put the url
        // actually used into its error report.
        spaceUrl = url;
        // The caller receives the fragment before the network result arrives, so it can attach the
        // fragment while the config loads.
        request.callback.onStarted(spaceFragment);

        // Captured for each request, so handleFailure reports this request's url even after a
        // retry overwrites spaceUrl.
        final String requestUrl = url;
        httpRequest.setAsync(true).setRetry(true).setTimeout(10000).request(url, requestParams, new ImgoHttpCallBack<SpaceBean>() {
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
                // A null body on success is treated as a format error; the caller is told only
                // when AuthManager is not available. handleFailure already calls retryLoad, which
                // raises retryCount to 1, so the retryLoad call that follows sends nothing more.
                if (vastBean == null) {
                    if (request.callback != null && !AuthManager.getInstance().isAvailable()) {
                        request.callback.onFail(100002, "http vast format error");
                    }
                    handleFailure(vastBean, 100002, 100002, "http vast format error", null);
                    retryLoad(context, request);
                    return;
                }

                handleResponse(spaceFragment, vastBean, request, startTime, requestParams);
            }

            public void handleEmpty(SpaceBean vastBean) {

            }

            // Passes the failure to the base callback first. If AuthManager is available, it
            // installs a default config with autoPlay 1, starts the fragment's data request and
            // reports a success. An error report for this url and code follows in every case, and
            // then retryLoad may start a fallback request.
            public void handleFailure(SpaceBean vastBean, int statusCode, int code, final String msg, Throwable error) {
                super.onFailure(vastBean, statusCode, code, msg, error);

                if (request.callback != null) {
                    try {
                        if (AuthManager.getInstance().isAvailable()) {
                            SspSpaceConfig vastConfig = new SspSpaceConfig();
                            vastConfig.autoPlay = 1;
                            AuthManager.getInstance().setSpaceConfig(vastConfig);
                            if (spaceFragment != null) {
                                spaceFragment.requestData();
                            }
                            reportResult(startTime, true, null, request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.callback.onFail(100000, "data error");
                    }
                }

                ErrorData errorData = new ErrorData();
                errorData.setUrl(requestUrl);
                errorData.setCode("" + code);
                errorData.setParam(requestParams != null ? requestParams.buildParameter() : "");
                errorData.setMsg(msg);
                reportResult(startTime, false, errorData, request);
                retryLoad(context, request);
            }

        });
    }

    /**
     * Trace: on the first failure with the switch at 1, retryCount is 0, so it becomes 1 and
     * HostManager.getHost() + "/api/spaceConfig" is requested. If that request also fails,
     * retryCount is 1 and nothing further is sent.
     */
    private void retryLoad(Context context, SpaceRequest request) {
        // 开关打开时，只用备用配置地址重试一次
        if (retryCount == 0 && PreferencesUtil.getInt("SDKCONFIG_SWITCH", 0) == 1){
            retryCount = retryCount + 1;
            String url = HostManager.getHost() + "/api/spaceConfig";
            requestSpace(context, url, request);
        }
    }


    /**
     * The returned data becomes the active space config before requestData is called, so the
     * fragment starts only after the config is in place. If AuthManager is unavailable, nothing is
     * reported. A missing body or missing data fails with 100003 and an error report that uses
     * spaceUrl. Any exception becomes onFail 100000.
     */
    private void handleResponse(SspFragment spaceFragment, SpaceBean vastBean, SpaceRequest request, long startTime, ContentSdkBaseImgoHttpParams requestParams) {
        if (request.callback != null) {
            try {
                if (vastBean != null && vastBean.data != null) {
                    if (AuthManager.getInstance().isAvailable()) {
                        AuthManager.getInstance().setSpaceConfig(vastBean.data);
                        spaceFragment.requestData();
                        reportResult(startTime, true, null, request);
                    }
                } else {
                    request.callback.onFail(100003, "");
                    ErrorData errorData = new ErrorData();
                    errorData.setUrl(spaceUrl);
                    errorData.setCode("100003");
                    errorData.setMsg("data is null");
                    errorData.setParam(requestParams != null ? requestParams.buildParameter() : "");
                    reportResult(startTime, false, errorData, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                request.callback.onFail(100000, "data error");
            }
        }
    }

    /**
     * Maps the request type to a report label (2 is card, 3 is immersion, anything else is vod)
     * and passes the timing and outcome to VideoSDKReport.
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
