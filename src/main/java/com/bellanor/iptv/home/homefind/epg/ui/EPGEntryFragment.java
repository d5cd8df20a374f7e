/*
 * Runs the entry screen for binding a TV account and starting remote control. checkBindStatus asks
 * the server for the bind, stores the result (or null) in preferences, and updateAccount shows
 * either company and id or the poster web view. The poster URL comes from the module content
 * callback and is kept in the static unBindedURL, which EPGBindFragment also reads. When a bind is
 * stored, the button starts a timed attempt in four steps: re-check the bind, resolve the control
 * server, ping the socket, then hand over to the main activity. The timer, the epgConnected flag
 * and the shared socket tie these steps together, and the timer's expiry tears the attempt down.
 */
package com.bellanor.iptv.home.homefind.epg.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModule;
import com.bellanor.iptv.home.homeModule.face.IModuleList;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homefind.epg.bean.EPGMobileInfo;
import com.bellanor.iptv.home.homefind.epg.widget.DiffuseView;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.utils.HtmlConvert;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;

import java.util.List;

public class EPGEntryFragment extends AbstractHomeFragment implements View.OnClickListener,
        IModuleList {

    public static final String TAG = "EPGEntryFragment";
    private View mRootView;
    private LinearLayout mActionHeaderLayout;
    private LinearLayout mProgressHeaderLayout;
    private ImageView mActionImage;
    private TextView mActionTextView;
    private DiffuseView mDiffuseView;
    private TextView mErrorTextView;
    private WebView mWebView;
    private ConstraintLayout bindInfo;
    private SocketConnectUtil socketConnectUtil;
    private CountDownTimer timer;
    /**
     * Cleared at the start of each attempt and set on the first successful ping; both the timeout
     * and onDestroy read it to decide whether to tear down the socket.
     */
    private boolean epgConnected = false;
    TextView bind_company_txt;
    TextView account_id_txt;
    BindResult bindResult;
    /**
     * Static and empty until childResult stores the first poster, so every load before that passes
     * an empty string to the HTML builder.
     */
    public static String unBindedURL = "";

    public EPGEntryFragment() {
        // Required empty public constructor
    }

    public static EPGEntryFragment newInstance() {
        return new EPGEntryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_iptv_bind_pre, container, false);
        return mRootView;
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_EPG);
        // The left button is only updated when the main activity's payToEpg flag is set.
        if (WiseTVClientApp.getInstance().getMainActivity().payToEpg){
            HomeActionBarManager.getInstance().updateLeftButton(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initView();

        //加载新模块中内容
        ModuleItemHelp.modulePoster(true,this);
    }

    private void initView() {
        mActionHeaderLayout = mRootView.findViewById(R.id.action_header_layout_pre);
        mProgressHeaderLayout = mRootView.findViewById(R.id.progress_header_layout_pre);
        bindInfo = mRootView.findViewById(R.id.lay_content_pre);
        mDiffuseView = mRootView.findViewById(R.id.diffuseView_pre);
        mActionTextView = mRootView.findViewById(R.id.bind_btn_txt_pre);
        mErrorTextView = mRootView.findViewById(R.id.bind_connect_error);
        mActionImage = mRootView.findViewById(R.id.bind_btn_img_pre);
        mActionTextView.setOnClickListener(this);
        mActionImage.setOnClickListener(this);
        mWebView = mRootView.findViewById(R.id.web_view_unbind_pre);
        bind_company_txt = mRootView.findViewById(R.id.bind_company_txt);
        account_id_txt = mRootView.findViewById(R.id.account_id_txt);
        // The server check runs first; bindResult below is read from whatever preferences hold at
        // that moment, and updateAccount re-reads it once the check reports.
        checkBindStatus();
        bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
    }

    /**
     * Bound: hides the web view and shows company and id, for example the label followed by the
     * company, and "IPTV_ID-" followed by the user id. Unbound: hides the info panel, shows the web
     * view and loads the poster.
     */
    public void updateAccount() {
        // Read again on every call, so the screen always matches the last value stored by a bind
        // check.
        bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (bindResult != null) {
            mWebView.setVisibility(View.GONE);
            bind_company_txt.setText(WiseTVClientApp.getInstance().getString(R.string.iptv_account_id)+ bindResult.getCompany());
            account_id_txt.setText(WiseTVClientApp.getInstance().getString(R.string.IPTV_ID)+"-"+bindResult.getUserId());
            bindInfo.setVisibility(View.VISIBLE);
            mActionImage.setImageResource(R.drawable.epg_bind_img);
            mActionTextView.setText(R.string.enter_iptv_txt);
            mErrorTextView.setVisibility(View.GONE);
        } else {
            bindInfo.setVisibility(View.GONE);
            bind_company_txt.setText(WiseTVClientApp.getInstance().getString(R.string.iptv_account_unbind));
            account_id_txt.setText(WiseTVClientApp.getInstance().getString(R.string.login_fail_unbind));
            mActionImage.setImageResource(R.drawable.epg_bind_scan_img);
            mActionTextView.setText(R.string.iptv_bind_txt);
            mWebView.setVisibility(View.VISIBLE);
            // Loads whatever unBindedURL holds now; childResult calls this method again once the
            // poster URL arrives.
            loadWebView();
        }
    }
    /**
     * Shows the info panel with a rebind label; an empty message falls back to the default unbind
     * failure text.
     */
    public void showBindError(String errorMsg) {
        mWebView.setVisibility(View.GONE);
        mActionTextView.setText(R.string.rebind_iptv);
        bindInfo.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(errorMsg)) {
            mErrorTextView.setText(errorMsg);
        } else {
            mErrorTextView
                    .setText(WiseTVClientApp.getInstance()
                            .getString(R.string.epg_unbind_result_failed));
        }
        mErrorTextView.setVisibility(View.VISIBLE);
        mActionHeaderLayout.setVisibility(View.VISIBLE);
    }

    private void loadWebView() {
        if (mWebView == null)
            return;
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // Unlike the bind screen, no emptiness check is made here; the HTML is built from the URL
        // as it stands.
        String data = HtmlConvert.createImgHtml(unBindedURL);
        mWebView.loadDataWithBaseURL("", data, "text/html", "", "");
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from touching views after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Only an unfinished attempt's ping is stopped; after a successful connection the
        // long-interval ping keeps running.
        if (!epgConnected && socketConnectUtil != null) {
            socketConnectUtil.stopPing();
            socketConnectUtil.setSocketPingListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
            // Asks the server again each time the screen is shown, since the bind may have changed
            // elsewhere.
            checkBindStatus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bind_btn_img_pre || id == R.id.bind_btn_txt_pre) {
            // Decides by the locally stored bind, not the server: bound starts remote control,
            // unbound opens the scan screen.
            BindResult screenSwitchInfo =
                    PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
            if (screenSwitchInfo != null) {
                handleRemoteControllerClick();
            } else {
                WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
            }
        }
    }

    public void checkBindStatus() {
        EPGRequestUtil.sendCheckBindStatusRequest(new EPGRequestUtil.OnCheckBindStatusListener() {
            @Override
            public void onCheckBindStatusSuccess(String data) {
                // Any parse error still calls updateAccount, so the screen falls back to whatever
                // bind is already stored.
                try {
                    Gson gson = new GsonBuilder().create();
                    EPGMobileInfo bindInfo = gson.fromJson(data, EPGMobileInfo.class);
                    // Only code 1 with a non-empty data list stores a bind, and only its first
                    // entry is used. Code 1 with an empty list, another code, or a null result
                    // clears it; for example, code 1 with no entries leads to the unbound poster
                    // view.
                    if (bindInfo != null && bindInfo.getCode() == 1) {
                        if (bindInfo.getData().size() != 0) {
                            EPGBindInfo epgBindInfo = bindInfo.getData().get(0);
                            PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(),
                                    EPGRequestUtil.getBindResult(epgBindInfo));
                        } else {
                            PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), null);
                        }
                    } else {
                        PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), null);
                    }
                    updateAccount();
                } catch (Exception e) {
                    updateAccount();
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckBindStatusFail() {
                // On a failed request the stored bind is left unchanged and only the display is
                // refreshed.
                updateAccount();
            }
        });
    }

    /**
     * 检查绑定状态，已绑定时建立遥控连接
     */
    public void handleRemoteControllerClick() {
        W4Log.i(TAG, "handleRemoteControllerClick");
        mProgressHeaderLayout.setVisibility(View.VISIBLE);
        mActionHeaderLayout.setVisibility(View.GONE);
        mDiffuseView.start();
        epgConnected = false;
        W4Log.i(TAG, "计时开始！");
        // Acts as a 10000 ms timeout; onTick is empty, so the 1000 ms ticks do nothing.
        timer = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                W4Log.i(TAG, "计时结束！"+epgConnected);
                if (!epgConnected) {
                    // No socket, or a socket that is not connected, gives "(10005)"; a connected
                    // socket that never reported a ping success gives "(10004)".
                    String code = socketConnectUtil == null || !socketConnectUtil.isConnected() ? "(10005)" : "(10004)";
                    // Stops the ping, disconnects and detaches the shared socket, so a late ping
                    // success cannot enter remote control after the timeout.
                    if (socketConnectUtil != null) {
                        socketConnectUtil.stopPing();
                        socketConnectUtil.disConnect();
                        socketConnectUtil.setSocket(null);
                        socketConnectUtil.setSocketPingListener(null);
                    }
                    changeToActionStatus(WiseTVClientApp.getInstance()
                            .getString(R.string.epg_connect_failed_line1) + code);
                }
            }
        }.start();
        EPGRequestUtil.sendCheckBindStatusRequest(new EPGRequestUtil.OnCheckBindStatusListener() {
            @Override
            public void onCheckBindStatusSuccess(String data) {
                try {
                    Gson gson = new GsonBuilder().create();
                    EPGMobileInfo bindInfo = gson.fromJson(data, EPGMobileInfo.class);
                    // Requires code 1 and at least one entry; then the fresh bind is stored, the
                    // display refreshed and the control connection started.
                    if (bindInfo != null && bindInfo.getCode() == 1 && bindInfo.getData().size() != 0) {
                        EPGBindInfo epgBindInfo = bindInfo.getData().get(0);
                        PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(),
                                EPGRequestUtil.getBindResult(epgBindInfo));
                        updateAccount();
                        enterEPGView();
                    } else {
                        // Stops the timeout and restores the button first, so every failure branch
                        // below leaves the screen idle.
                        timer.cancel();
                        changeToActionStatus("");
                        // Code 401 returns after restoring the button, without clearing the stored
                        // bind or showing the toast.
                        if (bindInfo != null && bindInfo.getCode() == 401){
                            return;
                        }
                        PreferencesUtils.setScreenSwitchInfo(WiseTVClientApp.getInstance(), null);
                        updateAccount();
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.login_fail_unbind));
                    }
                } catch (Exception e) {
                    // A parse failure shows the connect error without a numeric code;
                    // changeToActionStatus also cancels the timer.
                    changeToActionStatus(WiseTVClientApp.getInstance()
                            .getString(R.string.epg_connect_failed_line1));
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckBindStatusFail() {
                changeToActionStatus(WiseTVClientApp.getInstance()
                        .getString(R.string.network_state_disconnect));
            }
        });
    }

    public void enterEPGView() {
        // The listener is registered before initEPGHost is called, so it is in place when the
        // server lookup reports. Success moves on to the socket, and failure shows the network
        // error.
        EPGRequestUtil requestUtil = new EPGRequestUtil(getActivity());
        requestUtil.OnCtrlInitListener(new EPGRequestUtil.OnCtrlInitListener() {
            @Override
            public void onGetCtrlServer(boolean isSuccess) {
                if (isSuccess) {
                    setupEPGConnection();
                } else {
                    changeToActionStatus(WiseTVClientApp.getInstance()
                            .getString(R.string.network_state_disconnect));
                }
            }
        });
        requestUtil.initEPGHost();
    }

    /**
     * Cancels the timeout and swaps the progress header back for the action header. An empty
     * message clears the error text but leaves the error view's visibility as it was.
     */
    private void changeToActionStatus(String errorMsg) {
        if (timer != null) {
            timer.cancel();
        }
        mErrorTextView.setText(errorMsg);
        if (!StringUtils.isEmpty(errorMsg)) {
            mErrorTextView.setVisibility(View.VISIBLE);
        }
        mActionHeaderLayout.setVisibility(View.VISIBLE);
        mProgressHeaderLayout.setVisibility(View.GONE);
        mDiffuseView.stop();
    }

    private void setupEPGConnection() {
        // Reports online status 1 first, then attaches to the shared SocketConnectUtil instance
        // and starts pinging with 2000.
        new EPGRequestUtil(getActivity())
                .setOnlineStatusRequest(1);
        socketConnectUtil = SocketConnectUtil.getInstance();
        Log.d("EPGEntryFragment", "setupEPGConnection: " + socketConnectUtil.getSocket());
        socketConnectUtil.setSocketPingListener(new SocketConnectUtil.SocketPingListener() {
            @Override
            public void onPingSuccess() {
                Log.d("SocketConnectUtil", "onPingSuccess: ");
                W4Log.i(TAG, "onPingSuccess");
                // Set first, so a timeout that fires after this point no longer counts the attempt
                // as failed.
                epgConnected = true;
                mErrorTextView.setVisibility(View.GONE);
                // The listener is removed, so later pings do not repeat this hand-over.
                socketConnectUtil.setSocketPingListener(null);
                String loginId = EPGRequestUtil.getWiseUserID();
                // Assumes a bind is stored, which holds because this path starts only after a
                // successful bind check saved one.
                String bindId = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance()).getBindId();
                socketConnectUtil.setRequestCode(70);
                socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getRefreshData(bindId, loginId));
                socketConnectUtil.todo(getActivity());
                socketConnectUtil.startPing(300000L);
                if (timer != null) {
                    timer.cancel();
                }
                changeToActionStatus("");
                WiseTVClientApp.getInstance().getMainActivity().handleRemoteControlerClick();
            }
        });
        socketConnectUtil.startPing(2000L);
    }

    private void startUserActivity() {
        // Does nothing when no main activity is registered; otherwise it opens the login dialog.
        if (WiseTVClientApp.getInstance().getMainActivity() == null) {
            return;
        }
        WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onFirstRadioClick() {

    }

    //获取模块中内容
    @Override
    public void childResult(List<IPTVModule.ContentChild> childList) {
        // Takes the poster of the first child only; a missing poster throws, the exception is
        // caught, and unBindedURL keeps its old value.
        if (childList != null && !childList.isEmpty()) {
            try {
                unBindedURL = childList.get(0).getContentPoster().get_0();
                if (getActivity() != null){
                    // The refresh is posted to the UI thread and skipped when the fragment is no
                    // longer attached to an activity.
                    getActivity().runOnUiThread(this::updateAccount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onLeftBtnClick() {

    }
}
