/*
 * Shows the signed-in user's profile (account, nickname, gender, signature, avatar) from the
 * UserInfo kept in preferences, and lets the user change it. Nickname, gender and signature edits
 * go through dialogs to modifyUserInfo with the access token; on success the value is written back
 * into preferences and redrawn. A new avatar arrives through onActivityResult as bytes in the
 * shared HomeConfig.userHeaderByte, is scaled, saved to a temp PNG and uploaded on a background
 * thread. The upload reports to the handler, which stores the returned URLs, reloads the avatar
 * and deletes the temp file. Logout is confirmed in a dialog and handed to TokenUtil.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.CyanRequest;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.Image;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListenerAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserFragmentManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.bellanor.iptv.home.homeuser.user.utils.ChoosePhotoDialogManager;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.ImageDispose;
import com.bellanor.iptv.home.homeuser.user.utils.UpdateImageUtils;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.UserHeaderLoadUtil;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.smsCode.SMSCodeUtils;
import com.module.basecommon.common.DialogMention;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends UserBaseFragment {

    private static final String TAG = "UserInfoFragment";

    /**
     * The two what values that the handler below tells apart when the upload reports back.
     */
    public static final int REQUEST_UPDATE_HEADER_SUCCESS = 0x0;
    public static final int REQUEST_UPDATE_HEADER_FAIL = 0x1;


    /**
     * Built with the Looper of the thread that constructs the fragment, so messages posted by the
     * upload thread run there and can touch views and toasts.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dismissed first for every message, closing the loading dialog that onActivityResult
            // opened before the upload.
            LoadingDialogManager.getInstance().dissmissDialog();
            switch (msg.what) {
                case REQUEST_UPDATE_HEADER_SUCCESS:
                    W4Log.d(TAG, "upload img success ---> " + msg.obj.toString());

                    try {
                        // The response text must be JSON with an int "code"; a missing key throws
                        // JSONException, which is caught below and skips the profile update.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        int code = json.getInt("code");
                        if (code == 200) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.paike_upload_success));

                            // On code 200 both URLs are required keys; if either is absent,
                            // getString throws and nothing below in this block runs.
                            String thumbnailUrl = json.getString("thumbnailUrl");
                            String bigPicUrl = json.getString("bigPicUrl");

                            if (!TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(bigPicUrl)) {
                                // The shared cropped bytes are cleared only once both URLs are
                                // non-empty.
                                HomeConfig.getInstance().userHeaderByte = null;

                                // The stored profile is read, changed and saved again, so fields
                                // other than the two URLs keep their stored values.
                                UserInfo tempUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
                                tempUserInfo.setThumbnailUrl(thumbnailUrl);
                                tempUserInfo.setBigPicUrl(bigPicUrl);

                                PreferencesUtils.saveUserInfo(WiseTVClientApp.getInstance().getApplicationContext(), tempUserInfo);

                                W4Log.d(TAG, "set header img success ");

                                //上传头像之后刷新头像
                                UserHeaderLoadUtil.getInstance().loadUserHeader(mHeaderImg, false);
                            }
                        } else {
                            // For any code other than 200, the raw response text is shown to the
                            // user as is.
                            ToastUtil.showMsg(msg.obj.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the try in every success message, even when parsing failed;
                    // updateFile was set in onActivityResult before the upload thread started.
                    updateFile.delete();					// 删除裁剪文件
                    break;
                case REQUEST_UPDATE_HEADER_FAIL:
                    // On failure a timeout text is shown and the shared bytes are dropped; the
                    // temp file is not deleted on this path.
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.time_out));
                    HomeConfig.getInstance().userHeaderByte = null;
                    break;
            }
            // Returning false also passes the message on to the Handler's own handleMessage, which
            // this anonymous setup does not override.
            return false;
        }
    });

    /**
     * Root view from onCreateView; initView looks up every child view from it.
     */
    private View mView;
    private UserActionBar mUserActionBar;
    private CircleImageView mHeaderImg;
    private TextView mAccountText;
    private TextView mSignText;
    private LinearLayout mHeaderLayout;
    private RelativeLayout mSignLayout;
    private TextView mSexText;
    private LinearLayout mSexLayout;
    private TextView mNicknameText;
    private LinearLayout mNicknameLayout;
    private TextView mLogoffText;
    /**
     * Cast in onCreate, so the host activity must be a LoginActivity.
     */
    private LoginActivity mActivity;
    /**
     * Snapshot of the stored profile, reloaded in initView and after each successful edit; the
     * edit dialogs compare new input against it.
     */
    private UserInfo mUserInfo;
    private UserRequestManager mUserRequestManager;
    /**
     * Shown while a permission request is pending and dismissed when it returns.
     */
    private DialogMention mMentionDialog;

    /**
     * 文件转字节
     */
    public static byte[] getFileToByte(File file) {
        // Reads the whole file through a 2048-byte buffer; a 5000-byte file is copied in chunks of
        // 2048, 2048 and 904. On any exception the method returns the first array, zero-filled and
        // sized by file.length(), which is empty when the file does not exist.
        byte[] by = new byte[(int) file.length()];
        try {
            InputStream is = new FileInputStream(file);
            ByteArrayOutputStream bytestr = new ByteArrayOutputStream();
            byte[] buff = new byte[2048]; //buff用于存放循环读取的临时数据
            int rc = 0;
            while ((rc = is.read(buff)) != -1) {
                bytestr.write(buff, 0, rc);
            }
            by = bytestr.toByteArray(); //by为转换之后的结果
            bytestr.close();
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return by;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not a LoginActivity throws ClassCastException here.
        mActivity = (LoginActivity) getActivity();
        // Used by hideKeyBoard, which checks it for null.
        imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        mUserRequestManager = new UserRequestManager(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from the container.
        mView = inflater.inflate(R.layout.fragment_userinfo, null);

        // The toolbar is set up before initView reads preferences and binds the views.
        initActionBar();
        initView();

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the toolbar mode is reset and the views are rebound
        // with fresh profile data from preferences, so edits made elsewhere appear.
        if (!hidden) {
            initActionBar();
            initView();
        }
    }

    private void initView() {
        //获取用户信息
        mUserInfo = PreferencesUtils.getUserInfo(mActivity);

        mHeaderImg = (CircleImageView) mView.findViewById(R.id.imgHeader);
        W4Log.d(TAG, "mHeaderImg " + mHeaderImg);

        //加载已有头像
        UserHeaderLoadUtil.getInstance().loadUserHeader(mHeaderImg, false);

        // If this fragment holds a newly chosen bitmap, it is encoded as PNG at quality 100 into
        // HomeConfig.userHeaderByte before UserIconFragment is pushed. Otherwise that fragment is
        // pushed only when a stored profile exists.
        mHeaderImg.setOnClickListener(v -> {
            W4Log.d(TAG, "mHeaderImg click");
            // The parent fragment must be a UserMainFragment, which supplies the fragment stack.
            UserMainFragment userMainFragment = ((UserMainFragment) getParentFragment());
            UserFragmentManager userFragmentManager = userMainFragment.getUserFragmentManager();
            // bitmap is set only in onActivityResult after a new avatar is picked, and cleared in
            // onDestroyView.
            if (bitmap != null) {
                W4Log.d(TAG, "bitmap != null");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                HomeConfig.getInstance().userHeaderByte = bytes;
                userFragmentManager.pushFragment(UserIconFragment.newInstance());
            } else {
                UserInfo tempUserInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance().getApplicationContext());
                W4Log.d(TAG, "tempUserInfo ---> " + tempUserInfo.toString());
                if (tempUserInfo != null) {
                    userFragmentManager.pushFragment(UserIconFragment.newInstance());
                }
            }
        });

        mHeaderLayout = (LinearLayout) mView.findViewById(R.id.header_layout);
        // Only an account whose user name is non-empty can open the photo chooser.
        mHeaderLayout.setOnClickListener(v -> {
            if (checkBindPhone()) {
                ChoosePhotoDialogManager.getInstance().showDialog(getActivity(), false);
            }
        });
        // Registered on the shared chooser each time initView runs, including when the fragment is
        // shown again.
        ChoosePhotoDialogManager.getInstance().setOnChooseItemClickListener(viewId -> {
            // Choosing the camera without the head permission group only shows the notice dialog
            // (type 4) and requests permission. The chooser activity is not started in this branch
            // even when permission is granted, so the user taps again.
            if (!PermissionUtils.checkPermissionsGroup(getContext(), PermissionUtils.PERMISSION_HEAD) && viewId == R.id.user_choose_camera_iv) {
                mMentionDialog = DialogMentionUtil.getInstance().showDialogMention(mActivity, 4);
                new RxPermissions(this).request(PermissionUtils.PERMISSION_HEAD).subscribe(granted -> {
                    if (!granted) {
                        ToastUtil.showMsg("请赋予相关必要权限");
                    }
                    // Dismissed whether or not permission was granted.
                    mMentionDialog.dismiss();
                });
            } else {
                // Reached when the album option is chosen or the permissions are already held;
                // "type" is 0 for the camera and 1 for the column option, and any other view id
                // starts it with no type extra.
                Intent openAlbumIntent = new Intent(getActivity(), UserChoosePhotoActivity.class);

                switch (viewId) {
                    case R.id.user_choose_camera_iv:
                        openAlbumIntent.putExtra("type", 0);
                        break;
                    case R.id.user_choose_column_iv:
                        openAlbumIntent.putExtra("type", 1);
                        break;
                }

                // Started from the activity with request code 1006, the same code that this
                // fragment's onActivityResult accepts.
                getActivity().startActivityForResult(openAlbumIntent, 1006);
            }

        });
        mAccountText = (TextView) mView.findViewById(R.id.account);

        mSignText = (TextView) mView.findViewById(R.id.sign);
        mSignLayout = (RelativeLayout) mView.findViewById(R.id.sign_layout);
        mSignLayout.setOnClickListener(v -> {
            showModifySignDialog();
        });

        mSexText = (TextView) mView.findViewById(R.id.sex);
        mSexLayout = (LinearLayout) mView.findViewById(R.id.sex_layout);
        mSexLayout.setOnClickListener(v -> {
            showModifySexDialog();
        });

        mNicknameText = (TextView) mView.findViewById(R.id.nickname);
        mNicknameLayout = (LinearLayout) mView.findViewById(R.id.nickname_layout);
        mNicknameLayout.setOnClickListener(v -> {
            showModifyNicknameDialog();

        });

        mLogoffText = (TextView) mView.findViewById(R.id.logoff);

        // Resolved once per initView and captured by the logout click lambda.
        String logoutTitle = WiseTVClientApp.getInstance().getResources().getString(R.string.dialog_logout_title);
        String logoutContent = WiseTVClientApp.getInstance().getResources().getString(R.string.dialog_logout_content);
        mLogoffText.setOnClickListener(v -> {
            DialogUtil.showConfirmDialog(mActivity, logoutTitle, logoutContent, logoutOnDialogListener);
        });

        //设置用户信息
        updateUserInfo(mUserInfo);
    }

    /**
     * Only OK triggers logout; cancel leaves everything as it is.
     */
    private DialogUtil.OnDialogListener logoutOnDialogListener = new DialogUtil.OnDialogListener() {
        @Override
        public void onOk(Object obj) {
            logout();
        }

        @Override
        public void onCancel(Object obj) {

        }
    };

    /**
     * True when the stored user name is non-null and non-empty; mUserInfo must already be loaded
     * by initView.
     */
    private boolean checkBindPhone() {
        return mUserInfo.getUserName() != null && !mUserInfo.getUserName().equals("");
    }

    /**
     * The listener is registered before TokenUtil.logoutUser is called, so it is in place when the
     * result comes back. On success the login activity finishes, its user info is refreshed, the
     * Cyan session is logged out and the main activity exits. On failure nothing is done.
     */
    private void logout() {
        WiseTVClientApp.getInstance().showDialog(getActivity(), "");
        SMSCodeUtils.getInstance().resetCountDownInterval();
        TokenUtil.setOnRequestUserLogoutListener(new TokenUtil.OnRequestUserLogoutListener() {
            @Override
            public void onUserLogoutSuccess() {
                getActivity().finish();
                mActivity.onChangeUserInfo();
                new CyanRequest(mActivity).logoutCyan();

                WiseTVClientApp.getInstance().getMainActivity().exit();

            }

            @Override
            public void onUserLogoutFailed() {

            }
        });
        TokenUtil.logoutUser();
    }

    /**
     * The mode is switched only when the toolbar's custom view is a UserActionBar; the toolbar is
     * shown, the status bar hidden and the top view shown in every case.
     */
    @Override
    public void initActionBar() {
        if (AppToolbarManager.getInstance().getCustomView() instanceof UserActionBar) {
            mUserActionBar = (UserActionBar) AppToolbarManager.getInstance().getCustomView();
            mUserActionBar.setMode(UserActionBar.UserActionBarMode.USER_ACTION_BAR_USERINFO);
        }
        AppToolbarManager.getInstance().showToolbar();

        mActivity.hideStatusBar();
        mActivity.showTopView();
    }

    /**
     * Only non-null fields overwrite their labels, so a null field leaves the text already on
     * screen.
     */
    private void updateUserInfo(UserInfo userInfo) {
        String username = userInfo.getUserName();
        String nickname = userInfo.getNick();
        Integer sex = userInfo.getGender();
        String sign = userInfo.getSign();

        if (username != null) {
            mAccountText.setText(username);
            Log.d(TAG, "updateUserInfo: username" + username);
        }

        if (nickname != null) {
            mNicknameText.setText(nickname);
        }

        if (sex != null) {
            mSexText.setText(mappingSex(sex));
        }

        if (sign != null) {
            mSignText.setText(sign);
        }
    }

    /**
     * MAN maps to the boy string and WOMAN to the girl string; null or any other value maps to
     * unknown_sex.
     */
    private String mappingSex(Integer type) {
        if (type == null) {
            return WiseTVClientApp.getInstance().getString(R.string.unknown_sex);
        } else if (type.intValue() == UserInfo.MAN) {
            return WiseTVClientApp.getInstance().getString(R.string.boy);
        } else if (type.intValue() == UserInfo.WOMAN) {
            return WiseTVClientApp.getInstance().getString(R.string.girl);
        } else {
            return WiseTVClientApp.getInstance().getString(R.string.unknown_sex);
        }
    }

    /**
     * checkTokenTime returning true means the token has expired, so the user is asked to log in
     * again and no request is sent. On success the stored profile is reread, the nickname set, the
     * labels redrawn and the profile saved again. A failure shows the server message only when it
     * is non-empty, and a request error shows a generic failure text.
     */
    private void handleModifyNickname(final String nickname) {
        if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {//判断是否过期刷新AccessToken :true 说明token过期了
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
            return;
        }

        mActivity.onChangeUserInfo();

        String token = TokenUtil.getToken().getAccess_token();
        new UserInfo().setNick(nickname);
        // "nick" is the server field name; the access token read just above goes with the request.
        mUserRequestManager.modifyUserInfo("nick", nickname, token, new UserRequestListenerAdapter() {
            @Override
            public void onUpdateUserInfoComplete() {

                // Rereads preferences rather than trusting mUserInfo, then stores the result as
                // the new snapshot.
                mUserInfo = PreferencesUtils.getUserInfo(mActivity);
                mUserInfo.setNick(nickname);
                updateUserInfo(mUserInfo);
                PreferencesUtils.saveUserInfo(mActivity, mUserInfo);

                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.nickname_update_success));
            }

            @Override
            public void onUpdateUserInfoFail(String msg) {

                if (msg != null && !msg.equals("")) {
                    ToastUtil.showMsg(msg);
                }
            }

            @Override
            public void onRequestError(String errMsg) {
                W4Log.e("UserInfoFragment", errMsg);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.update_faild));
            }
        });

    }



    /**
     * Same flow as the nickname edit, but without calling onChangeUserInfo on the activity first.
     */
    private void handleModifySex(final Integer sex) {
        if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {//判断是否过期刷新AccessToken :true 说明token过期了
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
            return;
        }

        String token = TokenUtil.getToken().getAccess_token();
        new UserInfo().setGender(sex);
        // The gender goes to the server as its decimal text, so an Integer 1 is sent as "1".
        mUserRequestManager.modifyUserInfo("gender", sex.toString(), token, new UserRequestListenerAdapter() {
            @Override
            public void onUpdateUserInfoComplete() {

                mUserInfo = PreferencesUtils.getUserInfo(mActivity);
                mUserInfo.setGender(sex);
                updateUserInfo(mUserInfo);
                PreferencesUtils.saveUserInfo(mActivity, mUserInfo);

                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.sex_update_success));
            }

            @Override
            public void onUpdateUserInfoFail(String msg) {

                if (msg != null && !msg.equals("")) {
                    ToastUtil.showMsg(msg);
                }

            }

            @Override
            public void onRequestError(String errMsg) {
                W4Log.e("UserInfoFragment", errMsg);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.update_faild));
            }
        });
    }

    /**
     * Same flow as the nickname edit, with the "sign" field; an empty signature is allowed here.
     */
    private void handleModifySign(final String sign) {
        if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {//判断是否过期刷新AccessToken :true 说明token过期了
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
            return;
        }

        mActivity.onChangeUserInfo();

        String token = TokenUtil.getToken().getAccess_token();
        new UserInfo().setSign(sign);
        mUserRequestManager.modifyUserInfo("sign", sign, token, new UserRequestListenerAdapter() {
            @Override
            public void onUpdateUserInfoComplete() {

                mUserInfo = PreferencesUtils.getUserInfo(mActivity);
                mUserInfo.setSign(sign);
                updateUserInfo(mUserInfo);
                PreferencesUtils.saveUserInfo(mActivity, mUserInfo);

                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.sign_update_success));
            }

            @Override
            public void onUpdateUserInfoFail(String msg) {

                if (msg != null && !msg.equals("")) {
                    ToastUtil.showMsg(msg);
                }

            }

            @Override
            public void onRequestError(String errMsg) {
                W4Log.e("UserInfoFragment", errMsg);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.update_faild));
            }
        });
    }

    /**
     * The layout is inflated twice. One copy is given to setView; the other, which carries the
     * listeners, is set as the window content after show(), because AlertDialog puts its own
     * layout in place when first shown.
     */
    private void showModifySignDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.user_dialog_modify_sign, null);
        final EditText signText = (EditText) view.findViewById(R.id.sign_edit_text);
        TextView confirm = (TextView) view.findViewById(com.baidu.paysdk.lib.R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String oSign = mUserInfo.getSign();
                final String nSign = signText.getText().toString();
                // Reduces to "new text differs from the stored one". With an old sign of "hi",
                // typing "hi" sends nothing; with a null old sign, an empty entry still passes,
                // because "" does not equal null.
                if ((oSign == null && !nSign.equals("")) || !nSign.equals(oSign)) {
                    handleModifySign(nSign);
                }
                // The keyboard is hidden and the dialog closed whether or not a request went out;
                // the result arrives later through the listener.
                hideKeyBoard(signText);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyBoard(signText);
                dialog.dismiss();
            }
        });
        dialog.setView(LayoutInflater.from(mActivity).inflate(R.layout.user_dialog_modify_sign, null));
        dialog.show();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The fill-parent params make the listener-bearing view fill the dialog window.
        dialog.getWindow().setContentView(view, lp);
    }

    /**
     * Built the same way as the signature dialog: two inflations, with the listener copy set as
     * window content after show().
     */
    private void showModifyNicknameDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.user_dialog_modify_nickname, null);
        final EditText nicknameText = (EditText) view.findViewById(R.id.nickname_edit_text);
        TextView confirm = (TextView) view.findViewById(com.baidu.paysdk.lib.R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String oldNickname = mUserInfo.getNick();
                final String newNickname = nicknameText.getText().toString();

                // An empty nickname is refused with a toast, and the early return leaves the
                // dialog open.
                if (StringUtils.isEmpty(newNickname)) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.nickname_is_empty));
                    return;
                }

                // A request is sent only when there was no nickname before or the text changed.
                if (oldNickname == null || !newNickname.equals(oldNickname)) {
                    handleModifyNickname(newNickname);

                }
                hideKeyBoard(nicknameText);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyBoard(nicknameText);
                dialog.dismiss();
            }
        });
        dialog.setView(LayoutInflater.from(mActivity).inflate(R.layout.user_dialog_modify_nickname, null));
        dialog.show();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        dialog.getWindow().setContentView(view, lp);
    }

    /**
     * Set in onCreate from the activity's input method service.
     */
    InputMethodManager imm;

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard(View view) {
        if (imm != null) {
            // Flags of 0 hide the soft keyboard attached to the given view's window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Each of the three choices sends a request only when it differs from the stored gender, or
     * when none is stored, and then closes the dialog.
     */
    private void showModifySexDialog() {
        Dialog dialog = new Dialog(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.user_dialog_modify_sex, null);
        ImageView woman = (ImageView) view.findViewById(R.id.woman);
        woman.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Integer oldSex = mUserInfo.getGender();
                if (oldSex == null || oldSex.intValue() != UserInfo.WOMAN) {
                    handleModifySex(UserInfo.WOMAN);
                }

                dialog.dismiss();
            }
        });
        ImageView man = (ImageView) view.findViewById(R.id.man);
        man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Integer oldSex = mUserInfo.getGender();
                if (oldSex == null || oldSex.intValue() != UserInfo.MAN) {
                    handleModifySex(UserInfo.MAN);
                }

                dialog.dismiss();
            }
        });
        ImageView secret = (ImageView) view.findViewById(R.id.secret);
        secret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Integer oldSex = mUserInfo.getGender();
                if (oldSex == null || oldSex.intValue() != UserInfo.SECRET) {
                    handleModifySex(UserInfo.SECRET);
                }

                dialog.dismiss();
            }
        });

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        dialog.setContentView(view, lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Latest scaled avatar, used by the header click to preview and by the Umeng update; recycled
     * in onDestroyView.
     */
    private Bitmap bitmap;
    /**
     * Temp PNG that is uploaded; the handler deletes it when a success message arrives.
     */
    private File updateFile;

    /**
     * Takes two parameters rather than overriding the fragment callback. Only request code 1006
     * with non-null data is handled, and the image is taken from HomeConfig.userHeaderByte, not
     * from the Intent. Empty or missing bytes close the loading dialog and stop. Otherwise the
     * image is decoded, scaled to 320x320, re-encoded as PNG, saved and uploaded.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == 1006 && data != null) {
            LoadingDialogManager.getInstance().showDialog(getActivity());
            byte[] bytes = null;
            if (HomeConfig.getInstance().userHeaderByte != null && HomeConfig.getInstance().userHeaderByte.length > 0) {
                bytes = HomeConfig.getInstance().userHeaderByte;
            }
            if (bytes == null) {
                LoadingDialogManager.getInstance().dissmissDialog();
            }
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The scaled copy replaces the decoded bitmap and is the one saved, uploaded and
                // sent to Umeng.
                bitmap = ImageDispose.zoomBitmap(bitmap, 320, 320);
                //将裁剪完的头像保存到本地
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes1 = baos.toByteArray();
                updateFile = saveTempFile(bytes1);

                if (bitmap != null) {

                    //上传头像到服务器
                    if (updateFile != null) {
                        // The loading dialog stays open here; the handler closes it when the
                        // upload reports back.
                        uploadHeader(updateFile);
                        // The shared bytes can be cleared right after the upload starts, because
                        // the upload uses the saved file.
                        HomeConfig.getInstance().userHeaderByte = null;
                        /**友盟修改用户头像*/
                        UmengSDKRequest.UmengRequestListener umengRequestListener = new UmengSDKRequest.UmengRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {

                            }

                            @Override
                            public void onRequestFailed() {
                            }
                        };
                        // The same scaled bitmap is also sent to the Umeng user-icon update, whose
                        // callbacks do nothing.
                        UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).updateUserIcon(bitmap, umengRequestListener);
                    } else {
                        LoadingDialogManager.getInstance().dissmissDialog();
                    }
                }
            }
        }
    }


    /**
     * The same path, <external files dir>/WiseTv/temp.png, is reused for every avatar. On
     * IOException the loading dialog is closed and null is returned, which makes onActivityResult
     * skip the upload.
     */
    private File saveTempFile(byte[] bytes1) {
        if (this.getSDPath() != null) {
            File myFile = null;
            File file = new File(this.getSDPath() + "/WiseTv/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String paths = this.getSDPath() + "/WiseTv/temp.png";
            myFile = new File(paths);
            try {
                myFile.createNewFile();
                Global.SaveFile(myFile, bytes1);
                return myFile;
            } catch (IOException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dissmissDialog();
                return null;
            }
        }
        return null;
    }

    /**
     * Root of the app's external files directory; requireNonNull throws NullPointerException if
     * the fragment has no activity.
     */
    public String getSDPath() {
        return Objects.requireNonNull(getActivity()).getExternalFilesDir("").toString();
    }

    @Override
    public void onDestroyView() {
        // Recycles the avatar bitmap and clears the shared bytes, so a later onActivityResult or
        // preview cannot pick up a stale crop.
        super.onDestroyView();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        HomeConfig.getInstance().userHeaderByte = null;
    }

    /**
     * 上传头像
     *
     * @param uploadFile 要上传的头像文件
     */
    private void uploadHeader(File uploadFile) {
        // With an expired token no upload starts, and the loading dialog opened in
        // onActivityResult is closed here instead of by the handler.
        if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {//判断是否过期刷新AccessToken :true 说明token过期了
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
            LoadingDialogManager.getInstance().dissmissDialog();
            return;
        }
        final String token = TokenUtil.getToken().getAccess_token();

        // The image is sent with both its bytes and its file.
        Image image = new Image();
        byte[] bi = getFileToByte(uploadFile);
        image.setData(bi);
        image.setFile(uploadFile);
        final Image[] images = new Image[]{image};

        // The network upload runs on a new thread, since Android forbids network calls on the main
        // thread; results come back through handler. The token goes both in the query string and
        // in the form parameters.
        new Thread(() -> {
            Map<String, String> textParams = new HashMap<>();
            textParams.put("access_token", token);
            Log.d("UpdateImageUtils", "run: 上传头像");

            try {
                UpdateImageUtils.uploadFile(NodeJSUrlApi.updateUserIcon() + "?access_token=" + token, textParams, images, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
