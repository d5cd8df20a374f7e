/*
 * Decides whether the user may play a video by combining a local phone-login permission check with
 * an optional server query of bound set-top boxes, then reports the outcome to one
 * OnGetPlayVideoPermissionListener. A lazily created singleton holds the current listener and an
 * RxJava subscriber. Each permission call replaces both before subscribing, so only the latest
 * caller is notified. The subscriber reports success on the first true value, and failure on an
 * error or when the stream completes without a true value. The class also opens the capture screen
 * for the bind-tips button and, after a scan, reports success and pops the tips fragment.
 */
package com.bellanor.iptv.authentication;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import io.vov.vitamio.utils.Log;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 权限管理中心
 */
public class AuthenticationManager implements BindTipsFragment.OnClickBindingBtnListener {
    private static final String TAG = "AuthenticationManager";
    private static AuthenticationManager mAuthenticationManager;
    private OnGetPlayVideoPermissionListener mOnGetPlayVideoPermissionListener;

    /**
     * 判断当前是否处于绑定状态
     */
    Subscriber<? super Boolean> subscriber = newBindingSubscriber();

    /**
     * Each new subscriber has its own mPermitted flag, so a completion after a true value does not
     * also report failure. For example, onNext(true) then onCompleted() gives one success, and
     * onCompleted() alone gives one failure. The listener field is read when each event arrives,
     * so the listener current at that moment is the one notified.
     */
    private Subscriber<Boolean> newBindingSubscriber() {
        return new Subscriber<Boolean>() {
            private boolean mPermitted;

            @Override
            public void onCompleted() {
                if (!mPermitted) {
                    mOnGetPlayVideoPermissionListener.getPlayVideoPermissionFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                mOnGetPlayVideoPermissionListener.getPlayVideoPermissionFailed();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // A false value is only logged. Failure is reported only by a later onCompleted or
                // onError.
                if (aBoolean) {
                    //已经绑定，允许播放
                    mPermitted = true;
                    mOnGetPlayVideoPermissionListener.getPlayVideoPermissionSuccess();
                } else {
                    //未绑定
                    Log.i(TAG, "");
                }
            }
        };
    }

    /**
     * Created on the first call and reused afterward; the instance lives in a static field.
     */
    public static AuthenticationManager getInstance() {

        if (mAuthenticationManager == null) {
            mAuthenticationManager = new AuthenticationManager();
        }
        return mAuthenticationManager;
    }

    /**
     * 获取播放权限
     *
     * @param onGetPlayVideoPermissionListener 返回结果侦听器
     */
    public void getPlayVideoPermission(OnGetPlayVideoPermissionListener onGetPlayVideoPermissionListener) {
        // The listener is set before subscribing because the inner observable emits during
        // subscribe.
        mOnGetPlayVideoPermissionListener = onGetPlayVideoPermissionListener;
        subscriber = newBindingSubscriber();
        // The local permission is evaluated eagerly, when just(...) is built, with request code
        // 74. A true result emits true and then completes, which reports success. A false result
        // only completes, which reports failure. No server call is made on this path.
        Observable.just(UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 74))
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                if (aBoolean) {
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                })
                .subscribe(subscriber);

    }


    /**
     * Like getPlayVideoPermission, except that a true local permission goes on to the server
     * binding query, which emits the final answer. A false local permission completes at once and
     * reports failure.
     */
    public void getPlayPermission(OnGetPlayVideoPermissionListener onGetPlayVideoPermissionListener) {
        subscriber = newBindingSubscriber();


        mOnGetPlayVideoPermissionListener = onGetPlayVideoPermissionListener;
        Observable.just(UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 74))
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                if (aBoolean) {
                                    // queryBindingState emits true or false but does not complete
                                    // on its answer paths. So a bound answer reports success, an
                                    // unbound answer gives no listener callback, and only errors
                                    // report failure.
                                    queryBindingState(subscriber);
                                } else {
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                })
                .subscribe(subscriber);

    }


    /**
     * 获取当前绑定状态
     *
     * @param subscriber
     */
    public void queryBindingState(final Subscriber<? super Boolean> subscriber) {
        //获取已绑定的手机或电视
        String url = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
        // Posts to the bound set-top-box endpoint. The reply counts as bound only if it parses,
        // has code 1 and at least one entry. Any exception inside the try, including a null data
        // list, is passed to onError.
        WTStringRequest enabledUserByUserIdRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST,
                url, s -> {
            W4Log.i("TTTT", "getMobileInfoByUserIdUrl response " + s);
            try {
                EPGMobileInfo epgMobileInfos = new GsonBuilder().create().fromJson(s, EPGMobileInfo.class);

                if (epgMobileInfos == null || epgMobileInfos.getCode() != 1
                        || epgMobileInfos.getData().size() == 0) {
                    //已解绑
                    subscriber.onNext(false);
                    return;
                }

                // Only the first binding entry is used. It is saved to preferences as
                // screen-switch info and capture result before true is emitted, so a success
                // handler that reads preferences already sees the new binding.
                final EPGBindInfo epgBindInfo = epgMobileInfos.getData().get(0);
                W4Log.i("TTTT", "getMobileInfoByUserIdUrl " + epgBindInfo.getBindId() + ",id " + epgBindInfo.getId() + ",com  " + epgBindInfo.getCompany() + ",area  " + epgBindInfo.getArea() + ",cp  " + epgBindInfo.getCp());

                PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), EPGRequestUtil.getBindResult(epgBindInfo));
                PreferencesUtils.setCaptureResult(WiseTVClientApp.getInstance(), epgBindInfo);

                //已绑定
                subscriber.onNext(true);

            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }, volleyError -> {
            W4Log.e("TTTT", "getMobileInfoByUserIdUrl error " + volleyError.getMessage());
            volleyError.printStackTrace();
            subscriber.onError(volleyError);
        });

        // Although collected in a map named headers, the access token is sent through setParams as
        // a request parameter. TokenUtil.getToken() must return a token here.
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", TokenUtil.getToken().getAccess_token());
        enabledUserByUserIdRequest.setParams(headers);
        enabledUserByUserIdRequest.setAuthInfos();
        enabledUserByUserIdRequest.setRetryPolicy(EPGUtils.retryPolicy);

        WiseTVClientApp.getInstance().getRequestQueue().add(enabledUserByUserIdRequest);
    }

    @Override
    public void OnClickBindingBtn() {
        // Called from the bind-tips button. It opens the capture screen with request code 75.
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen(75);
    }

    /**
     * 处理扫描后的结果
     */
    public void handleScanResult() {
        // Reports success to the last listener, if there is one, without asking the server, then
        // removes the bind tips fragment.
        if (null != mOnGetPlayVideoPermissionListener) {
            mOnGetPlayVideoPermissionListener.getPlayVideoPermissionSuccess();
        }
        WiseTVClientApp.getInstance().getMainActivity().popBindTipsFragment();
    }

    public void queryBinding() {
        // Reuses the subscriber from the last permission call, so its listener and mPermitted
        // state carry over to this query.
        queryBindingState(subscriber);
    }

    /**
     * 反注册rx
     */
    public void unSubscribe() {
        // The check lets repeated calls, or a call before any subscription, pass without error.
        if (null != subscriber && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    public interface OnGetPlayVideoPermissionListener {
        /**
         * 获取权限成功
         */
        void getPlayVideoPermissionSuccess();

        /**
         * 获取权限失败
         */
        void getPlayVideoPermissionFailed();
    }
}
