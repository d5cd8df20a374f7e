/*
 * Shows and changes which third-party accounts (Sina, QQ, WeChat) are bound to the logged-in user.
 * The saved bind flags drive each row's icon and text. Tapping an unbound QQ or WeChat row asks
 * the platform SDK for the user, and InternalPlatformActionListener receives the result. The
 * listener then sends the platform's tokens to the server with the app's access token.
 * mChangeBindType carries the platform from onComplete to the server's success callback, where
 * refreshBindView saves the new flag and redraws that row.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.ThirdPartUserInfo;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;

import java.util.HashMap;

/**
 * Fragment holding the three platform rows; it expects AppToolbarManager's custom view to be a
 * UserActionBar.
 */
public class UserBindFragment extends UserBaseFragment {

    private static final String TAG = UserBindFragment.class.getSimpleName();
    private View mView;
    private LinearLayout mSinaLayout;
    private LinearLayout mQQLayout;
    private LinearLayout mWeixinLayout;
    private ImageView mSinaImage;
    private ImageView mQQImage;
    private ImageView mWechatImage;
    private TextView mSinaText;
    private TextView mQQText;
    private TextView mWechatText;

    private static final int BIND_TYPE_NONE = 0;
    private static final int BIND_TYPE_SINA = 1;
    private static final int BIND_TYPE_QQ = 2;
    private static final int BIND_TYPE_WECHAT = 3;

