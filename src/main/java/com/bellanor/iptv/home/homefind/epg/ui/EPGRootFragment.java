/*
 * Hosts the EPG screen as the root of a stack of nested fragments. onCreate builds the root
 * fragment manager and the action-bar manager, whose back, voice and search buttons call back into
 * this fragment. onViewCreated then pushes the main fragment, loads the channel info and registers
 * for socket replies under request code 66. Voice input runs through a permission request and the
 * recognition dialog, and the parsed result is sent over the shared socket, while a keyword
 * callback opens a search page. Back presses unwind the root stack first, then the main fragment's
 * inner stack, and leave the screen only when both are at their base.
 */
package com.bellanor.iptv.home.homefind.epg.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.manager.EPGRootFragmentManager;
import com.bellanor.iptv.home.homefind.epg.ui.controller.EPGControllerFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.EPGMainFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.search.fragment.EPGSearchFragment;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGOnlineChannelInfoUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.voiceRecognize.RecognizeResultBean;
import com.bellanor.iptv.utils.voiceRecognize.VoiceRecognitionDialog;
import com.bellanor.iptv.utils.voiceRecognize.VoiceRecognitionDialogListener;
import com.bellanor.iptv.utils.voiceRecognize.VoiceReconiseUtil;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 文件描述：EPG 的RootFragment 嵌套fragment的根Fragment
 */
public class EPGRootFragment extends AbstractBaseFragment implements VoiceRecognitionDialogListener, SocketConnectUtil.DataResultListener {

    public static final String TAG = "EPGRootFragment";
    private VoiceRecognitionDialog voiceDialog;
    private SocketConnectUtil socketConnectUtil;

    /**
     * Creates the fragment with change mode 1 set through the base class before it is handed out.
     */
    public static EPGRootFragment newInstance() {
        EPGRootFragment myFragment = new EPGRootFragment();
        myFragment.setChangeMode(1);
        return myFragment;
    }

    private EPGRootFragmentManager epgRootFragmentManager;
    private EPGActionBarManager ePGActionBarManager;
    private EPGMainFragment mEPGMainFragment;

    private EPGControllerFragment mEPGControllerFragment;

    /**
     * Null until onViewCreated runs, so callers such as the controller dialog check it before use.
     */
    public EPGMainFragment getMEPGMainFragment() {
        return mEPGMainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers are built here, before onViewCreated, because onViewCreated pushes through
        // epgRootFragmentManager and would hit a null field otherwise.
        epgRootFragmentManager = new EPGRootFragmentManager(this);
        ePGActionBarManager = new EPGActionBarManager();
        ePGActionBarManager.setEPGOnActionBarBtnClickListener(new EPGActionBarManager.EPGOnActionBarBtnClickListener() {
            @Override
            public void onBackBtnClick() {
                onBackPressed();
            }

            @Override
            public void onVoiceBtnClick() {
                /**
                 * 语音 功能区Dialog
                 * @see VoiceRecognitionDialog
                 * */
                showVoiceDialog();
            }

            @Override
            public void onSearchBtnClick() {
                // If the button is pressed before the view exists, mEPGMainFragment is still null
                // and the press does nothing.
                if (mEPGMainFragment != null) {
                    mEPGMainFragment.gotoEPGSearchFragment();
                }
            }
        });
    }


    /**
     * Uses the base class's context as a HomeActivity. When the voice permission is missing, a
     * mention dialog of type 2 is passed to the activity first. The RxPermissions request is made
     * either way, so with the permission already held it emits true and the dialog opens at once.
     */
    public void showVoiceDialog() {
        RxPermissions rxPermissions = new RxPermissions((HomeActivity) context);
        boolean isPermission = PermissionUtils.checkPermissionsGroup(context, PermissionUtils.PERMISSION_VOICE);
        if (!isPermission) {
            ((HomeActivity) context).updateDialogMention(DialogMentionUtil.getInstance().showDialogMention(context, 2));
        }
        rxPermissions
                .request(PermissionUtils.PERMISSION_VOICE)
                .subscribe(isGranted -> {
                    // A denial shows a toast and opens nothing.
                    if (isGranted) {
                        showVoice();
                    } else {
                        ToastUtil.showMsg("请赋予相关必要权限");
                    }
                });
    }

