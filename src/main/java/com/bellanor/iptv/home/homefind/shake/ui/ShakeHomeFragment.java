/*
 * Listens for phone shakes through ShakeUtils only while the page is visible. A shake, or a tap on
 * the hand image, posts a request carrying the shake type and the device id. The answer is pushed
 * onto the parent ShakeMainFragment's fragment stack. The requesting flag keeps a single request
 * in flight: onShake sets it, and both the response and the error listener clear it. Shake
 * settings are read again from PreferencesUtils on every shake.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.fragment.EntertainmentMainFragment;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeRequestResult;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeResultBean;
import com.bellanor.iptv.home.homefind.shake.bean.ShakeSettingBean;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ShakeUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shake page: while it is shown, shaking the phone (or tapping the hand) asks the server
 * (NodeJSUrlApi.URL_EPG_SHAKE, with the page's shake type) for the TV activities on now and opens
 * them: one opens its page directly, several open as a list. The settings button opens
 * ShakeSettingFragment, whose style (the hand's animation) and sound switches apply here.
 */
public class ShakeHomeFragment extends ShakeBaseFragment implements ShakeUtils.OnShakeListener, View.OnClickListener {

    /**
     * Sent as "type": 200 (a page's shake type "0", the default) or 300 (type "1"); the server
     * answers the activities of that type.
     */
    private int shakeType = 200;
    private View mView;
    private ImageView handImage;
    private TextView tipText;
    private ShakeUtils shakeUtils;
    /**
     * True from onShake until the response or error listener runs. While it is true, shakes and
     * taps on the hand are ignored.
     */
    private boolean requesting;

    /**
     * The value is read only when requestShake builds its params, so a change applies to the next
     * shake.
     */
    public void setShakeType(int type) {
        shakeType = type;
    }

    public int getShakeType() {
        return shakeType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shake_home, container, false);
        handImage = (ImageView) mView.findViewById(R.id.shake_hand_image);
        tipText = (TextView) mView.findViewById(R.id.shake_tip_text);
        handImage.setOnClickListener(this);
        // ShakeUtils exists only once the view is created, which is why onHiddenChanged checks it
        // for null.
        shakeUtils = new ShakeUtils(getActivity());
        shakeUtils.setOnShakeListener(this);
        initActionBar();
        return mView;
    }

    @Override
    public void initActionBar() {
        // Assumes the host is a HomeActivity; any other activity makes this cast throw
        // ClassCastException.
        AppToolbarManager.getInstance().initToolBar((HomeActivity) getActivity(), R.layout.action_bar_shake_home);
        View actionBar = AppToolbarManager.getInstance().getCustomView();
        actionBar.findViewById(R.id.back_img).setOnClickListener(this);
        actionBar.findViewById(R.id.setting_img).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume with its activity, so shake listening starts only
        // if the page is shown. onHiddenChanged starts it when the page is shown later.
        if (!isHidden()) {
            shakeUtils.start();
        }
    }

    @Override
    public void onPause() {
        // Stopped whether or not the page is hidden, unlike onResume, which starts it only when
        // shown.
        shakeUtils.stop();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (shakeUtils == null) {
            return;
        }
        if (hidden) {
            shakeUtils.stop();
        } else {
            // The toolbar comes from the shared AppToolbarManager singleton, so it is set up again
            // for this page each time the page reappears.
            initActionBar();
            shakeUtils.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The back and settings icons live in the action bar, not in mView. The parent fragment
        // must be a ShakeMainFragment, or these casts throw.
        if (v.getId() == R.id.back_img) {
            ((ShakeMainFragment) getParentFragment()).onBackPressed();
        } else if (v.getId() == R.id.setting_img) {
            ((ShakeMainFragment) getParentFragment()).getShakeFragmentManager().pushFragment(new ShakeSettingFragment());
        } else if (v == handImage) {
            // A tap on the hand takes the same path as a shake, including the guards in onShake.
            onShake();
        }
    }

    /**
     * One request at a time; shakes during a request are ignored.
     */
    @Override
    public void onShake() {
        // Shakes are also dropped while the fragment is detached or hidden, so no request starts
        // for a page the user cannot see.
        if (requesting || !isAdded() || isHidden()) {
            return;
        }
        requesting = true;
        // Read on each shake, so a style or sound switch saved on the settings page applies to the
        // very next shake.
        ShakeSettingBean setting = PreferencesUtils.getShakeSetting(getActivity());
        if (setting.isStyle()) {
            handImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_hand));
        }
        if (setting.isMusic()) {
            playShakeSound();
        }
        tipText.setText(R.string.shake_searching);
        requestShake();
    }

    private void playShakeSound() {
        // MediaPlayer.create returns null when the sound cannot be prepared; in that case no sound
        // plays. Each shake creates its own player, which is released when playback completes.
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.shake_sound);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    private void requestShake() {
        WTStringRequest request = new WTStringRequest(getActivity(), Request.Method.POST, NodeJSUrlApi.URL_EPG_SHAKE(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so a malformed answer or a detached fragment
                        // still lets the next shake through.
                        requesting = false;
                        ShakeRequestResult result = null;
                        // A parse failure leaves result null. showResult treats that like an empty
                        // answer and shows the no-result message.
                        try {
                            result = new GsonBuilder().create().fromJson(response, ShakeRequestResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showResult(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requesting = false;
                // The error can arrive after the fragment is detached. The tip text is reset only
                // while attached, but the no-network toast shows either way.
                if (isAdded()) {
                    tipText.setText(R.string.shake_tip);
                }
                ToastUtil.showNoNetToast();
            }
        });
        // Request params: "type" is the shake type as text, for example "200", and "deviceId" is
        // the device UDID. Auth info is added after the params, just before the request is queued.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(shakeType));
        params.put("deviceId", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void showResult(ShakeRequestResult result) {
        // The answer may arrive after the page was left. getString and the parent's fragment stack
        // both need an attached fragment.
        if (!isAdded()) {
            return;
        }
        tipText.setText(R.string.shake_tip);
        // Only code "200" with a non-empty result list counts as a hit. For example, code "200"
        // with an empty list still shows the no-result toast.
        if (result == null || !"200".equals(result.getCode()) || result.getResult() == null || result.getResult().isEmpty()) {
            ToastUtil.showMsg(getString(R.string.shake_no_result));
            return;
        }
        ArrayList<ShakeResultBean> beans = result.getResult();
        // A list of exactly one goes through the single-bean newInstance; two or more go through
        // the list overload.
        openActivities(beans.size() == 1 ? EntertainmentMainFragment.newInstance(beans.get(0))
                : EntertainmentMainFragment.newInstance(beans));
    }

    private void openActivities(EntertainmentMainFragment fragment) {
        ((ShakeMainFragment) getParentFragment()).getShakeFragmentManager().pushFragment(fragment);
    }

    /**
     * A result handed back to the shake page (a TV code scanned from it) that carries an activity
     * opens that activity.
     */
    public void onActivityResult(Intent data) {
        // Checks the extra's type before fetching it again, so a missing extra or a different
        // Parcelable under that key opens nothing.
        if (data != null && data.getExtras() != null
                && data.getExtras().getParcelable("Capture-Activity-Tv") instanceof ShakeResultBean) {
            ShakeResultBean bean = data.getExtras().getParcelable("Capture-Activity-Tv");
            openActivities(EntertainmentMainFragment.newInstance(bean));
        }
    }
}
