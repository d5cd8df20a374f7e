/*
 * Shows the screen where a user types a stream title, picks portrait or landscape, and then starts
 * or shares a live stream. onCreateView inflates the layout, pads it below the status bar,
 * registers the fragment as a global-layout listener and wires the controls in initView. The
 * rotate button only asks LiveActivity for the other orientation; onConfigurationChanged then
 * records it in isLandscape, reports it to LiveStreamManager and moves the middle block. The start
 * button passes the title and an orientation string to the parent fragment, which it casts to
 * LiveHomeFragment, so this fragment must be a child of one.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.activity.LiveActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

/**
 * 开始视频直播的fragment，包含一个视频标题编辑框和开始直播按钮
 */

public class LiveStartFragment extends Fragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "LiveStartFragment";
    private View mRootView;
    private LinearLayout mMiddleLl;
    private ImageView mCloseImage;
    private ImageView mRotateTextView;
    private EditText mEditText;
    private TextView mStartText;
    private ImageView mShareTextView;
    /**
     * Layout params of the middle block, set in initView. onConfigurationChanged swaps their
     * centering rules and margins, so it must not run before initView has.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    /**
     * Holds the last orientation reported to onConfigurationChanged. startRotate requests the
     * opposite one, and handleClickStart maps it to "horizon" or "vertical". It starts false, so
     * the first rotate request is for landscape.
     */
    private boolean isLandscape = false;
    /**
     * Debounce flag for onGlobalLayout, so each keyboard open or close is handled once rather than
     * on every layout pass.
     */
    private boolean keyboardOpen = false;

    public LiveStartFragment() {
        super();
    }

    public static LiveStartFragment newInstance() {
        return new LiveStartFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first_scene_live_start, container, false);
        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar.
        mRootView.setPadding(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
        // Makes onGlobalLayout watch the visible window frame, which is how keyboard open and
        // close is detected.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so its own observer is a fresh one; the
        // listener is removed from the window's observer, where it was merged on attach.
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroyView();
    }

    private void initView() {
        mMiddleLl = (LinearLayout) mRootView.findViewById(R.id.fragment_first_scene_live_start_middle_layout);
        mCloseImage = (ImageView)
                mRootView.findViewById(R.id.fragment_first_scene_live_start_close);
        mShareTextView = (ImageView)
                mRootView.findViewById(R.id.fragment_first_scene_live_start_share_imageView);
        mEditText = (EditText) mRootView.findViewById(
                R.id.fragment_first_scene_live_start_online_title_edit_text);
        mRotateTextView = (ImageView)
                mRootView.findViewById(R.id.fragment_first_scene_live_start_rotate_imageView);
        mStartText = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_start_start_online);
        // An empty BitmapDrawable replaces the edit text's default background.
        mEditText.setBackground(new BitmapDrawable());
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only a real Enter key event is consumed, which keeps the title on one line.
                // Editor actions that arrive with a null KeyEvent fall through to false and get
                // the default handling.
                if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                    return true;//禁掉回车键
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    //无内容时将edittext设置为居左，有内容时设置为居中
                    mEditText.setGravity(Gravity.LEFT);
                } else {
                    mEditText.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCloseImage.setOnClickListener(this);
        mStartText.setOnClickListener(this);
        mShareTextView.setOnClickListener(this);
        mRotateTextView.setOnClickListener(this);
        // getLayoutParams returns the view's own params object, so editing it here and in
        // onConfigurationChanged changes the live layout. The 50dp top and 60dp bottom margins are
        // the portrait layout.
        mLayoutParams = (RelativeLayout.LayoutParams) mMiddleLl.getLayoutParams();
        mLayoutParams.setMargins(0, DensityUtil.dip2px(WiseTVClientApp.getInstance(), 50)
                , 0, DensityUtil.dip2px(WiseTVClientApp.getInstance(), 60));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        W4Log.d(TAG, "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            mRotateTextView.setImageResource(R.drawable.paikequan_rotate_port);
            LiveStreamManager.getInstance().setOrientation(false);
            // removeRule only exists from API 17. On older devices the earlier centering rule is
            // left in place and the new rule is added next to it.
            if (Build.VERSION.SDK_INT >= 17) {
                mLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mLayoutParams.setMargins(0, DensityUtil.dip2px(WiseTVClientApp.getInstance(), 50)
                    , 0, DensityUtil.dip2px(WiseTVClientApp.getInstance(), 60));

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            mRotateTextView.setImageResource(R.drawable.paikequan_rotate_land);
            LiveStreamManager.getInstance().setOrientation(true);
            if (Build.VERSION.SDK_INT >= 17) {
                mLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            // The landscape branch does not touch the margins, so it keeps the 50dp and 60dp
            // margins set for portrait.
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        }
        // The keyboard is hidden after every configuration change, whether or not either
        // orientation branch ran.
        hideSoftInput();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_first_scene_live_start_close:
                // Close goes through the activity's back handling instead of removing this
                // fragment directly.
                LiveActivity.getInstance().onBackPressed();
                break;
            case R.id.fragment_first_scene_live_start_rotate_imageView://点击旋转视频直播
                startRotate();
                break;
            case R.id.fragment_first_scene_live_start_share_imageView://点击分享视频直播
                startShare();
                break;
            case R.id.fragment_first_scene_live_start_start_online://点击开始视频直播
                handleClickStart();
                break;
        }
    }

    private void startRotate() {
        // This only requests the new orientation. isLandscape, the icon and the layout change
        // later, in onConfigurationChanged, which Android calls only when the host activity
        // handles orientation changes itself.
        LiveActivity.getInstance().setRequestedOrientation(isLandscape ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * 跳转到分享页
     */
    private void startShare() {
        // The share link is built from the current stream's id and chat room id held by
        // FirstSceneInfoManager, and is titled with the owner's nickname followed by "的直播".
        StreamInfoBean streamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
        UserInfo userInfo = streamInfoBean.getUser();

        String streamId = streamInfoBean.getStreamId();
        String chatRoomId = streamInfoBean.getChatRoomId();

        String paikeGroundLivingShareUrl = URLParseApi.getPaikeGroundLivingShareUrl(streamId, chatRoomId);
        URLParseSdkUtil.showShareUI(WiseTVClientApp.getInstance(), userInfo.getNick() + "的直播", null,
                paikeGroundLivingShareUrl, null, true);

    }

    /**
     * 点击开始按钮
     */
    private void handleClickStart() {
        WiseTv4AnalyticsUtils.getInstance().firstSceneStartLiveEvent();
        // The title is taken exactly as typed, including an empty string, and is passed on
        // unchanged.
        String title = mEditText.getText().toString();
        mEditText.clearFocus();
        // Focus is cleared and the keyboard hidden before the parent switches fragments. The
        // orientation string passed next is derived from isLandscape.
        hideSoftInput();
        ((LiveHomeFragment) getParentFragment()).
                startLiveMainFragmentAndUpdateStreamInfo(title,
                        isLandscape ? "horizon" : "vertical");
    }

    public void hideSoftInput() {
        WiseTVClientApp app = WiseTVClientApp.getInstance();
        InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit text's window token tells the input method manager which window's keyboard to
        // hide.
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onGlobalLayout() {
        W4Log.d(TAG, "onGlobalLayout");
        // The root view's height is compared with the height of the visible window frame, and a
        // gap over 100 pixels counts as an open keyboard. For example, a 2000px root with a
        // visible frame from 80 to 1200 gives 2000 - 1120 = 880, so the keyboard is open. A frame
        // from 80 to 2000 gives 80, so it is closed.
        Rect r = new Rect();
        //获取当前界面可视部分
        mRootView.getWindowVisibleDisplayFrame(r);
        //获取根布局的高度
        int screenHeight = mRootView.getHeight();
        //判断键盘打开还是关闭
        if (screenHeight - (r.bottom - r.top) > 100) {//差值超过一定程度认为键盘被打开
            // If the flag already says open, the method returns, so repeated layout passes with
            // the keyboard up change nothing.
            if (keyboardOpen) {
                return;
            }
            keyboardOpen = true;
        } else {
            // The same guard for the closed state: only a switch from open to closed gets past it.
            if (!keyboardOpen) {
                return;
            }
            keyboardOpen = false;
            getActivity();
        }
    }

}