    private void showVoice() {
        // The dialog is built once and reused; onDestroyView releases it and clears the field, so
        // after the view is recreated a fresh one is built here.
        if (voiceDialog == null) {
            voiceDialog = VoiceReconiseUtil.getInstance().newRecognizerDialog(getActivity(), this);
        }
        voiceDialog.showRecognitionDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epgroot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main fragment is the first entry on the root stack, and onBackPressed treats it as
        // the base of that stack.
        mEPGMainFragment = EPGMainFragment.newInstance();
        epgRootFragmentManager.pushFragment(
                mEPGMainFragment
        );

        // 加载缓存的频道列表信息
        EPGOnlineChannelInfoUtil.getInstance().loadCachedEPGChannelInfo(getActivity());
        // The cached channel list is loaded before initEPGChannelInfo runs on it.
        EPGOnlineChannelInfoUtil.getInstance().initEPGChannelInfo();

        socketConnectUtil = SocketConnectUtil.getInstance();
        // The request code is set on the shared singleton and the listener is registered under the
        // same code 66, so onResultSuccess acts only on replies tagged 66. The controller dialog
        // sets 57 on the same singleton before each send.
        socketConnectUtil.setRequestCode(66);
        socketConnectUtil.setOnDataResultListener(66, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (voiceDialog != null) {
            voiceDialog.release();
            voiceDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 打开EPG-Controller 的管理者 fragment
     */
    public void gotoEPGControllerFragment() {
        // A new controller instance is made on every call, and the field keeps the latest one so
        // closeEPGControllerFragment and the voice keyword callback can dismiss it.
        mEPGControllerFragment = EPGControllerFragment.newInstance();
        epgRootFragmentManager.showFragment(mEPGControllerFragment);
    }

    @Override
    public void onResult(String speech) {
        W4Log.d(TAG, "RecognizerResult :" + speech);
        // A null parse result counts as unrecognised speech: the dialog closes, an error toast is
        // shown and nothing is sent.
        RecognizeResultBean recognizeResultBean = VoiceReconiseUtil.getInstance().parseCommand(speech);
        if (recognizeResultBean != null) {
            Log.e("百度转义：", recognizeResultBean.toString());
        } else {
            Log.e("百度转义：", "空数据");
        }
        if (recognizeResultBean == null) {
            //识别不出数据；
            Log.d("语音识别", "onResult: 识别解析的object 为 null");
            voiceDialog.dismissRecognitionDialog();
            ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
        } else {
            // The keyword listener is replaced on every recognised result and does nothing while
            // the app is in the background. If a search page is already on top of the main
            // fragment's inner stack, it is popped before the new one is pushed, so repeated voice
            // searches replace each other instead of piling up. A visible controller dialog is
            // closed so the results can be seen.
            VoiceReconiseUtil.getInstance().setListener(keyword -> {
                if (!WiseTVClientApp.getInstance().isForeGround()) return;
                if (mEPGMainFragment != null && mEPGMainFragment.getEpgFragmentsManager().getStackTopFragment() instanceof EPGSearchFragment) {
                    mEPGMainFragment.getEpgFragmentsManager().popFragment();
                }
                if (mEPGMainFragment != null) {
                    mEPGMainFragment.getEpgFragmentsManager().pushFragment(EPGSearchFragment.newInstance(keyword));
                }
                if (mEPGControllerFragment != null && mEPGControllerFragment.isVisible()) {
                    mEPGControllerFragment.dismissAllowingStateLoss();
                }
            });

            voiceDialog.dismissRecognitionDialog();

            // The parsed command goes out through the same socket singleton this fragment listens
            // on.
            VoiceReconiseUtil.getInstance().sendSocketOrder(getActivity(), socketConnectUtil, recognizeResultBean);
        }
    }

    @Override
    public void onError(String error) {
        W4Log.d(TAG, "speechError:" + error);
        ToastUtil.showVoiceRecognizeToast(WiseTVClientApp.getInstance().getString(R.string.voice_recognize_error));
        voiceDialog.dismissRecognitionDialog();
    }

    @Override
    public void onResultSuccess(int requestCode, Object t) {
        // The success toast appears only when the reply text contains the current user ID. For
        // example, with user ID "abc", a reply containing "abc" shows the toast, and a reply meant
        // for another user is ignored.
        if (requestCode == 66) {
            String receiveData = t.toString();
            String userId = EPGRequestUtil.getWiseUserID();
            if (receiveData != null && userId != null && receiveData.contains(userId)) {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
            }
        }
    }

    @Override
    public void onResultFailed(int requestCode, Object t) {
    }

    /**
     * Marks the EPG as offline with status 0, then stops the ping and disconnects the shared
     * socket. Data listeners are cleared only when isDismiss is true. The voice keyword listener
     * is removed so a late result cannot push a search page.
     */
    private void setEPGOffline(boolean isDismiss) {
        // 设置EPG离线
        new EPGRequestUtil(getActivity()).setOnlineStatusRequest(0);

        if (socketConnectUtil != null) {
            socketConnectUtil.stopPing();
            socketConnectUtil.disConnect();
            if (isDismiss) {
                socketConnectUtil.clearDataListener();
            }
        }

        if (VoiceReconiseUtil.getInstance() != null) {
            VoiceReconiseUtil.getInstance().setListener(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true on every path. Above the main fragment, the root stack is popped. At the
        // main fragment, its inner stack is popped until it too is at its base, and only then is
        // the screen left. If the main fragment or its manager is null, nothing happens.
        if (epgRootFragmentManager.isAtMainFragment()) {
            if (mEPGMainFragment != null && mEPGMainFragment.getEpgFragmentsManager() != null) {
                if (mEPGMainFragment.getEpgFragmentsManager().isAtMainFragment()) {
                    exitEPGView();
                } else {
                    mEPGMainFragment.getEpgFragmentsManager().popFragment();
                }
            }
            return true;
        } else {
            epgRootFragmentManager.popFragment();
            return true;
        }
    }

    public EPGRootFragmentManager getEpgRootFragmentManager() {
        return epgRootFragmentManager;
    }

    public EPGActionBarManager getEPGActionBarManager() {
        return ePGActionBarManager;
    }

    /**
     * 关闭EPG-Controller 的管理者 fragment
     */
    public void closeEPGControllerFragment() {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved.
        if (mEPGControllerFragment != null && mEPGControllerFragment.isVisible()) {
            mEPGControllerFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Full exit: the socket is disconnected and its listeners are cleared before the base back
     * handling runs.
     */
    public void exitEPGAndDisConnect() {
        setEPGOffline(true);
        super.onBackPressed();
    }

    /**
     * 退出EPG界面
     */
    public void exitEPGView() {
        // Unlike exitEPGAndDisConnect, only the socket data listeners are cleared here; the
        // connection, the ping and the online status are left as they are.
        if (socketConnectUtil != null) {
            socketConnectUtil.clearDataListener();
        }
        super.onBackPressed();
    }
}