    /**
     * Set in onComplete and read in the bind-success callback, so only one bind should be in
     * flight at a time; reset to BIND_TYPE_NONE after success.
     */
    private int mChangeBindType = BIND_TYPE_NONE;
    private UserRequestManager mUserRequestManager;
    /**
     * Kept from onAttach and used to hide the soft keyboard after a successful bind.
     */
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_userbind, null);
        // The request manager must exist before any row is clicked, because the bind callback uses
        // it.
        mUserRequestManager = new UserRequestManager(getActivity());
        initActionBar();
        initView();
        return mView;
    }

    private void initView() {
        mSinaLayout = (LinearLayout) mView.findViewById(R.id.sina_layout);
        mQQLayout = (LinearLayout) mView.findViewById(R.id.qq_layout);
        mWeixinLayout = (LinearLayout) mView.findViewById(R.id.weixin_layout);

        mSinaImage = (ImageView) mView.findViewById(R.id.sina_icon);
        mQQImage = (ImageView) mView.findViewById(R.id.qq_icon);
        mWechatImage = (ImageView) mView.findViewById(R.id.wechat_icon);

        mSinaText = (TextView) mView.findViewById(R.id.sina_text);
        mQQText = (TextView) mView.findViewById(R.id.qq_text);
        mWechatText = (TextView) mView.findViewById(R.id.wechat_text);

        // Drawing each row also writes its flag back through refreshBindView, so the three stored
        // flags are re-saved with the same values on every view creation.
        refreshBindView(PreferencesUtils.isBindSina(getActivity()), BIND_TYPE_SINA);
        refreshBindView(PreferencesUtils.isBindQQ(getActivity()), BIND_TYPE_QQ);
        refreshBindView(PreferencesUtils.isBindWechat(getActivity()), BIND_TYPE_WECHAT);

        // One listener instance is shared by both platforms; it tells them apart by
        // Platform.getName() in onComplete.
        final InternalPlatformActionListener listener = new InternalPlatformActionListener();

        mQQLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-bound row only shows a toast; there is no unbind path here.
                if (PreferencesUtils.isBindQQ(getActivity())) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.binded));
                    return;
                }
                Platform platform = ShareSDK.getPlatform(getActivity(), QZone.NAME);
                if (platform == null) {
                    return;
                }
                platform.setPlatformActionListener(listener);
                // showUser(null) asks the platform for the current user's info; the outcome
                // arrives in the listener's onComplete, onError or onCancel.
                platform.showUser(null);
            }
        });

        mWeixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.isBindWechat(getActivity())) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.binded));
                    return;
                }
                Platform platform = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                if (platform == null) {
                    return;
                }
                platform.setPlatformActionListener(listener);
                platform.SSOSetting(true);
                platform.showUser(null);
            }
        });
    }

    @Override
    public void initActionBar() {
        UserActionBar userActionBar = (UserActionBar) AppToolbarManager
                .getInstance().getCustomView();
        userActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_THIRD_BIND);
    }

    /**
     * Saves one platform's flag while re-reading the other two, so savePlatformBind never clears
     * them, then swaps the row between its colored and grey icon. A type matching no case, such as
     * BIND_TYPE_NONE, changes nothing.
     */
    private void refreshBindView(boolean isBind, int type) {
        switch (type) {
            case BIND_TYPE_SINA:
                PreferencesUtils.savePlatformBind(getActivity(), isBind,
                        PreferencesUtils.isBindQQ(getActivity()),
                        PreferencesUtils.isBindWechat(getActivity()));
                mSinaImage.setImageResource(isBind ? R.drawable.sina : R.drawable.sina_grey);
                mSinaText.setText(isBind ? R.string.binded : R.string.unbind);
                break;
            case BIND_TYPE_QQ:
                PreferencesUtils.savePlatformBind(getActivity(),
                        PreferencesUtils.isBindSina(getActivity()),
                        isBind,
                        PreferencesUtils.isBindWechat(getActivity()));
                mQQImage.setImageResource(isBind ? R.drawable.qq : R.drawable.qq_grey);
                mQQText.setText(isBind ? R.string.binded : R.string.unbind);
                break;
            case BIND_TYPE_WECHAT:
                PreferencesUtils.savePlatformBind(getActivity(),
                        PreferencesUtils.isBindSina(getActivity()),
                        PreferencesUtils.isBindQQ(getActivity()),
                        isBind);
                mWechatImage.setImageResource(isBind ? R.drawable.weixin : R.drawable.weixin_grey);
                mWechatText.setText(isBind ? R.string.binded : R.string.unbind);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity for later use by the bind-success callback.
        mActivity = activity;
    }

    /**
     * Receives ShareSDK results. UI work is posted with runOnUiThread so it runs on the main
     * thread whichever thread delivers the callback.
     */
    private class InternalPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(final Platform platform, int integer, final HashMap<String, Object> stringObjectHashMap) {
            final String platformName;
            // Maps the SDK platform name to the local bind type and the short name the server
            // expects. For example, "QZone" gives BIND_TYPE_QQ and "qq". An unknown name sends ""
            // and leaves mChangeBindType as it was.
            if (platform.getName().equals("SinaWeibo")) {
                mChangeBindType = BIND_TYPE_SINA;
                platformName = "sina";
            } else if (platform.getName().equals("QZone")) {
                mChangeBindType = BIND_TYPE_QQ;
                platformName = "qq";
            } else if (platform.getName().equals("Wechat")) {
                mChangeBindType = BIND_TYPE_WECHAT;
                platformName = "wx";
            } else {
                platformName = "";
            }

            final TokenBean tokenBean = TokenUtil.getToken();
            // When checkTokenTime reports true, the bind is abandoned and the user is told to log
            // in again.
            if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
                    }
                });
                return;
            }
            // The platform's stored account data is exported as JSON and parsed into
            // ThirdPartUserInfo to get the third-party token and refresh token.
            String userInfoString = platform.getDb().exportData();
            Gson gson = new GsonBuilder()
                    .create();
            final ThirdPartUserInfo thirdPartUserInfo = gson.fromJson(userInfoString, ThirdPartUserInfo.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserRequestManager.thirdPartBind(tokenBean.getAccess_token(), platformName, thirdPartUserInfo.getToken(), thirdPartUserInfo.getRefresh_token(), new UserRequestListenerAdapter() {
                        @Override
                        public void onThirdPartBindError(String errorInfo) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getResources().getString(R.string.bind_fail));
                        }

                        @Override
                        public void onThirdPartBindSuccess() {
                            // mChangeBindType is read here, after the server answers, and is then
                            // reset to BIND_TYPE_NONE.
                            refreshBindView(true, mChangeBindType);
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_success));
                            mChangeBindType = BIND_TYPE_NONE;
                            InputMethodManager imm = (InputMethodManager) mActivity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden only if the input method is active and a view
                            // has focus, because getCurrentFocus() can return null.
                            if (imm.isActive() && mActivity.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                                                .getApplicationWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }

                        @Override
                        public void onThirdPartBindFail(String msg_error) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.bind_fail) + ":请求错误 " + msg_error);
                        }
                    });
                }
            });
        }

        @Override
        public void onError(final Platform platform, int i, Throwable throwable) {
            // On error the cached platform account is removed, so the next tap starts a fresh
            // authorization; only a missing WeChat client gets its own message.
            platform.removeAccount();
            if (throwable instanceof WechatClientNotExistException) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.wechat_login_fail));
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Cancelling also drops the cached account, with no toast.
            platform.removeAccount();
        }
    }
}
