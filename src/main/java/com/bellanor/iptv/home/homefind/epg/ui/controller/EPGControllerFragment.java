/*
 * A full-screen dialog that works as a remote control for the paired screen. Buttons and gesture
 * callbacks from the controller view each become a key string, which sendControllerData wraps with
 * the bind ID and mobile user ID and sends through the shared SocketConnectUtil singleton under
 * request code 57. Replies arrive in onResultSuccess, which checks the sender prefix against the
 * current user and shows the JSON result code as a toast. A ping listener set in onViewCreated
 * dismisses the dialog and updates the main EPG fragment when the connection drops. The ping
 * listener and the socket reference are dropped again in onDestroyView and onDetach.
 */
package com.bellanor.iptv.home.homefind.epg.ui.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.controller.rocker.RockerView;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：epg-controller 的管理者 fragment
 */
public class EPGControllerFragment extends DialogFragment implements View.OnClickListener, OnMobileControllerEvent, SocketConnectUtil.DataResultListener {

    public static EPGControllerFragment newInstance() {
        return new EPGControllerFragment();
    }

    private View rootView;
    private EPGControllerView controllerView;
    private String bindID;
    private String mobileID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together with the MATCH_PARENT layout set in onStart, this theme makes the dialog cover
        // the whole screen with no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epgcontroller, container, false);
    }

    private SocketConnectUtil socketConnectUtil;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The ping and data listeners are attached before the view is set up. rootView must be
        // assigned before initActionBar and initView, which both look up views through it.
        socketConnectUtil = SocketConnectUtil.getInstance();
        socketConnectUtil.setPingListener(new SocketConnectUtil.IPing() {
            @Override
            public void onPingFail(String msg) {
                // An empty message skips the toast, but the disconnect check below still runs.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showMsg(msg);
                }
                // The check runs only while the dialog is shown, attached and not being removed;
                // getThis reaches the outer fragment from inside the anonymous listener.
                if (!getThis().isHidden() && !getThis().isRemoving() && !getThis().isDetached()) {
                    mentionConnectDismiss();
                }
            }

            @Override
            public void onPingSuccess() {

            }
        });
        // 57 matches the request code that sendControllerData sets before every send.
        socketConnectUtil.setOnDataResultListener(57, this);
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // 设置绑定的ID
        BindResult screenSwitchInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        // bindID stays null when no screen-switch info has been saved, and that null is then
        // passed into every command built by sendControllerData.
        if (screenSwitchInfo != null) {
            bindID = screenSwitchInfo.getBindId();
        }
        mobileID = EPGRequestUtil.getWiseUserID();
        initActionBar();
        initView();
    }


    RockerView mRockerView;
    private RadioButton mTouchMode, mButtonMode;
    private RelativeLayout controllerLayout, rockerLayout;

    private void initView() {
        controllerView = rootView.findViewById(R.id.controllerView);
        controllerView.setOnMobileControllerEvent(this);
        rootView.findViewById(R.id.epg_controller_back_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_fast_backward_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_fast_forward_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_play_pause_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_speech_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_voice_down_btn).setOnClickListener(this);
        rootView.findViewById(R.id.epg_controller_voice_up_btn).setOnClickListener(this);
    }

    // action bar
    private void initActionBar() {

        TextView txtTitle = ((TextView) rootView.findViewById(androidx.media.R.id.title));
        txtTitle.setText(WiseTVClientApp.getInstance().getString(R.string.epg_home_fragment_title));

        final MaterialMenuView imgBack = (MaterialMenuView) rootView.findViewById(R.id.img_Back);
        imgBack.setState(MaterialMenuDrawable.IconState.ARROW);
        rootView.findViewById(R.id.img_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog and leaves the EPG screen underneath.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, so the window and its attributes are checked before the
        // animation and the full-screen size are applied.
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.controllerDialogAnim; //设置窗口动画
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //设置窗口大小
        }
    }

    @Override
    public void onClick(View view) {
        // Most buttons send a key string, light the matching gesture on the controller view and
        // log an analytics click; for example, play/pause sends "263" and logs the play and pause
        // labels joined together. The speech button sends nothing and needs the parent fragment to
        // be an EPGRootFragment, because it casts the parent to that type.
        switch (view.getId()) {
            case R.id.epg_controller_back_btn:
                sendControllerData("8");
                controllerView.setGestureResult(ControllerLEDData.guesture_back);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.back));
                break;
            case R.id.epg_controller_fast_backward_btn:
                sendControllerData("265");
                controllerView.setGestureResult(ControllerLEDData.gesture_backward_30s);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_backward));
                break;
            case R.id.epg_controller_fast_forward_btn:
                sendControllerData("264");
                controllerView.setGestureResult(ControllerLEDData.gesture_forward_30s);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_speed));
                break;
            case R.id.epg_controller_play_pause_btn:
                sendControllerData("263");
                controllerView.setGestureResult(ControllerLEDData.gesture_play_pause);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.play) + WiseTVClientApp.getInstance().getString(R.string.pause));
                break;
            case R.id.epg_controller_speech_btn:
                ((EPGRootFragment) getParentFragment()).showVoiceDialog();
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_stat_voice));
                break;
            case R.id.epg_controller_voice_down_btn:
                sendControllerData("260");
                controllerView.setGestureResult(ControllerLEDData.guesture_volumn_down);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_volume_down));
                break;
            case R.id.epg_controller_voice_up_btn:
                sendControllerData("259");
                controllerView.setGestureResult(ControllerLEDData.guesture_volumn_up);
                WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_volume_up));
                break;
            default:
                break;
        }
    }

    private void sendControllerData(String keyCode) {
        socketConnectUtil.setRequestCode(57);
        socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendControllerData(bindID, mobileID, keyCode));
        socketConnectUtil.todo(getActivity());
    }

    @Override
    public void onEventRight() {
        // The gesture callbacks map to key strings as follows: right "39", left "37", up "38",
        // down "40", OK "13", back "8", volume up "259" and volume down "260".
        sendControllerData("39");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_right));
    }

    @Override
    public void onEventLeft() {
        sendControllerData("37");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_left));
    }

    @Override
    public void onEventUp() {
        sendControllerData("38");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_up));
    }

    @Override
    public void onEventDown() {
        sendControllerData("40");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_down));
    }

    @Override
    public void onEventVolumeAdd() {
        sendControllerData("259");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_volume_up));
    }

    @Override
    public void onEventVolumeReduce() {
        sendControllerData("260");
        controllerView.setGestureResult(ControllerLEDData.guesture_volumn_down);
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.epg_controller_stat_volume_down));
    }

    @Override
    public void onEventBack() {
        sendControllerData("8");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.back));
    }

    @Override
    public void onEventOK() {
        sendControllerData("13");
        WiseTv4AnalyticsUtils.getInstance().iptvTrackpadClickEvent(WiseTVClientApp.getInstance().getString(R.string.action_ok));
    }

    @Override
    public void onResultSuccess(int requestCode, Object t) {
        // A reply has the form sender ID, then '*', then JSON. A sender that differs from the
        // current user ends the method, but a null user ID lets the reply through. The text after
        // the first '*' is parsed. For example, "u1*{"code":1}" with user u1 gives the success
        // toast, any other code gives the failure toast, and invalid JSON is only printed.
        if (requestCode == 57) {
            String dataContent = t.toString();
            String deviceId = dataContent.substring(0, dataContent.indexOf("*"));
            String userId = EPGRequestUtil.getWiseUserID();
            if (userId != null && !userId.equals(deviceId)) {
                return;
            }

            String result = t.toString().substring(t.toString().indexOf("*") + 1, t.toString().length());
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("code") == 1) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
                } else {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResultFailed(int requestCode, Object t) {

    }

    /**
     * Acts only when the socket reports it is not connected and the parent is an EPGRootFragment
     * with both its manager and main fragment present. The dialog is dismissed and
     * loadEpgStatusChange(false, false) is called on the main fragment.
     */
    private void mentionConnectDismiss() {
        if (socketConnectUtil != null && !socketConnectUtil.isConnectedNew()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof EPGRootFragment) {
                final EPGRootFragment epgRootFragment = (EPGRootFragment) parentFragment;
                if (epgRootFragment.getEpgRootFragmentManager() != null && epgRootFragment.getMEPGMainFragment() != null) {
                    dismissAllowingStateLoss();
                    epgRootFragment.getMEPGMainFragment().loadEpgStatusChange(false, false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        clearSocketUtil();
        super.onDestroyView();
    }

    /**
     * Called from both onDestroyView and onDetach; the second call does nothing because the field
     * is already null.
     */
    private void clearSocketUtil() {
        if (socketConnectUtil != null) {
            socketConnectUtil.setPingListener(null);
            socketConnectUtil = null;
        }
    }

    @Override
    public void onDetach() {
        clearSocketUtil();
        super.onDetach();
    }

    private EPGControllerFragment getThis() {
        return this;
    }
}
